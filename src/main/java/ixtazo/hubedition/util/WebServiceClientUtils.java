/*
 * Sets JAX-WS request-context properties on a client proxy: one timeout value for both the request
 * and the connect timeout, and the endpoint address, given as a URL or a string.
 */
package ixtazo.hubedition.util;

import java.net.URL;

import javax.xml.ws.BindingProvider;

public class WebServiceClientUtils {

	public static void setWebReferenceTimeout(BindingProvider webRef, int timeoutInMillisec) {
		// These keys are the ones read by the JAX-WS reference implementation.
		webRef.getRequestContext().put("com.sun.xml.ws.request.timeout", timeoutInMillisec);
		webRef.getRequestContext().put("com.sun.xml.ws.connect.timeout", timeoutInMillisec);
	}
	
	public static void setWebServiceURL(BindingProvider webRef, URL url) {
		setWebServiceURL(webRef, url.toString());
	}

	public static void setWebServiceURL(BindingProvider webRef, String url) {
		webRef.getRequestContext().put("javax.xml.ws.service.endpoint.address", url);
	}

}

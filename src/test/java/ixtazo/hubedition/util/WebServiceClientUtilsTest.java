/*
 * Checks that WebServiceClientUtils writes the timeouts and the endpoint address into a client's
 * JAX-WS request context.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.BindingProvider;

import org.junit.Test;

public class WebServiceClientUtilsTest {

	@Test
	public void setsTimeoutsAndAddressOnTheClient() throws Exception {
		Map<String, Object> requestContext = new HashMap<String, Object>();
		// The proxy answers every call with the same map, so getRequestContext hands back
		// requestContext and every write lands there.
		BindingProvider client = (BindingProvider) Proxy.newProxyInstance(BindingProvider.class.getClassLoader(),
				new Class<?>[] { BindingProvider.class }, (proxy, method, args) -> requestContext);

		WebServiceClientUtils.setWebReferenceTimeout(client, 2500);
		WebServiceClientUtils.setWebServiceURL(client, new URL("http://localhost:8080/orders"));

		// The one timeout value is written to both the request and connect keys, and comparing
		// whole maps shows no other entries are added.
		assertEquals(Map.of("com.sun.xml.ws.request.timeout", 2500, "com.sun.xml.ws.connect.timeout", 2500,
				BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "http://localhost:8080/orders"), requestContext);
	}
}

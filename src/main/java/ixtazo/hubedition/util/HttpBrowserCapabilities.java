/*
 * Classifies the request's User-Agent header once, at construction, into a type string. get
 * returns that string for the one supported property, "Type", and throws IllegalArgumentException
 * for any other name.
 */
package ixtazo.hubedition.util;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

public class HttpBrowserCapabilities {
	protected HttpServletRequest req;
	private static HashSet<String> supportedCapabilities = new HashSet<String>();
	protected String type;

	static {
		supportedCapabilities.add("Type");
	}

	public HttpBrowserCapabilities(HttpServletRequest req) {
		this.req = req;
		// determine type
		String userAgent = req.getHeader("User-Agent");
		// A missing header is treated as empty, which falls through to "Unknown".
		if(userAgent == null) {
			userAgent = "";
		}
		// The first matching substring wins, so a header that contains both "Chrome" and "Firefox"
		// yields "Netscape5".
		if(userAgent.indexOf("MSIE 6.0") >= 0) {
			this.type = "IE6";
		}
		else if(userAgent.indexOf("MSIE 7.0") >= 0) {
			this.type = "IE7";
		}
		else if(userAgent.indexOf("MSIE 8.0") >= 0) {
			this.type = "IE8";
		}
		else if(userAgent.indexOf("Chrome") >= 0) {
			this.type = "Netscape5";
		}
		else if (userAgent.indexOf("Firefox") >= 0) {
			this.type = "Netscape7";
		}
		else {
			this.type = "Unknown";
		}
	}

	public String getType() {
		return type;
	}

	public String get(String property) {
		if(!supportedCapabilities.contains(property)) {
			throw new IllegalArgumentException("Unsupported browser capability:"+property);
		}
		if(property.equals("Type")) {
			return getType();
		}
		else {
			return null;
		}
	}

}

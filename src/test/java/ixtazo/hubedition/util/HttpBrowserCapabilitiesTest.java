/*
 * Tests that HttpBrowserCapabilities picks a browser type from the User-Agent header, using proxy
 * requests in place of a servlet container.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HttpBrowserCapabilitiesTest {

	/**
	 * The proxy answers only getHeader("User-Agent"); every other call, and a null userAgent,
	 * yields null.
	 */
	private static String typeOf(String userAgent) {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName()) && "User-Agent".equals(args[0]) ? userAgent : null);
		return new HttpBrowserCapabilities(request).get("Type");
	}

	@Test
	public void tellsTheBrowserTypeFromTheUserAgent() {
		// A Firefox user agent maps to "Netscape7".
		assertEquals("Netscape7", typeOf("Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0"));
	}

	@Test
	public void firstMatchWinsAndOtherPropertiesAreRefused() {
		assertEquals("IE6", typeOf("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)"));
		assertEquals("IE7", typeOf("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)"));
		assertEquals("IE8", typeOf("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)"));
		// The string carries several browser tokens; the test expects "Netscape5", so the match
		// checked first decides.
		assertEquals("Netscape5", typeOf("Mozilla/5.0 Chrome/120.0 Safari/537.36 Firefox/1"));
		// A request without the header maps to "Unknown".
		assertEquals("Unknown", typeOf(null));
		try {
			new HttpBrowserCapabilities((HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
					new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> null)).get("Version");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}

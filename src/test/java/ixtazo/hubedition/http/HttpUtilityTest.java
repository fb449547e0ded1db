/*
 * Checks HTML entity encoding and its round trip back through decode, and UTF-8 percent escaping
 * of URL paths.
 */
package ixtazo.hubedition.http;

import static org.junit.Assert.*;

import org.junit.Test;

public class HttpUtilityTest {

	@Test
	public void encodesAndDecodesHtmlAndUrlPaths() {
		String text = "<a href=\"x\">Tom & 'Jerry' é</a>";
		String encoded = HttpUtility.htmlEncode(text);
		assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; &#39;Jerry&#39; &#233;&lt;/a&gt;", encoded);
		assertEquals(text, HttpUtility.htmlDecode(encoded));
		assertEquals("/a%20b/%c3%a9?q=1", HttpUtility.urlPathEncode("/a b/é?q=1"));
	}

	@Test
	public void urlPathEncodeKeepsACharacterOutsideTheBmpWhole() {
		// The surrogate pair is one code point, so it becomes one four-byte UTF-8 sequence.
		assertEquals("/e/%f0%9f%98%80", HttpUtility.urlPathEncode("/e/\uD83D\uDE00"));
	}

	@Test
	public void decodeKeepsWhatItCannotRead() {
		// Only the decimal entity is decoded; the hex form, an unknown name and an entity lacking
		// its semicolon stay as written.
		assertEquals("A&#x41; &nosuch; & &copy", HttpUtility.htmlDecode("&#65;&#x41; &nosuch; & &copy"));
		assertEquals("", HttpUtility.htmlDecode(null));
		assertEquals("", HttpUtility.htmlEncode(null));
	}
}

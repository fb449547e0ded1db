/*
 * Tests for EncodingUtils: plain encode and decode with a Charset, ranges into and out of arrays,
 * and the Encoding wrapper whose settings decide whether bad input is replaced, dropped or
 * reported.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EncodingUtilsTest {

	@Test
	public void encodesAndDecodesText() throws Exception {
		byte[] bytes = EncodingUtils.getBytes(StandardCharsets.UTF_8, "h\u00e9llo");
		// "é" takes two bytes in UTF-8, so five characters give six bytes.
		assertEquals(6, bytes.length);
		assertEquals("h\u00e9llo", EncodingUtils.getString(StandardCharsets.UTF_8, bytes));
		assertArrayEquals(new char[] { '\u00e9' }, EncodingUtils.getChars(StandardCharsets.UTF_8, bytes, 1, 2));
		byte[] dest = new byte[4];
		// Characters 1 and 2 ("b" and "é") encode to 3 bytes written from dest[1] on; dest[0]
		// stays 0.
		assertEquals(3, EncodingUtils.getBytes(StandardCharsets.UTF_8, "ab\u00e9", 1, 2, dest, 1));
		assertArrayEquals(new byte[] { 0, 'b', (byte) 0xC3, (byte) 0xA9 }, dest);
		// 10 characters give 33, which is (10 + 1) × 3 bytes.
		assertEquals(33, EncodingUtils.getMaxByteCount(StandardCharsets.UTF_8, 10));
		// "?" replaces characters that cannot be encoded and "#" replaces bytes that cannot be
		// decoded; "é" and "€" each become one "?".
		EncodingUtils.Encoding ascii = new EncodingUtils.Encoding(StandardCharsets.US_ASCII, "?", "#");
		assertEquals("a??b", new String(EncodingUtils.getBytes(ascii, "a\u00e9\u20acb"), StandardCharsets.US_ASCII));
		assertEquals("a#b", EncodingUtils.getString(ascii, new byte[] { 'a', (byte) 0xE9, 'b' }));
	}

	@Test
	public void codingErrorsAreReportedOrDropped() throws Exception {
		byte[] broken = { 'a', (byte) 0xC3, 'b' };
		try {
			// With both flags true, a lone 0xC3 lead byte throws instead of decoding.
			new EncodingUtils.Encoding(StandardCharsets.UTF_8, true, true).getString(broken);
			fail();
		} catch (CharacterCodingException e) {
		}
		// With both flags false, the bad byte is dropped; the plain Charset overload replaces it
		// with U+FFFD instead.
		assertEquals("ab", new EncodingUtils.Encoding(StandardCharsets.UTF_8, false, false).getString(broken));
		assertEquals("a\ufffdb", EncodingUtils.getString(StandardCharsets.UTF_8, broken));
		try {
			EncodingUtils.getBytes(StandardCharsets.US_ASCII.newEncoder(), "\u00e9");
			fail();
		} catch (CharacterCodingException e) {
		}
		assertEquals("ab", new String(new EncodingUtils.Encoding(StandardCharsets.US_ASCII, false, false).getBytes("a\u00e9b"), StandardCharsets.US_ASCII));
		try {
			// A true flag with a "#" replacement still throws when encoding a character ASCII
			// lacks.
			new EncodingUtils.Encoding(StandardCharsets.US_ASCII, true, "#").getBytes("a\u00e9b");
			fail();
		} catch (CharacterCodingException e) {
		}
	}
}

/*
 * Checks StringUtils padding, trimming, splitting, joining, searching, replacing and composite
 * formatting, along with StringBuilderUtils.appendFormat, an IndentedPrintWriter and a map keyed
 * case-insensitively. Formatting uses numbered placeholders with optional number formats, and
 * doubled braces as literals.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void padsTrimsSplitsJoinsAndFormats() {
		assertEquals("000ab", StringUtils.padLeft("ab", 5, '0'));
		assertEquals("ab   ", StringUtils.padRight("ab", 5));
		assertEquals("ab", StringUtils.trim("xxabxx", 'x'));
		// Only the leading "ab" is removed; the one at the end stays.
		assertEquals("cab", StringUtils.trimStart("abcab", "ab"));
		assertArrayEquals(new String[] { "a", "b", "c" }, StringUtils.split("a,,b;c", new char[] { ',', ';' }, StringSplitOptions.RemoveEmptyEntries));
		assertEquals("a,b", StringUtils.join(Arrays.asList("a", "b"), ","));
		// "{0:0.00}" formats 3.14159 as 3.14 and "{{x}}" gives a literal {x}.
		assertEquals("3.14 and s {x}", StringUtils.format("{0:0.00} and {1} {{x}}", 3.14159, "s"));
		// "{1:000}" pads 7 to three digits.
		assertEquals(">5-007", StringBuilderUtils.appendFormat(new StringBuilder(">"), "{0}-{1:000}", 5, 7).toString());
		StringWriter out = new StringWriter();
		IndentedPrintWriter writer = new IndentedPrintWriter(out, "  ");
		writer.println("a");
		writer.incrIndent();
		// Indentation is written only at the start of a line, so "b" and 1 share one indented line
		// and the empty println adds an unindented blank line.
		writer.print("b");
		writer.println(1);
		writer.println();
		writer.decrIndent();
		writer.writeLine("c");
		assertEquals("a\n  b1\n\nc\n", out.toString());
		// append adds no line end.
		writer.append('d');
		assertEquals("a\n  b1\n\nc\nd", out.toString());
		CaseInsensitiveHashMap<Integer> map = new CaseInsensitiveHashMap<Integer>();
		map.put("Key", 1);
		assertEquals(Integer.valueOf(1), map.get("KEY"));
		assertTrue(map.containsKey("key"));
		// putAll keeps the case-insensitive lookup.
		map.putAll(Collections.singletonMap("Other", 2));
		assertEquals(Integer.valueOf(2), map.get("OTHER"));
	}

	/**
	 * The timeout turns an endless rescan of inserted text into a failure.
	 */
	@Test(timeout = 10000)
	public void bufferReplacementsCountMatchesAndSkipInsertedText() {
		// With 0 and 2 only the first two matches change; the third "ab" is kept.
		assertEquals("xx ab", StringUtils.replace(new StringBuilder("abab ab"), "ab", "x", 0, 2).toString());
		assertEquals("xx ab", StringUtils.replace(new StringBuffer("abab ab"), "ab", "x", 0, 2).toString());
		// Each inserted ".." is skipped rather than searched again, so every original dot is
		// doubled once.
		assertEquals("a..b..", StringUtils.replace(new StringBuilder("a.b."), ".", "..").toString());
		assertEquals("a..b..", StringUtils.replace(new StringBuffer("a.b."), ".", "..").toString());
	}

	@Test
	public void splitLimitsDependOnTheOptions() {
		// A limit of 2 stops after the first separator and keeps the rest whole, including the
		// second comma.
		assertArrayEquals(new String[] { "a", ",b,c" }, StringUtils.split("a,,b,c", new char[] { ',' }, 2));
		// With empty entries removed, the empty piece is dropped and the two pieces returned are
		// "a" and "b".
		assertArrayEquals(new String[] { "a", "b" }, StringUtils.split("a,,b,c", new char[] { ',' }, 2, StringSplitOptions.RemoveEmptyEntries));
		// A trailing separator leaves a trailing empty piece.
		assertArrayEquals(new String[] { "a", "b", "" }, StringUtils.split("a.b.", '.'));
		// Only the whole "--" separates; the single dash stays.
		assertArrayEquals(new String[] { "a", "b-c" }, StringUtils.split("a--b-c", new String[] { "--" }, StringSplitOptions.None));
		// A null separator array splits on white space.
		assertArrayEquals(new String[] { "a", "b" }, StringUtils.split("a b", (char[]) null));
	}

	@Test
	public void formatRejectsBadPlaceholders() {
		// A whole double is printed without decimals or grouping.
		assertEquals("1234567 x", StringUtils.format("{0} {1}", 1234567.0, "x"));
		// A null argument formats as nothing.
		assertEquals("[]", StringUtils.format("[{0}]", (Object) null));
		try {
			// A placeholder index beyond the arguments throws ArrayIndexOutOfBoundsException.
			StringUtils.format("{1}", "a");
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		try {
			// A lone closing brace is rejected with an Error.
			StringUtils.format("a}b");
			fail();
		} catch (Error e) {
		}
	}

	@Test
	public void searchesAndReplacements() {
		// The search starts at index 3 and covers 3 characters, finding the second "c" at 5.
		assertEquals(5, StringUtils.indexOf("abcabc", "c", 3, 3));
		// Searching backward from index 5 finds the later "bc" at 4; from index 3 only the one at
		// 1 fits, and from index 0 none does.
		assertEquals(4, StringUtils.lastIndexOf("abcabc", "bc", 5, StringComparison.Ordinal));
		assertEquals(4, StringUtils.lastIndexOf("abcABC", "bc", StringComparison.OrdinalIgnoreCase));
		assertEquals(1, StringUtils.lastIndexOf("abcABC", "bc", 3, StringComparison.Ordinal));
		assertEquals(-1, StringUtils.lastIndexOf("abcABC", "bc", 0, StringComparison.Ordinal));
		assertEquals(1, StringUtils.indexOf("ABC", "b", StringComparison.InvariantCultureIgnoreCase));
		assertTrue(StringUtils.endsWith("Hello", "LO", StringComparison.OrdinalIgnoreCase));
		assertEquals(3, StringUtils.lastIndexOf("abcabc", 'a', 5, 6));
		try {
			// From index 1 only two characters lie backward, so a count of 3 is refused.
			StringUtils.lastIndexOf("abc", 'a', 1, 3);
			fail();
		} catch (IllegalArgumentException e) {
		}
		// The inserted "aa" is not searched again, so the single "a" doubles once.
		assertEquals("xaab", StringUtils.replace(new StringBuilder("xab"), "a", "aa", 0, 3).toString());
		assertEquals("xaab", StringUtils.replace(new StringBuffer("xab"), "a", "aa", 0, 3).toString());
		// A null replacement removes each "X".
		assertEquals("bb", StringUtils.replace("aXbX".replace('a', 'b'), "X", null));
		try {
			// An empty search string is refused with IllegalArgumentException.
			StringUtils.replace("a", "", "b");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}

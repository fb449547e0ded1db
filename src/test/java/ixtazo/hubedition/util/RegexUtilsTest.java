/*
 * Checks the Match wrapper returned by RegexUtils: whole and group values with positions in the
 * input, stepping to later matches, iteration, replacement through a function, named groups, and
 * the shared empty match returned when nothing is found.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

public class RegexUtilsTest {

	@Test
	public void matchesGroupsAndReplaces() {
		Match match = RegexUtils.match("(\\w)(\\d)", "a1 b2 c3");
		assertTrue(RegexUtils.isSuccess(match));
		assertEquals("a1", match.getValue());
		assertEquals("a", match.group(1).getValue());
		// Group 2 of "a1" is the digit at index 1 of the input, not of the match.
		assertEquals(1, match.start(2));
		Match next = match.nextMatch();
		assertEquals("b2", next.getValue());
		assertEquals(4, next.start(2));
		List<String> found = new ArrayList<String>();
		for (Match each : RegexUtils.matches("(\\w)(\\d)", "a1 b2 c3"))
			found.add(each.group(2).getValue() + "@" + each.group(2).getStart());
		assertEquals(List.of("1@1", "2@4", "3@7"), found);
		assertTrue(RegexUtils.isMatch("\\d", "x5"));
		assertEquals("a#b#", RegexUtils.replace(Pattern.compile("\\d"), "a1b2", m -> "#"));
		assertEquals("5", RegexUtils.match("(?<n>\\d)", "x5").group("n").getValue());
	}

	@Test
	public void startOfAGroupBelongsToItsOwnMatch() {
		Match first = RegexUtils.match("(\\w)(\\d)", "a1 b2 c3");
		Match second = first.nextMatch();
		// Stepping on from later matches must leave the first match's groups unchanged.
		second.nextMatch();
		assertEquals(1, first.start(2));
		assertEquals("c3", second.nextMatch().getValue());
		for (Match each : RegexUtils.matches("(\\w)(\\d)", "a1 b2 c3"))
			assertEquals(each.start() + 1, each.start(2));
	}

	@Test
	public void failedMatchesGiveTheEmptyValues() {
		Match none = RegexUtils.match("\\d", "abc");
		assertFalse(RegexUtils.isSuccess(none));
		// Stepping past a failed match returns the shared empty match.
		assertSame(Match.emptyMatch(), none.nextMatch());
		assertFalse(RegexUtils.isSuccess(none.group("x")));
		assertFalse(RegexUtils.isSuccess(none.group(1)));
		// An optional group that took no part in the match counts as unsuccessful.
		assertFalse(RegexUtils.isSuccess(RegexUtils.match("(x)?\\d", "5").group(1)));
		assertEquals("abc", RegexUtils.replace(Pattern.compile("\\d"), "abc", m -> "#"));
		// Searching from index 1 cannot see the "a" at index 0.
		assertSame(Match.emptyMatch(), RegexUtils.match(Pattern.compile("a"), "ab", 1));
	}
}

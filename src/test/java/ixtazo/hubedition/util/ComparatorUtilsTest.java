/*
 * Tests for the project's ordering and equality helpers: the default comparators, the per-type
 * comparers from TypeInformation, and the StringCompareUtils overloads for whole strings,
 * substrings, culture and case. Each test sorts or compares fixed values and checks the sign or
 * exact result, so a change to tie-breaking, null order or bounds checks shows up here.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class ComparatorUtilsTest {

	/**
	 * Minimal IEquatable whose equality and hash both come from x alone, so two instances built
	 * with the same x must be treated as equal by the default equality comparer.
	 */
	public static class Point implements IEquatable<Point> {
		private final int x;

		Point(int x) {
			this.x = x;
		}

		@Override
		public boolean equalsObj(Point other) {
			return other.x == x;
		}

		@Override
		public int hashCode() {
			return x;
		}
	}

	@Test
	public void comparesAndEquatesByType() {
		List<Object> values = new ArrayList<Object>(Arrays.asList("b", null, "a", "C"));
		// DEFAULT_INVARIANT puts null first and "C" after "b", so letters are ordered ignoring
		// case; an ordinal sort would put "C" before "a".
		values.sort(ComparatorUtils.DEFAULT_INVARIANT);
		assertEquals(Arrays.asList(null, "a", "b", "C"), values);
		// The result is exactly 1, not just any positive number, when the first DateTime is later.
		assertEquals(1, ComparatorUtils.DEFAULT.compare(new DateTime(2020, 1, 1), new DateTime(2019, 1, 1)));
		Comparator<Integer> integers = ComparatorUtils.getDefault(TypeInformation.Integer);
		assertEquals(-1, integers.compare(1, 2));
		// getDefault must hand back the same comparer object for the same type on each call.
		assertSame(integers, ComparatorUtils.getDefault(TypeInformation.Integer));
		IEqualityComparator<Point> points = EqualityComparator.getDefault(TypeInformation.get(Point.class));
		assertTrue(points.equals(new Point(1), new Point(1)));
		assertFalse(points.equals(new Point(1), new Point(2)));
		assertEquals(0, StringCompareUtils.compare("abc", "ABC", StringComparison.OrdinalIgnoreCase));
		assertTrue(StringCompareUtils.compare("abc", "ABC", StringComparison.Ordinal) > 0);
		// Offset 1 and length 2 compare "ab" with "ab", giving 0; length 3 compares "abc" with
		// "abd", so the result is negative.
		assertEquals(0, StringCompareUtils.compare("xabcx", 1, "yabdy", 1, 2));
		assertTrue(StringCompareUtils.compare("xabcx", 1, "yabdy", 1, 3) < 0);
		assertEquals(0, StringCompareUtils.compare("Ab", "aB", true, Locale.ENGLISH));
	}

	@Test
	public void valuesOfOtherTypesAreRefused() {
		try {
			ComparatorUtils.DEFAULT.compare(new Object(), new Object());
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			ComparatorUtils.getDefaultObjectComparator(TypeInformation.Integer).compare(1, "x");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			EqualityComparator.getDefaultObjectEqualityComparator(TypeInformation.String).equals("a", 1);
			fail();
		} catch (IllegalArgumentException e) {
		}
		// Two nulls count as equal, and the hash of null is 0 rather than an exception.
		assertTrue(EqualityComparator.getDefault(TypeInformation.String).equals(null, null));
		assertEquals(0, EqualityComparator.getDefault(TypeInformation.String).getHashCode(null));
	}

	@Test
	public void substringComparesCheckTheirBounds() {
		// A null left string sorts first even with an out-of-range index, so the null check comes
		// before the bounds check.
		assertEquals(-1, StringCompareUtils.compare(null, 9, "a", 0, 1));
		assertEquals(1, StringCompareUtils.compareTo(null, null));
		try {
			StringCompareUtils.compare("abc", 4, "abc", 0, 1);
			fail();
		} catch (IllegalArgumentException e) {
			// The exact message is asserted, so rewording it breaks this test.
			assertEquals("indexLhs is greater than lhs.length()", e.getMessage());
		}
		try {
			StringCompareUtils.compare("abc", 0, "abc", 0, -1, StringComparison.Ordinal);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void equalStringsHashAlike() {
		// Both case-insensitive comparers must give equal hashes to strings they call equal;
		// otherwise hash-based collections would keep "Ab" and "aB" apart.
		for (StringCompareUtils.ComparatorAndEqualityComparator<String> comparer : Arrays.asList(
				StringCompareUtils.ORDINAL_IGNORE_CASE, StringCompareUtils.INVARIANT_CULTURE_IGNORE_CASE)) {
			assertTrue(comparer.equals("Ab", "aB"));
			assertEquals(comparer.getHashCode("Ab"), comparer.getHashCode("aB"));
		}
		assertFalse(StringCompareUtils.INVARIANT_CULTURE.equals("Ab", "aB"));
	}
}

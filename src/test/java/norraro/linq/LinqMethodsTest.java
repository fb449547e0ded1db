/*
 * Tests LinqMethods, static query operators over Iterable. They cover filtering, projection,
 * multi-level ordering, grouping, lookups, joins, set operations, aggregates, element access and
 * generators. Many overloads also take TypeInformation values such as INT, STR and PERSON;
 * elsewhere in the tests these give typed results, such as 0 as INT's default and a String[] from
 * toArray. PEOPLE repeats ages and cities so that sorts, groups and joins have ties to resolve.
 * list turns any Iterable into a List so results can be compared with assertEquals.
 */
package norraro.linq;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

import ixtazo.hubedition.util.IEqualityComparator;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Action.Action1;
import ixtazo.hubedition.util.delegates.Func.Func2;

public class LinqMethodsTest {

	record Person(String name, int age, String city) {
	}

	static final TypeInformation<Integer> INT = TypeInformation.Integer;
	static final TypeInformation<String> STR = TypeInformation.String;
	static final TypeInformation<Person> PERSON = TypeInformation.get(Person.class);

	/**
	 * The hash is taken from the lower-cased string, so strings equal ignoring case share a hash,
	 * as hash-based grouping needs.
	 */
	static final IEqualityComparator<String> IGNORE_CASE = new IEqualityComparator<String>() {
		public boolean equals(String x, String y) {
			return x.equalsIgnoreCase(y);
		}

		public int getHashCode(String x) {
			return x.toLowerCase().hashCode();
		}
	};

	/**
	 * Ages run 30, 25, 30, 25, 30, 30 and cities Oslo, Rome, Bern, Oslo, Rome, Oslo.
	 */
	static final List<Person> PEOPLE = asList(new Person("ann", 30, "Oslo"), new Person("bob", 25, "Rome"), new Person("cid", 30, "Bern"),
			new Person("dan", 25, "Oslo"), new Person("eve", 30, "Rome"), new Person("fay", 30, "Oslo"));

	static <T> List<T> list(Iterable<T> source) {
		List<T> result = new ArrayList<T>();
		source.forEach(result::add);
		return result;
	}

	static List<String> names(Iterable<Person> people) {
		return list(LinqMethods.select(people, Person::name));
	}

	/**
	 * Tests the element's index, not its value, for the index-aware overloads; for example,
	 * indexBelow(2) is true only at indexes 0 and 1.
	 */
	static Func2<Integer, Integer, Boolean> indexBelow(int limit) {
		return new Func2<Integer, Integer, Boolean>() {
			protected Boolean executeImpl(Integer x, Integer index) {
				return index < limit;
			}
		};
	}

	@Test
	public void filterAndProject() {
		List<Integer> nums = asList(1, 2, 3, 4, 5, 6);
		Iterable<Integer> evens = LinqMethods.where(nums, x -> x % 2 == 0);
		assertEquals(asList(2, 4, 6), list(evens));
		// Listing the result twice shows it can be walked again, from the start each time.
		assertEquals(asList(2, 4, 6), list(evens));
		assertEquals(asList("1", "2"), list(LinqMethods.take(LinqMethods.select(nums, x -> "" + x), 2)));
		assertEquals(asList(5, 6), list(LinqMethods.skip(nums, 4)));
		// The selector returns null for 2, and selectMany skips it, leaving 1, -1 from 1 and 3, -3
		// from 3.
		assertEquals(asList(1, -1, 3, -3), list(LinqMethods.selectMany(LinqMethods.take(nums, 3), x -> x == 2 ? null : asList(x, -x))));
		// ofType keeps only the String "x" out of 1, "x" and 2.0.
		assertEquals(asList("x"), list(LinqMethods.ofType(STR, asList(1, "x", 2.0))));
		assertEquals(asList(1, 2), list(LinqMethods.cast(INT, Arrays.<Object>asList(1, 2))));
		assertEquals(asList(3, 4, 5, 6), list(LinqMethods.skipWhile(nums, x -> x < 3)));
		// indexBelow(2) skips indexes 0 and 1, the values 1 and 2, matching the value-based
		// skipWhile above.
		assertEquals(asList(3, 4, 5, 6), list(LinqMethods.skipWhile(INT, nums, indexBelow(2))));
		assertEquals(asList(1, 2), list(LinqMethods.takeWhile(INT, nums, x -> x < 3)));
		// indexBelow(3) takes indexes 0 to 2, the values 1, 2 and 3.
		assertEquals(asList(1, 2, 3), list(LinqMethods.takeWhile(INT, nums, indexBelow(3))));
		Iterable<String> distinct = LinqMethods.distinct(asList("a", "B", "A", "c", "b"), IGNORE_CASE);
		// The first spelling of each case-insensitive group is kept in source order: "A" falls
		// under "a", and "b" under "B".
		assertEquals(asList("a", "B", "c"), list(distinct));
		assertEquals(asList("a", "B", "c"), list(distinct));
	}

	@Test
	public void iteratorsAdvanceOncePerElementAndStopAtTheEnd() {
		int[] tests = { 0 };
		// tests counts how often the predicate runs; the ++ keeps the first operand true, so only
		// x > 1 decides.
		Iterator<Integer> it = LinqMethods.where(asList(1, 2, 3), x -> ++tests[0] > 0 && x > 1).iterator();
		assertTrue(it.hasNext());
		assertTrue(it.hasNext());
		assertEquals(Integer.valueOf(2), it.next());
		assertEquals(Integer.valueOf(3), it.next());
		assertFalse(it.hasNext());
		assertFalse(it.hasNext());
		// Three elements give three evaluations, so repeated hasNext calls do not run the
		// predicate again, and next returns the element hasNext found.
		assertEquals(3, tests[0]);
		try {
			it.next();
			fail();
		} catch (NoSuchElementException expected) {
		}
	}

	@Test
	public void selectManySkipsNullInnerCollections() {
		List<String> words = asList("a", "b", "c");
		// The index overload passes each position; "b" at index 1 maps to null and is skipped,
		// leaving 0 and 2.
		assertEquals(asList(0, 2), list(LinqMethods.selectMany(words, (x, i) -> x.equals("b") ? null : asList(i))));
		// The result selector pairs each outer element with each inner item, giving "a"+1 and
		// "c"+1.
		assertEquals(asList("a1", "c1"), list(LinqMethods.selectMany(words, x -> x.equals("b") ? null : asList(1), (x, n) -> x + n)));
	}

	@Test
	public void order() {
		IOrderedEnumerable<Person> byAge = LinqMethods.orderBy(PERSON, INT, PEOPLE, Person::age);
		// The sort is stable: among age 25, bob stays before dan, and among age 30 the order is
		// ann, cid, eve, fay, as in PEOPLE.
		assertEquals(asList("bob", "dan", "ann", "cid", "eve", "fay"), names(byAge));
		// Within age 25 the cities go Rome (bob) then Oslo (dan); within age 30 they go Rome
		// (eve), Oslo (ann, fay, still in source order), then Bern (cid).
		assertEquals(asList("bob", "dan", "eve", "ann", "fay", "cid"), names(LinqMethods.thenByDescending(PERSON, STR, byAge, Person::city)));
		// The descending sort also keeps source order among equal keys.
		assertEquals(asList("ann", "cid", "eve", "fay", "bob", "dan"), names(LinqMethods.orderByDescending(PERSON, INT, PEOPLE, Person::age)));
		assertEquals(asList(3, 2, 1), list(LinqMethods.reverse(asList(1, 2, 3))));
	}

	@Test
	public void thenByBreaksTiesLevelByLevel() {
		// The comparer reverses string order, so the cities run Rome, Oslo, Bern.
		IOrderedEnumerable<Person> byCity = LinqMethods.orderBy(PERSON, STR, PEOPLE, Person::city, (x, y) -> y.compareTo(x));
		IOrderedEnumerable<Person> byAge = LinqMethods.thenBy(PERSON, INT, byCity, Person::age);
		// Rome gives bob (25) then eve (30); Oslo gives dan (25), then ann and fay (30) in source
		// order; Bern gives cid.
		assertEquals(asList("bob", "eve", "dan", "ann", "fay", "cid"), names(byAge));
		// The third level, names descending, only breaks the remaining tie, turning ann, fay into
		// fay, ann.
		assertEquals(asList("bob", "eve", "dan", "fay", "ann", "cid"), names(LinqMethods.thenByDescending(PERSON, STR, byAge, Person::name)));

		// The source is read when the ordering is walked, not when it is built.
		List<Integer> source = new ArrayList<Integer>(asList(3, 1));
		IOrderedEnumerable<Integer> sorted = LinqMethods.orderBy(INT, INT, source, x -> x);
		source.add(2);
		assertEquals(asList(1, 2, 3), list(sorted));
		try {
			LinqMethods.orderBy(INT, INT, null, x -> x);
			fail();
		} catch (IllegalArgumentException expected) {
			// A null source is refused right away, and the message is the parameter name.
			assertEquals("source", expected.getMessage());
		}
	}

	@Test
	public void groupLookUpAndJoin() {
		List<String> groups = new ArrayList<String>();
		for (IGrouping<Integer, Person> group : LinqMethods.groupBy(PERSON, INT, PEOPLE, Person::age))
			groups.add(group.getKey() + "=" + names(group));
		// Groups follow the first appearance of each key: ann is 30, so 30 comes before 25, and
		// members keep source order.
		assertEquals(asList("30=[ann, cid, eve, fay]", "25=[bob, dan]"), groups);

		ILookup<String, Person> byCity = LinqMethods.toLookup(PERSON, STR, PEOPLE, Person::city);
		assertEquals(asList("ann", "dan", "fay"), names(byCity.get("Oslo")));
		// A key with no entries gives an empty sequence, not null.
		assertEquals(Collections.emptyList(), list(byCity.get("Paris")));

		List<String> countries = asList("Oslo:NO", "Rome:IT", "Paris:FR");
		// Each person pairs with every country whose part before the colon equals their city; cid
		// (Bern) has no match and drops out, and results follow the people's order.
		assertEquals(asList("ann-NO", "bob-IT", "dan-NO", "eve-IT", "fay-NO"),
				list(LinqMethods.join(PERSON, STR, STR, STR, PEOPLE, countries, Person::city, c -> c.split(":")[0], (p, c) -> p.name() + "-" + c.split(":")[1])));
		// groupJoin keeps every country, including Paris with 0 people, and hands each country's
		// matching people to the selector as one sequence.
		assertEquals(asList("Oslo:NO 3", "Rome:IT 2", "Paris:FR 0"),
				list(LinqMethods.groupJoin(STR, PERSON, STR, STR, countries, PEOPLE, c -> c.split(":")[0], Person::city, (c, ps) -> c + " " + LinqMethods.count(PERSON, ps))));
	}

	@Test
	public void lookupKeepsFirstKeyAndSourceOrderUnderComparer() {
		List<String> groups = new ArrayList<String>();
		for (IGrouping<String, Integer> group : LinqMethods.groupBy(STR, STR, INT, asList("a", "B", "A", "ccc", "b"), x -> x.substring(0, 1), String::length, IGNORE_CASE))
			groups.add(group.getKey() + "=" + list(group));
		// Keys are first letters compared ignoring case, and each group takes the first spelling
		// met; values are lengths, so a and A give [1, 1], B and b give [1, 1], and ccc gives [3].
		assertEquals(asList("a=[1, 1]", "B=[1, 1]", "c=[3]"), groups);
		// Looking up "B" finds the group keyed "b", the first spelling seen, with both elements in
		// source order.
		assertEquals(asList("b", "B"), list(LinqMethods.toLookup(STR, STR, asList("b", "B"), x -> x, IGNORE_CASE).get("B")));

		// The inner sequence of a join is read once, when join is called.
		int[] reads = { 0 };
		Iterable<Integer> inner = LinqMethods.select(asList(1, 2, 2), x -> {
			reads[0]++;
			return x;
		});
		Iterable<String> joined = LinqMethods.join(INT, INT, INT, STR, asList(2, 3, 1), inner, x -> x, x -> x, (x, y) -> x + ":" + y);
		assertEquals(3, reads[0]);
		// Outer 2 matches both inner 2s, 3 matches nothing, and 1 matches 1, all in outer order;
		// walking the result twice leaves the read count at 3.
		assertEquals(asList("2:2", "2:2", "1:1"), list(joined));
		assertEquals(asList("2:2", "2:2", "1:1"), list(joined));
		assertEquals(3, reads[0]);
	}

	@Test
	public void setOperations() {
		assertEquals(asList(1, 2, 3, 4), list(LinqMethods.concat(asList(1, 2), asList(3, 4))));
		// union drops duplicates both across and within the inputs and keeps first-seen order,
		// giving 1, 2, 3, 4.
		assertEquals(asList(1, 2, 3, 4), list(LinqMethods.union(asList(1, 2, 2), asList(3, 2, 4))));
		// intersect yields each element of the first sequence once if the second sequence has it
		// too, in first-sequence order.
		assertEquals(asList(2, 3), list(LinqMethods.intersect(asList(1, 2, 2, 3), asList(4, 3, 2))));
		// except also drops duplicates, so the two 3s leave one.
		assertEquals(asList(3), list(LinqMethods.except(asList(3, 1, 3), asList(1))));
	}

	@Test
	public void aggregateAndTest() {
		List<Integer> nums = asList(1, 2, 3, 4);
		assertEquals(2, LinqMethods.count(INT, LinqMethods.where(nums, x -> x > 2)));
		assertEquals(10, LinqMethods.sum(nums));
		assertEquals(2.5, LinqMethods.average(nums), 0);
		// The result carries a fixed long scale, and BigDecimal.equals compares scale as well as
		// value, so the exact number of trailing zeros matters.
		assertEquals(new BigDecimal("1.5000000000000000000000000000"), LinqMethods.average8(asList(BigDecimal.ONE, new BigDecimal(2))));
		assertEquals(Integer.valueOf(1), LinqMethods.min(INT, nums));
		assertEquals(Integer.valueOf(30), LinqMethods.max(PERSON, INT, PEOPLE, Person::age));
		// Without a seed, the fold starts from the first element: 1*2*3*4 = 24; with the seed "",
		// it builds "1234".
		assertEquals(Integer.valueOf(24), LinqMethods.aggregate(INT, nums, (x, y) -> x * y));
		assertEquals("1234", LinqMethods.aggregate(INT, STR, nums, "", (acc, x) -> acc + x));
		assertTrue(LinqMethods.any(nums, x -> x > 3));
		assertFalse(LinqMethods.all(nums, x -> x > 1));
		assertTrue(LinqMethods.contains(STR, LinqMethods.select(asList("A"), x -> x), "a", IGNORE_CASE));
		// range(1, 4) is 1, 2, 3, 4 and equals nums; range(1, 3) is one shorter, so the sequences
		// differ.
		assertTrue(LinqMethods.sequenceEqual(nums, LinqMethods.range(1, 4)));
		assertFalse(LinqMethods.sequenceEqual(nums, LinqMethods.range(1, 3)));
	}

	@Test
	public void nullableAveragesCountOnlyValues() {
		// Nulls are left out of both the sum and the count: (1+2)/2 = 1.5; when every value is
		// null, the result is null.
		assertEquals(Double.valueOf(1.5), LinqMethods.average1(asList(1, null, 2)));
		assertNull(LinqMethods.average1(asList((Integer)null, null)));
		assertEquals(Double.valueOf(2.0), LinqMethods.average7(asList(2.0, null)));
	}

	@Test
	public void elementAccess() {
		List<Integer> nums = asList(1, 2, 3);
		Iterable<Integer> lazy = LinqMethods.select(nums, x -> x);
		assertEquals(Integer.valueOf(2), LinqMethods.first(INT, lazy, x -> x > 1));
		assertEquals(Integer.valueOf(3), LinqMethods.last(INT, nums));
		assertEquals(Integer.valueOf(2), LinqMethods.single(INT, nums, x -> x == 2));
		assertEquals(Integer.valueOf(3), LinqMethods.elementAt(INT, lazy, 2));
		// When nothing matches, the OrDefault forms return the TypeInformation default: 0 for INT
		// and null for STR.
		assertEquals(Integer.valueOf(0), LinqMethods.firstOrDefault(INT, nums, x -> x > 5));
		assertNull(LinqMethods.lastOrDefault(STR, asList("a"), x -> x.isEmpty()));
		assertEquals(Integer.valueOf(0), LinqMethods.singleOrDefault(INT, Collections.<Integer>emptyList()));
		assertEquals(Integer.valueOf(0), LinqMethods.elementAtOrDefault(INT, nums, 3));
		// Index 3 is past the end of both the list and the lazy sequence, and each gives the
		// default 0.
		assertEquals(Integer.valueOf(0), LinqMethods.elementAtOrDefault(INT, lazy, 3));
		try {
			// With no predicate, single throws IllegalStateException because the sequence holds
			// more than one element.
			LinqMethods.single(INT, nums);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void generateAndConvert() {
		// The arguments are a start and a count, so range(5, 3) gives 5, 6, 7.
		assertEquals(asList(5, 6, 7), list(LinqMethods.range(5, 3)));
		assertEquals(asList("z", "z"), list(LinqMethods.repeat(STR, "z", 2)));
		// An empty source yields one default element, 0; a non-empty source ignores the given
		// default 7.
		assertEquals(asList(0), list(LinqMethods.defaultIfEmpty(INT, LinqMethods.empty(INT))));
		assertEquals(asList(1), list(LinqMethods.defaultIfEmpty(INT, asList(1), 7)));
		assertEquals(asList(0, 1), LinqMethods.toList(LinqMethods.range(0, 2)));
		assertArrayEquals(new String[] { "a", "b" }, LinqMethods.toArray(STR, asList("a", "b")));
		// Entries are keyed by name, which is unique across PEOPLE.
		Map<String, Integer> ages = LinqMethods.toDictionary(PEOPLE, Person::name, Person::age);
		assertEquals(Integer.valueOf(25), ages.get("dan"));
		StringBuilder seen = new StringBuilder();
		LinqMethods.forEach(INT, asList(1, 2), new Action1<Integer>() {
			protected void executeImpl(Integer x) {
				seen.append(x);
			}
		});
		assertEquals("12", seen.toString());
	}

}

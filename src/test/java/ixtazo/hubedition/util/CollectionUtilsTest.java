/*
 * Checks the collection helpers by building small inputs and comparing with plain lists. Counter
 * is a minimal Yielder state machine that several tests consume through the adapters, and the list
 * helper drains any Iterable so orders can be compared. Map helpers are checked against rules that
 * differ from Map.put and Map.get, the linked list for front insertion and fail-fast iteration,
 * the stack for top-first order, and the comparer-keyed map and set for key equality that holds
 * through their inherited methods too.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

	/** Yields 1 to 3, then throws on a fourth call if asked to fail. */
	static class Counter extends Yielder<Integer> {
		private int i;
		private boolean fail;

		Counter(boolean fail) {
			this.fail = fail;
		}

		@Override
		protected boolean advance() throws Exception {
			// The first call sees BEGIN and starts at 1; later calls add one to the last value.
			i = currentStatement == BEGIN ? 1 : i + 1;
			if (i <= 3)
				return yieldReturn(i, STATEMENT_1);
			// On the fourth call a failing counter throws instead of ending.
			if (fail)
				throw new Exception("broken");
			return yieldBreak();
		}
	}

	private static <T> List<T> list(Iterable<T> items) {
		List<T> result = new ArrayList<T>();
		for (T item : items)
			result.add(item);
		return result;
	}

	@Test
	public void mapsListsAndEnumerators() {
		Enumerator<String> enumerator = CollectionUtils.asEnumerator(Arrays.asList("a", "b").iterator());
		assertTrue(enumerator.moveNext());
		assertEquals("a", enumerator.getCurrent());
		assertTrue(enumerator.moveNext());
		// After both elements, moveNext answers false.
		assertFalse(enumerator.moveNext());
		Map<String, Integer> map = new HashMap<String, Integer>();
		CollectionUtils.addToMap(map, "k", 1);
		RefParmHolder<Integer> value = new RefParmHolder<Integer>();
		assertTrue(CollectionUtils.tryGetValueFromMap(TypeInformation.String, TypeInformation.Integer, map, "k", value));
		assertEquals(Integer.valueOf(1), value.getVal());
		List<Integer> numbers = new ArrayList<Integer>(Arrays.asList(3, 1, 2));
		// The comparator a - b sorts ascending, so 3, 1, 2 becomes 1, 2, 3.
		CollectionUtils.sort(numbers, (a, b) -> a - b);
		assertArrayEquals(new Integer[] { 1, 2, 3 }, CollectionUtils.toArray(numbers, Integer.class));
		assertArrayEquals(new String[] { "v1", "v2", "v3" }, CollectionUtils.toArray(numbers, (Integer i) -> "v" + i, String.class));
		// The array type comes from the first element's class, Integer.
		assertEquals(Integer[].class, CollectionUtils.toArrayOfFirstElementType(numbers).getClass());
		assertEquals(Arrays.asList(1, 2, 3), list(CollectionUtils.asIterable(new Counter(false))));
		assertEquals(Arrays.asList(1, 2, 3), list(CollectionUtils.asIterable(CollectionUtils.asIterator(new Counter(false)))));
	}

	@Test
	public void mapRulesDifferFromMapPut() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		// A null value is accepted, but adding the same key again throws, unlike put.
		CollectionUtils.addToMap(map, "k", null);
		try {
			CollectionUtils.addToMap(map, "k", 2);
			fail();
		} catch (IllegalArgumentException e) {
		}
		RefParmHolder<Integer> value = new RefParmHolder<Integer>(5);
		assertTrue(CollectionUtils.tryGetValueFromMap(TypeInformation.String, TypeInformation.Integer, map, "k", value));
		// A stored null is a hit, so the holder's 5 is replaced by null.
		assertNull(value.getVal());
		assertFalse(CollectionUtils.tryGetValueFromMap(TypeInformation.String, TypeInformation.Integer, map, "x", value));
		// A miss sets the holder to the value type's default, 0 for Integer.
		assertEquals(Integer.valueOf(0), value.getVal());
		assertNull(CollectionUtils.getValueFromMap(map, "k"));
		try {
			// A missing key throws OSKeyNotFoundException instead of returning null.
			CollectionUtils.getValueFromMap(map, "x");
			fail();
		} catch (OSKeyNotFoundException e) {
		}
		assertTrue(CollectionUtils.removeFromMap(map, "k"));
		// The second removal finds nothing and answers false.
		assertFalse(CollectionUtils.removeFromMap(map, "k"));
	}

	@Test
	public void arraysSortConvertAndClear() {
		int[] numbers = { 3, 1, 2 };
		// reverseOrder sorts the primitive array descending: 3, 2, 1, where 1 is at index 2.
		ArrayUtils.sort(numbers, Comparator.reverseOrder());
		assertArrayEquals(new int[] { 3, 2, 1 }, numbers);
		assertEquals(2, ArrayUtils.indexOf(numbers, 1));
		ArrayUtils.reverse(numbers);
		ArrayUtils.clear(numbers, 0, 2);
		// After the reverse the array is 1, 2, 3, and clearing the first two gives 0, 0, 3.
		assertArrayEquals(new int[] { 0, 0, 3 }, numbers);
		assertEquals(Arrays.asList(0, 0, 3), new ArrayList<Integer>(ArrayUtils.fromIterable(numbers)));
		assertArrayEquals(new Integer[] { 1, 2 }, ArrayUtils.convertArray(new String[] { "1", "2" }, Integer.class, Integer::valueOf));
		// The null turns into the default 0 in the int array, which boxes back as 1, 0.
		assertArrayEquals(new Object[] { 1, 0 }, (Object[]) ArrayUtils.toNullableArray(ArrayUtils.toNonNullableArray(new Integer[] { 1, null }, int.class, 0), Integer.class));
		short[] shorts = { 1, 2 };
		ArrayUtils.clear(shorts, 0, 1);
		assertArrayEquals(new short[] { 0, 2 }, shorts);
		StringBuilder[][] grid = (StringBuilder[][]) (Object) ArrayUtils.createStructureArray(StringBuilder.class, 2, 3);
		// Each cell of the 2 by 3 array holds its own instance.
		assertNotSame(grid[0][0], grid[1][2]);
	}

	@Test
	public void linkedListAddsAtTheFrontAndFailsFast() {
		OSLinkedList<String> list = new OSLinkedList<String>();
		list.add("x");
		list.add("y");
		list.addLastNode("z");
		// add puts each item at the front, so x then y gives y, x; addLastNode appends z.
		assertEquals(Arrays.asList("y", "x", "z"), list(list));
		assertEquals("z", list.find("x").getNext().getValue());
		// The last node links to nothing.
		assertNull(list.getLastNode().getNext());
		assertTrue(list.removeNode("x"));
		assertEquals(Arrays.asList("y", "z"), list(list));
		Iterator<String> iterator = list.iterator();
		list.addFirstNode("w");
		try {
			// Changing the list after the iterator was made makes the next call throw.
			iterator.next();
			fail();
		} catch (ConcurrentModificationException e) {
		}
		list.clear();
		try {
			// Removing from an empty list throws IllegalStateException.
			list.removeFirstNode();
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void stackIteratesFromTheTop() {
		OSStack<Integer> stack = new OSStack<Integer>(Arrays.asList(1, 2, 3));
		// Built from 1, 2, 3, the stack has 3 on top and iterates from it.
		assertEquals(Arrays.asList(3, 2, 1), list(stack));
		assertArrayEquals(new Integer[] { 3, 2, 1 }, stack.convertToArray(Integer.class));
		assertEquals(Integer.valueOf(3), stack.pop());
		try {
			// Peeking at an empty stack throws IllegalStateException.
			new OSStack<Integer>().peek();
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void comparerDecidesKeyEquality() {
		HashMapWithEqualityComparator<String, Integer> map = new HashMapWithEqualityComparator<String, Integer>(StringCompareUtils.ORDINAL_IGNORE_CASE);
		map.put("A", 1);
		map.put("a", 2);
		// ORDINAL_IGNORE_CASE makes "A" and "a" one key, so the second put replaces the value.
		assertEquals(1, map.size());
		assertEquals(Integer.valueOf(2), map.get("a"));
		// The key keeps its first spelling, "A".
		assertEquals("A", map.keySet().iterator().next());
		map.put("b", 2);
		// Equal values under distinct keys are both listed.
		assertEquals(Arrays.asList(2, 2), new ArrayList<Integer>(map.values()));
		HashSetWithEqualityComparator<String> set = new HashSetWithEqualityComparator<String>(StringCompareUtils.ORDINAL_IGNORE_CASE);
		assertTrue(set.add("X"));
		assertFalse(set.add("x"));
		assertTrue(set.remove("x"));
		assertTrue(set.isEmpty());
	}

	@Test
	public void comparerCollectionsAnswerInheritedMethodsFromTheirEntries() {
		HashMapWithEqualityComparator<String, Integer> map = new HashMapWithEqualityComparator<String, Integer>(StringCompareUtils.ORDINAL_IGNORE_CASE);
		map.put("A", 1);
		assertEquals(Integer.valueOf(1), map.getOrDefault("a", 0));
		assertEquals(Integer.valueOf(1), map.putIfAbsent("a", 2));
		// compute finds the "A" entry through "a" and stores 1 + 2 = 3.
		assertEquals(Integer.valueOf(3), map.compute("a", (k, v) -> v + 2));
		List<String> visited = new ArrayList<String>();
		map.forEach((k, v) -> visited.add(k + v));
		assertEquals(Arrays.asList("A3"), visited);
		// The clone is separate: adding "b" to it leaves the original at one entry.
		HashMap<String, Integer> mapCopy = (HashMap<String, Integer>) map.clone();
		mapCopy.put("b", 4);
		assertEquals(1, map.size());
		HashSetWithEqualityComparator<String> set = new HashSetWithEqualityComparator<String>(StringCompareUtils.ORDINAL_IGNORE_CASE);
		set.addAll(Arrays.asList("x", "y", "z"));
		assertEquals(3, set.stream().count());
		assertEquals(3, new ArrayList<String>(set).size());
		// removeIf drops "x", then retainAll keeps only "y".
		assertTrue(set.removeIf("X"::equalsIgnoreCase));
		assertTrue(set.retainAll(Arrays.asList("y")));
		assertEquals(Arrays.asList("y"), new ArrayList<String>(set));
		HashSet<String> setCopy = (HashSet<String>) set.clone();
		setCopy.add("w");
		assertEquals(1, set.size());
	}

	@Test
	public void mapEnumeratorNeedsMoveNextAndRestartsOnReset() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("k", 1);
		IDictionaryEnumerator<String, Integer> enumerator = MapEnumerator.getInstance(map);
		try {
			// getKey before the first moveNext throws.
			enumerator.getKey();
			fail();
		} catch (IllegalStateException e) {
		}
		assertTrue(enumerator.moveNext());
		assertEquals("k", enumerator.getKey());
		assertFalse(enumerator.moveNext());
		// reset restarts the walk from the first entry.
		enumerator.reset();
		assertTrue(enumerator.moveNext());
	}

	@Test
	public void yielderStopsAndWrapsFailures() {
		Counter counter = new Counter(true);
		// next returns 1; moveNext then advances to 2, and the following next takes 3.
		assertEquals(Integer.valueOf(1), counter.next());
		assertTrue(counter.moveNext());
		assertEquals(Integer.valueOf(2), counter.getCurrent());
		counter.next();
		try {
			// hasNext runs the fourth step, which throws, and the failure comes wrapped with its
			// message "broken".
			counter.hasNext();
			fail();
		} catch (WrappedException e) {
			assertEquals("broken", e.getMessage());
		}
		Counter done = new Counter(false);
		list(CollectionUtils.asIterable(done));
		assertFalse(done.hasNext());
		// Once exhausted, hasNext is false and getCurrent is null.
		assertNull(done.getCurrent());
	}

	@Test
	public void lazyCallsItsSupplierOnce() {
		int[] calls = { 0 };
		Lazy<String> lazy = new Lazy<String>(() -> "v" + ++calls[0]);
		assertFalse(lazy.isValueCreated());
		assertEquals("v1", lazy.getValue());
		// Both calls give "v1", so the supplier ran only once.
		assertEquals("v1", lazy.getValue());
		assertTrue(lazy.isValueCreated());
	}
}

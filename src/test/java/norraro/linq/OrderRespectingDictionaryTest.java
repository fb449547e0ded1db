/*
 * Checks an order-keeping dictionary whose keys are matched by a case-ignoring comparer taken from
 * LinqMethodsTest. A helper fills it with keys mapped to their positions. Each test then reads the
 * keys, values and entries back in insertion order after a replace or a removal.
 */
package norraro.linq;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import ixtazo.hubedition.util.TypeInformation;

public class OrderRespectingDictionaryTest {

	/**
	 * Maps each key to its index, so ignoringCase("z", "a", "m") holds z=0, a=1, m=2.
	 */
	static OrderRespectingDictionary<String, Integer> ignoringCase(String... keys) {
		OrderRespectingDictionary<String, Integer> dictionary = new OrderRespectingDictionary<String, Integer>(TypeInformation.String, TypeInformation.Integer, LinqMethodsTest.IGNORE_CASE);
		for (int i = 0; i < keys.length; i++)
			dictionary.put(keys[i], i);
		return dictionary;
	}

	@Test
	public void keepsInsertionOrderUnderComparer() {
		OrderRespectingDictionary<String, Integer> dictionary = ignoringCase("z", "a", "m");
		// Putting "A" matches the stored "a" and returns its old value 1; the stored spelling "a"
		// keeps its original slot, as the next three lines show.
		assertEquals(Integer.valueOf(1), dictionary.put("A", 9));
		assertEquals(asList("z", "a", "m"), new ArrayList<String>(dictionary.keySet()));
		assertEquals(asList(0, 9, 2), new ArrayList<Integer>(dictionary.values()));
		assertEquals("[z=0, a=9, m=2]", dictionary.entrySet().toString());
		assertEquals(Integer.valueOf(2), dictionary.get("M"));
		assertNull(dictionary.get("q"));
	}

	@Test
	public void removeMatchesTheListedKeyUnderComparer() {
		OrderRespectingDictionary<String, Integer> dictionary = ignoringCase("z", "B", "m");
		// Removing "b" finds the stored "B" through the comparer and returns its value 1, and the
		// remaining keys close up in order.
		assertEquals(Integer.valueOf(1), dictionary.remove("b"));
		assertEquals(asList("z", "m"), new ArrayList<String>(dictionary.getKeys()));
		assertEquals(asList(0, 2), new ArrayList<Integer>(dictionary.values()));
		assertEquals("[z=0, m=2]", dictionary.entrySet().toString());
	}

	@Test
	public void valuesFillATypedArray() {
		OrderRespectingDictionary<String, Integer> dictionary = ignoringCase("z", "a");
		Integer[] values = dictionary.values().toArray(new Integer[0]);
		assertArrayEquals(new Integer[] { 0, 1 }, values);
		// An array longer than the values gets them copied in from the start and a null written
		// just after the last one, as the Collection toArray contract requires.
		assertArrayEquals(new Integer[] { 0, 1, null }, dictionary.values().toArray(new Integer[] { 7, 7, 7 }));
	}

}

/*
 * Static helpers over Java collections. Most map operations first try to treat the argument as an
 * IDictionary and otherwise fall back to plain Map calls with their own checks, so both kinds of
 * map follow the same add, get, remove and try-get rules. Adds reject a key that is already
 * present, gets of a missing key throw, and try-gets report presence through a RefParmHolder.
 * Further helpers adapt between Iterator, Enumerator, Iterable, Stream and arrays, and wrap
 * Comparison_Lambda for sorting. The class keeps no static state.
 */
package ixtazo.hubedition.util;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import ixtazo.hubedition.util.delegates.Converter;
import ixtazo.hubedition.util.delegates.Func;
import ixtazo.hubedition.util.delegates.Predicate_Lambda;

public class CollectionUtils{
	/**
	 * Callers treat a null result as "not an IDictionary" and take the plain Map branch.
	 */
	private static <K, V> IDictionary<K, V> safeCastToDictionary(Object obj){
		return ClassUtils.safeCastGeneric(obj, IDictionary.class);
	}

	/**
	 * Makes a shallow copy into a new HashMap: keys and values are shared with the source, and
	 * neither the source's ordering nor any IDictionary behaviour is carried over.
	 */
	public static <K, V> Map<K, V> clone(Map<? extends K, ? extends V> map){
		HashMap<K, V> mapClone = new HashMap<K, V>();
		mapClone.putAll(map);
		return mapClone;
	}

	/**
	 * The result is presized to the input and keeps its order, and converter is called once per
	 * element.
	 */
	public static <T, TOutput> ArrayList<TOutput> convertAll(List<? extends T> list, Converter<? super T, ? extends TOutput> converter){
		ArrayList<TOutput> result = new ArrayList<TOutput>(list.size());

		for (T entry : list){
			result.add(converter.execute(entry));
		}

		return result;
	}

	public static <K, V> boolean removeFromMap(IDictionary<? super K, ?> dict, K key){
		return dict.remove$Map(key);
	}

	/**
	 * Map.remove returns null both for a missing key and for a key mapped to null, so presence is
	 * read with containsKey before removing, and that is what is returned.
	 */
	public static <K> boolean removeFromMap(Map<? extends K, ?> map, K key){
		IDictionary<K, ?> dict = safeCastToDictionary(map);
		if (dict != null){
			return removeFromMap(dict, key);
		}else{
			boolean containsKey = map.containsKey(key);
			map.remove(key);
			return containsKey;
		}
	}

	public static <K, V> void addToMap(IDictionary<? super K, ? super V> dict, K key, V value){
		dict.add(key, value);
	}

	/**
	 * Unlike setValueInMap, a key that is already present throws IllegalArgumentException and
	 * leaves the existing value in place.
	 */
	public static <K, V> void addToMap(Map<? super K, ? super V> map, K key, V value){
		IDictionary<K, V> dict = safeCastToDictionary(map);
		if (dict != null){
			addToMap(dict, key, value);
		}else{
			if (map.containsKey(key))
				throw new IllegalArgumentException("An item with the same key has already been added.");
			map.put(key, value);
		}
	}

	public static <K, V> void addToMap(IDictionary<K, V> dict, Map.Entry<K, V> value){
		dict.add(value);
	}

	/**
	 * Plain maps go through the key/value overload, so the duplicate-key check applies to entries
	 * as well.
	 */
	public static <K, V> void addToMap(Map<? super K, ? super V> map, Map.Entry<K, V> value){
		IDictionary<K, V> dict = safeCastToDictionary(map);
		if (dict != null){
			addToMap(dict, value);
		}else{
			addToMap(map, value.getKey(), value.getValue());
		}
	}

	@SafeVarargs
	public static <K, V> HashMap<K, V> asMap(Map.Entry<? extends K, ? extends V>... entries){
		HashMap<K, V> res = new HashMap<K, V>();
		for (Map.Entry<? extends K, ? extends V> entry : entries){
			addToMap(res, entry);
		}
		return res;
	}

	/**
	 * A null iterable gives null, not an empty list. Otherwise the elements are copied into a new
	 * ArrayList in iteration order.
	 */
	public static <T> List<T> asList(Iterable<T> iterable){
		if (iterable == null)
			return null;

		List<T> list = new ArrayList<T>();
		Iterator<T> iter = iterable.iterator();
		while (iter.hasNext()){
			list.add(iter.next());
		}

		return list;
	}

	/**
	 * ConcurrentHashMap does not allow null values, so a null from putIfAbsent means value was
	 * just stored, and value is returned. Otherwise the value already mapped wins and value is
	 * dropped. Example: with map {a=1}, the call (a, 2) returns 1 and the map stays {a=1}.
	 */
	public static <K, V> V getOrAddToConcurrentHashMap(ConcurrentHashMap<K, V> map, K key, V value){
		V v = map.putIfAbsent(key, value);
		if (v == null)
			return value;
		return v;
	}

	/**
	 * Returns true only when this call inserted the pair; an existing mapping is never replaced.
	 */
	public static <K, V> boolean tryAddToConcurrentHashMap(ConcurrentHashMap<K, V> map, K key, V value){
		V v = map.putIfAbsent(key, value);
		if (v == null)
			return true;
		return false;
	}

	/**
	 * A null from get means the key is absent, since ConcurrentHashMap stores no nulls. When the
	 * key is absent the holder is left untouched, unlike tryGetValueFromMap, which writes a
	 * default.
	 */
	public static <K, V> boolean tryGetValueFromConcurrentHashMap(ConcurrentHashMap<? extends K, ? extends V> map, K key, RefParmHolder<V> value){
		V val = map.get(key);
		boolean contains = val != null;
		if (contains)
			value.setVal(val);
		return contains;
	}

	public static <K, V> boolean tryGetValueFromMap(TypeInformation<? extends K> keyType, TypeInformation<? extends V> valueType, IDictionary<? super K, V> dict, K key, RefParmHolder<V> value){
		return dict.tryGetValue(key, value);
	}

	/**
	 * containsKey is consulted only when get returns null. That separates a key mapped to null
	 * (true, and the holder gets null) from a missing key (false, and the holder gets the default
	 * ClassUtils gives for valType).
	 */
	public static <K, V> boolean tryGetValueFromMap(TypeInformation<? extends K> keyType, TypeInformation<? extends V> valType, Map<? extends K, ? extends V> map, K key, RefParmHolder<V> value){
		IDictionary<K, V> dict = safeCastToDictionary(map);
		if (dict != null){
			return tryGetValueFromMap(keyType, valType, dict, key, value);
		}else{
			V val = map.get(key);
			boolean contains = val != null || map.containsKey(key);
			if (contains)
				value.setVal(val);
			else
				value.setVal(ClassUtils.getDefaultValue(valType));
			return contains;
		}
	}

	/**
	 * Entries are written in the TreeMap's ascending key order as new SimpleEntry copies, so later
	 * changes to the map do not show in the array. Example: 3 entries with startIndex 2 and an
	 * array of length 4 give 5 > 4, which throws before anything is written.
	 */
	public static <K, V> void copyToArrayfromTreeMap(TreeMap<? extends K, ? extends V> a, Map.Entry<? super K, ? super V>[] array, int startIndex)
		{
			if (a.size() + startIndex > array.length)
				throw new IllegalArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length.");

			int index = startIndex;
			for (Map.Entry<? extends K, ? extends V> entry : a.entrySet()){
				array[index++] = new AbstractMap.SimpleEntry<K, V>(entry);
			}
		}

	public static <K, V> V getValueFromMap(IDictionary<? super K, ? extends V> dict, K key){
		return dict.getItem(key);
	}

	/**
	 * A key mapped to null returns null; only a key that is truly absent throws
	 * OSKeyNotFoundException.
	 */
	public static <K, V> V getValueFromMap(Map<? extends K, ? extends V> map, K key){
		IDictionary<K, ? extends V> dict = safeCastToDictionary(map);
		if (dict != null){
			return getValueFromMap(dict, key);
		}else{
			V ret = map.get(key);
			if (ret == null && !map.containsKey(key)){
				throw new OSKeyNotFoundException();
			}
			return ret;
		}
	}

	public static <K, V> void setValueInMap(IDictionary<? super K, ? super V> dict, K key, V value){
		dict.setItem(key, value);
	}

	/**
	 * Overwrites any existing value, unlike addToMap.
	 */
	public static <K, V> void setValueInMap(Map<? super K, ? super V> map, K key, V value){
		IDictionary<K, V> dict = safeCastToDictionary(map);
		if (dict == null){
			map.put(key, value);
		}else{
			setValueInMap(dict, key, value);
		}
	}

	/**
	 * Takes the element from the head of the list. poll returns null both for an empty list and
	 * for a stored null element, so either case throws IllegalStateException.
	 */
	public static <T> T dequeueFromQueue(LinkedList<? extends T> list){
		T ret = list.poll();
		if (ret == null)
			throw new IllegalStateException("Queue empty.");
		else
			return ret;
	}

	/**
	 * Builds an entry that holds the defaults ClassUtils gives for the two types.
	 */
	public static <K, V> Map.Entry<K, V> createMapEntry(TypeInformation<? extends K> keyType, TypeInformation<? extends V> valueType){
		K key = ClassUtils.getDefaultValue(keyType);
		V value = ClassUtils.getDefaultValue(valueType);
		return new AbstractMap.SimpleEntry<K, V>(key, value);
	}

	/**
	 * Entries in key or value position are rendered recursively, and null parts become empty text.
	 * For example, key 1 with the value entry (a, null) gives "[1, [a, ]]".
	 */
	public static String mapEntryToString(Map.Entry<?, ?> entry){
		String keyStr = "";
		String valueStr = "";

		if (entry.getKey() != null){
			if (entry.getKey() instanceof Map.Entry<?, ?>){
				keyStr = mapEntryToString((Map.Entry<?, ?>)entry.getKey());
			}else{
				keyStr = entry.getKey().toString();
			}
		}
		if (entry.getValue() != null){
			if (entry.getValue() instanceof Map.Entry<?, ?>){
				valueStr = mapEntryToString((Map.Entry<?, ?>)entry.getValue());
			}else{
				valueStr = entry.getValue().toString();
			}
		}

		return '[' + keyStr + ", " + valueStr + ']';
	}

	public static <T> Enumerator<T> asEnumerator(Iterator<? extends T> iterator){
		return new IEnumeratorImpl<T>(iterator);
	}

	public static <T> Iterator<T> asIterator(Enumerator<? extends T> enumerator){
		return new IteratorImpl<T>(enumerator);
	}

	/**
	 * A null map gives null. The adapter is a live view: size and iteration read the map on each
	 * call, and add writes through to it.
	 */
	public static <K, V> Collection<Map.Entry<K, V>> asCollection(Map<K, V> map)
	{
		/**
		 * This class is just to allow us to treat any dictionary as a collection of entries. The methods included
		 * are just what we need those to do for our purposes.
		 */
		@SuppressWarnings("serial")
		class MapCollectionAdapter extends AbstractCollection<Map.Entry<K, V>>{
			private Map<K, V> map;

			MapCollectionAdapter(Map<K, V> map){
				this.map = map;
			}

			@Override
			public boolean add(final Map.Entry<K, V> a){
				// An entry whose key is already mapped is refused with false, and the stored value
				// is kept.
				if (!map.containsKey(a.getKey())){
					map.put(a.getKey(), a.getValue());
					return true;
				}
				return false;
			}

			@Override
			public Iterator<Map.Entry<K, V>> iterator(){
				// IDictionary maps are iterated through their own enumerator, adapted back to an
				// Iterator.
				IDictionary<K, V> dict = CollectionUtils.safeCastToDictionary(map);
				if (dict != null){
					return asIterator(dict.getEnumerator());
				}else{
					return map.entrySet().iterator();
				}
			}

			@Override
			public int size(){
				return map.size();
			}
		}

		return (map == null) ? null : new MapCollectionAdapter(map);
	}

	/**
	 * Every call to iterator() hands back the same iterator object, so the Iterable can be
	 * traversed only once; a second for-each finds it already exhausted.
	 */
	public static <T> Iterable<T> asIterable(final Iterator<T> iter){
		return new Iterable<T>(){
			@Override
			public Iterator<T> iterator(){
				return iter;
			}
		};
	}

	public static Iterable<Character> asIterable(String str){
		if (str == null)
			return null;
		/**
		 * This class is just to allow us to treat any string as a character list. The methods included
		 * are just what we need.
		 */
		class IterableString implements Iterable<Character>, Iterator<Character>
		{
			private String str;
			/**
			 * count is the index of the next character to return. Because the object is its own
			 * iterator, one instance supports a single pass.
			 */
			private int count = 0;

			IterableString(String str){
				this.str = str;
			}

			@Override
			public boolean hasNext(){
				return count < str.length() ? true : false;
			}

			@Override
			public Character next(){
				// Example for "ab": the first call moves count from 0 to 1 and returns charAt(0),
				// which is 'a'. After the second call count equals the length, so a third call
				// throws.
				if (count == str.length())
					throw new NoSuchElementException();
				else
					count++;

				return str.charAt(count - 1);
			}

			@Override
			public void remove(){
				throw new UnsupportedOperationException();
			}

			@Override
			public Iterator<Character> iterator(){
				return this;
			}
		}

		return new IterableString(str);
	}

	public static void dispose(Iterator<?> i)
		{
			// Only iterators that also implement IDisposable are disposed; any other iterator is
			// left as is.
			IDisposable disposable = ClassUtils.safeCast(i, IDisposable.class);
			if (disposable != null)
				disposable.dispose();
		}

	public static void dispose(Enumerator<?> i)
		{
			i.dispose();
		}

	public static <T> int binarySearch(List<? extends T> list, int index, int length,
			T value, Comparator<? super T> comparator)
	{
		// The search covers positions index through index + length - 1. That range must already be
		// sorted by comparator for Collections.binarySearch to give a defined answer.
		List<? extends T> a = list.subList(index, index + length);
		return Collections.binarySearch(a, value, comparator);
	}

	public static <T> void sort(List<? extends T> list, final Comparison_Lambda<? super T> comparison)
	{
			// The anonymous Comparator only forwards to comparison.execute, which routes checked
			// exceptions from the lambda through WrappedException.
			Collections.sort(list, new Comparator<T>() {
				@Override
				public int compare(T a1, T a2) {
					return comparison.execute(a1, a2);
				}
			});
	}

	/**
	 * Stops at the first element that satisfies predicate. An empty iterable gives false.
	 */
	public static <T> boolean exists(Iterable<T> items, Predicate_Lambda<T> predicate)
	{
		Iterator<T> iter = items.iterator();
		while (iter.hasNext()){
			if (predicate.execute(iter.next()))
				return true;
		}
		return false;
	}

	public static <T> void reverse(ArrayList<T> list)
	{
		if (list == null)
			return;

		int listSize = list.size();
		// Example with 5 elements: half is 2, so pairs (0,4) and (1,3) are swapped and index 2
		// stays put. With 4 elements half is also 2, and all four elements move.
		int half = listSize / 2;
		T temp;

		//Exchange values from start and end, going towards the middle
		for (int i = 0, j = listSize - 1; i < half; i++, j--){
			temp = list.get(i);
			list.set(i, list.get(j));
			list.set(j, temp);
		}
	}

	public static <T> void addAll(List<T> list, List<T> values){
		for (T t : values){
			list.add(t);
		}
	}

	@SafeVarargs
	public static <T> void addAll(List<T> list, T... values){
		for (T t : values){
			list.add(t);
		}
	}

	/**
	 * The comparator decides both the order and which keys are equal, so source keys it treats as
	 * equal collapse into one entry.
	 */
	public static <T, U> TreeMap<T, U> createTreeMap(Map<T, U> sortedDictionary, Comparator<T> comparator)
	{
		TreeMap<T, U> result = new TreeMap<T, U>(comparator);
		result.putAll(sortedDictionary);
		return result;
	}

	public static <T, U> boolean removeFromTreeMap(TreeMap<T, U> sortedDictionary, T key)
	{
		// Checked up front so that a null key fails with this message, whatever the TreeMap's
		// comparator would do with null.
		if (key == null)
			throw new NullPointerException("Key is null");

		boolean existsOnMap = sortedDictionary.containsKey(key);
		if (existsOnMap)
			sortedDictionary.remove(key);
		return existsOnMap;
	}

	public static <T, U> boolean tryGetValueFromTreeMap(TypeInformation<? extends T> keyType, TypeInformation<? extends U> valueType, TreeMap<T, U> sortedDictionary, T key, RefParmHolder<? super U> value)
	{
		U val = sortedDictionary.get(key);
		// Follows the same presence rule as tryGetValueFromMap: containsKey separates a key mapped
		// to null from a missing key, and a missing key leaves the default for valueType in the
		// holder.
		boolean exists = val != null || sortedDictionary.containsKey(key);

		if (exists)
			value.setVal(val);
		else
			value.setVal(ClassUtils.getDefaultValue(valueType));

		return exists;
	}

	/**
	 * No length check is made first. If the array is too short, ArrayIndexOutOfBoundsException is
	 * thrown after the earlier slots have already been filled.
	 */
	public static <T> void copyTo(Collection<T> items, T[] array, int arrayIndex) {
		for (T t : items) {
			array[arrayIndex++] = t;
		}
	}

	public static <T> void hashSetIntersect(Set<T> set, Iterable<T> values) {
		if (values == null) {
			throw new IllegalArgumentException("Value cannot be null.\n Parameter name : other");
		}
		// values is copied to a list first because retainAll needs a Collection. set keeps only
		// the elements that also occur in values.
		set.retainAll(asList(values));
	}

	public static <K, V> boolean removeFromMap(Map<K, V> map, Map.Entry<K, V> value) {
		// The entry is removed only when its key is present and the stored value matches by
		// ClassUtils.objectComparison. A matching key with a different value leaves the map
		// unchanged and returns false.
		if (map.containsKey(value.getKey()) && ClassUtils.objectComparison(map.get(value.getKey()), value.getValue())) {
			map.remove(value.getKey());
			return true;
		}
		return false;
	}

	public static <T> java.util.stream.Stream<T> toStream(Iterable<T> iterable, boolean parallel) {
		// A null iterable gives an empty stream rather than an exception.
		return iterable == null ? java.util.stream.Stream.<T>empty() : StreamSupport.<T>stream(iterable.spliterator(), parallel);
	}

	public static <T> T[] toArray(java.util.stream.Stream<? extends T> stream, final Class<T> type) {
		// The generator receives the element count from the stream, so the array is created with
		// exactly that length and the requested component type.
		return stream.toArray(size -> ArrayUtils.createGenericArray(type, new int[]{size}));
	}

	public static <T> T[] toArray(Iterable<? extends T> iterable, Class<T> type) {
		return toArray(toStream(iterable, false), type);
	}

	public static <T, U> T[] toArray(Iterable<U> iterable, Func.Func1_Lambda<? super U, ? extends T> mapper, Class<T> type) {
		return toArray(toStream(iterable, false).map(mapper), type);
	}

	public static <T> T[] toArrayOfFirstElementType(Iterable<? extends T> iterable) {
		// The array type is the runtime class of the first element. The iterable is traversed
		// twice, once to find that element and once for the copy, so it must support repeated
		// iteration. An empty iterable throws NoSuchElementException. A later element whose class
		// is not assignable to the first element's class throws ArrayStoreException; for example,
		// [Integer 1, Long 2] fails on the Long.
		return toArray(iterable, (Class<T>) toStream(iterable, false).findFirst().get().getClass());
	}
}

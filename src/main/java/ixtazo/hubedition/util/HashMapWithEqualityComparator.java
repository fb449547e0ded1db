package ixtazo.hubedition.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys are stored wrapped in KeyWrapper, so lookups use the comparator's equals and hash code
 * instead of the key's own. All entries live in actualMap.
 */
public class HashMapWithEqualityComparator<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1025181983414320770L;
	private IEqualityComparator<K> comparator;
	private HashMap<KeyWrapper<K>, V> actualMap = new HashMap<KeyWrapper<K>, V>();

	public HashMapWithEqualityComparator(Map<K, V> c, IEqualityComparator<K> comparator) {
		// Must be set before putAll, because every wrap captures the comparator.
		this.comparator = comparator;
		this.putAll(c);
	}

	public HashMapWithEqualityComparator(IEqualityComparator<K> comparator) {
		this.comparator = comparator;
	}

	private KeyWrapper<K> wrap(K key) {
		return new KeyWrapper<K>(key, comparator);
	}

	public void clear() {
		actualMap.clear();
	}

	public boolean containsKey(Object key) {
		// The key is wrapped anew on each lookup. The new wrapper matches the stored one when the
		// comparator calls the keys equal.
		return actualMap.containsKey(wrap((K) key));
	}

	public boolean containsValue(Object value) {
		return actualMap.containsValue(value);
	}

	/**
	 * Returns a new set of copied entries. Changing it or its entries does not change this map.
	 */
	public Set<Entry<K, V>> entrySet() {
		Set<Entry<K, V>> set = new HashSet<Entry<K, V>>();
		for(Entry<KeyWrapper<K>, V> entry:actualMap.entrySet()) {
			set.add(new AbstractMap.SimpleEntry<K, V>(entry.getKey().getKey(), entry.getValue()));
		}
		return set;
	}

	public V get(Object key) {
		return actualMap.get(wrap((K) key));
	}

	public boolean isEmpty() {
		return actualMap.isEmpty();
	}

	/**
	 * The same copy rule as entrySet applies.
	 */
	public Set<K> keySet() {
		Set<K> set = new HashSet<K>();
		for(Entry<KeyWrapper<K>, V> entry:actualMap.entrySet()) {
			set.add(entry.getKey().getKey());
		}
		return set;
	}

	public V put(K key, V value) {
		return actualMap.put(wrap(key), value);
	}

	public void putAll(Map<? extends K, ? extends V> m) {
		for(Entry<? extends K, ? extends V> entry: m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public V remove(Object key) {
		return actualMap.remove(wrap((K) key));
	}

	public int size() {
		return actualMap.size();
	}

	public Collection<V> values() {
		Collection<V> set = new ArrayList<V>();
		for(Entry<KeyWrapper<K>, V> entry: actualMap.entrySet()) {
			set.add(entry.getValue());
		}
		return set;
	}

}

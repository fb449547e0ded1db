/*
 * A HashMap whose key equality and hashing come from an IEqualityComparator rather than from the
 * keys' own methods. Every entry lives in actualMap under a KeyWrapper that holds the key and the
 * comparator. Each override wraps the incoming key, delegates to actualMap, and unwraps keys on
 * the way out. The views returned by entrySet, keySet and values are built fresh on each call.
 */
package ixtazo.hubedition.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class HashMapWithEqualityComparator<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1025181983414320770L;
	private IEqualityComparator<K> comparator;
	/**
	 * Initialised before the constructor bodies run, so the putAll in the copying constructor
	 * already has a map to fill.
	 */
	private HashMap<KeyWrapper<K>, V> actualMap = new HashMap<KeyWrapper<K>, V>();

	/**
	 * comparator is assigned before putAll because put wraps each key with it; in the other order,
	 * keys would be wrapped with a null comparator and hashed by their own hashCode.
	 */
	public HashMapWithEqualityComparator(Map<K, V> c, IEqualityComparator<K> comparator) {
		this.comparator = comparator;
		this.putAll(c);
	}

	public HashMapWithEqualityComparator(IEqualityComparator<K> comparator) {
		this.comparator = comparator;
	}

	/**
	 * A new wrapper is made per call, and lookups still match because KeyWrapper equality and
	 * hashing depend only on the key and the comparator.
	 */
	private KeyWrapper<K> wrap(K key) {
		return new KeyWrapper<K>(key, comparator);
	}

	public void clear() {
		actualMap.clear();
	}

	public boolean containsKey(Object key) {
		return actualMap.containsKey(wrap((K) key));
	}

	public boolean containsValue(Object value) {
		// Values are not wrapped, so they are matched with their own equals.
		return actualMap.containsValue(value);
	}

	public Set<Entry<K, V>> entrySet() {
		// A snapshot: adding to or removing from the returned set leaves the map unchanged, and
		// setValue on an entry does not write back.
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

	public Set<K> keySet() {
		// A plain HashSet uses the keys' own equals and hashCode, so two keys that the comparator
		// keeps apart but that are equal by their own equals become one element.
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
		Collection<V> list = new ArrayList<V>();
		for(Entry<KeyWrapper<K>, V> entry: actualMap.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	// HashMap's own versions of the methods below work on its inherited table, which stays empty,
	// so they go to actualMap instead.
	public V getOrDefault(Object key, V defaultValue) {
		return actualMap.getOrDefault(wrap((K) key), defaultValue);
	}

	public V putIfAbsent(K key, V value) {
		return actualMap.putIfAbsent(wrap(key), value);
	}

	public boolean remove(Object key, Object value) {
		return actualMap.remove(wrap((K) key), value);
	}

	public boolean replace(K key, V oldValue, V newValue) {
		return actualMap.replace(wrap(key), oldValue, newValue);
	}

	public V replace(K key, V value) {
		return actualMap.replace(wrap(key), value);
	}

	public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
		// The mapping function receives the caller's key, not the wrapper that actualMap passes to
		// the lambda.
		return actualMap.computeIfAbsent(wrap(key), k -> mappingFunction.apply(key));
	}

	public V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		return actualMap.computeIfPresent(wrap(key), (k, v) -> remappingFunction.apply(key, v));
	}

	public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
		return actualMap.compute(wrap(key), (k, v) -> remappingFunction.apply(key, v));
	}

	public V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
		return actualMap.merge(wrap(key), value, remappingFunction);
	}

	public void forEach(BiConsumer<? super K, ? super V> action) {
		actualMap.forEach((k, v) -> action.accept(k.getKey(), v));
	}

	public void replaceAll(BiFunction<? super K, ? super V, ? extends V> function) {
		actualMap.replaceAll((k, v) -> function.apply(k.getKey(), v));
	}

	/**
	 * The copy gets its own actualMap, so changing one map leaves the other as it is.
	 */
	public Object clone() {
		// super.clone copies the fields, including the shared comparator, so only actualMap needs
		// replacing; HashMap.clone is shallow, so wrappers, keys and values stay shared.
		HashMapWithEqualityComparator<K, V> result = (HashMapWithEqualityComparator<K, V>) super.clone();
		result.actualMap = (HashMap<KeyWrapper<K>, V>) actualMap.clone();
		return result;
	}

}

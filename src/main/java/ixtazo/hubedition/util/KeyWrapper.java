/*
 * Pairs a key with an optional IEqualityComparator so that hash-based Java collections compare and
 * hash keys by that comparator, or by the key's own methods when the comparator is null.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;

public class KeyWrapper<K> implements Serializable {
	private static final long serialVersionUID = 5524549456043666360L;
	
	private K key;
	private IEqualityComparator<K> comparator;
	
	public K getKey() {
		return key;
	}
	
	public KeyWrapper(K key, IEqualityComparator<K> comparator) {
		this.key = key;
		this.comparator = comparator;
	}

	@Override
	public int hashCode() {
		return comparator != null ? comparator.getHashCode(key) : key.hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof KeyWrapper<?>) {
			KeyWrapper<K> that = (KeyWrapper<K>) o;
			// Only this side's comparator is used; with none, a null key throws
			// NullPointerException here and in hashCode.
			return this.comparator != null ? this.comparator.equals(this.key, that.key) : this.key.equals(that.key);
		} else
			return false;
	}
}

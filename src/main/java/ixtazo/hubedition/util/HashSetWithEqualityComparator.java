package ixtazo.hubedition.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Elements are held wrapped in KeyWrapper, so membership follows the comparator rather than the
 * element's own equals and hash code.
 */
public class HashSetWithEqualityComparator<K> extends HashSet<K> {

	private static final long serialVersionUID = 1025181983414320770L;
	private IEqualityComparator<K> comparator;
	private HashSet<KeyWrapper<K>> actualSet = new HashSet<KeyWrapper<K>>();

	public HashSetWithEqualityComparator(Set<K> c, IEqualityComparator<K> comparator) {
		// The comparator must be set before addAll, which wraps each element with it.
		this.comparator = comparator;
		addAll(c);
	}

	public HashSetWithEqualityComparator(IEqualityComparator<K> comparator) {
		this.comparator = comparator;
	}

	private KeyWrapper<K> wrap(K key) {
		return new KeyWrapper<K>(key, comparator);
	}

	public boolean addAll(Collection<? extends K> c) {
		// True when at least one element was new under the comparator.
		boolean actualModified = false;
		for(K item: c) {
			if (add(item))
				actualModified = true;
		}
		return actualModified;
	}

	/**
	 * Iterates over a copy, so removing through this iterator does not affect the set.
	 */
	public Iterator<K> iterator() {
		HashSet<K> set = new HashSet<K>();
		for(KeyWrapper<K> entry:actualSet) {
			set.add(entry.getKey());
		}
		return set.iterator();
	}

	public int size() {
		return actualSet.size();
	}

	public boolean isEmpty() {
		return actualSet.isEmpty();
	}

	public boolean contains(Object key) {
		return actualSet.contains(wrap((K) key));
	}

	public boolean add(K key) {
		return actualSet.add(wrap(key));
	}

	public boolean remove(Object key) {
		return actualSet.remove(wrap((K) key));
	}

	public void clear() {
		actualSet.clear();
	}

}

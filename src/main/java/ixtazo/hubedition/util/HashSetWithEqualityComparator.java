package ixtazo.hubedition.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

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
	 * Iterates over actualSet, so removing through this iterator removes from the set.
	 */
	public Iterator<K> iterator() {
		final Iterator<KeyWrapper<K>> iterator = actualSet.iterator();
		return new Iterator<K>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public K next() {
				return iterator.next().getKey();
			}

			public void remove() {
				iterator.remove();
			}
		};
	}

	// HashSet's own spliterator and toArray work on its inherited map, which stays empty, so these
	// go through the iterator instead.
	public Spliterator<K> spliterator() {
		return Spliterators.spliterator(this, Spliterator.DISTINCT);
	}

	public Object[] toArray() {
		return toArray(new Object[0]);
	}

	public <T> T[] toArray(T[] a) {
		return CollectionUtils.asList(this).toArray(a);
	}

	/**
	 * The copy gets its own actualSet, so changing one set leaves the other as it is.
	 */
	public Object clone() {
		HashSetWithEqualityComparator<K> result = (HashSetWithEqualityComparator<K>) super.clone();
		result.actualSet = (HashSet<KeyWrapper<K>>) actualSet.clone();
		return result;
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

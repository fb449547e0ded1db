/*
 * Builds a key-to-group index eagerly: create runs the key and element selectors over the source
 * once, appending each projected element to the Grouping for its key. After that, get and iterator
 * only read the dictionary. Grouping is a private list-backed group, returned both by get and by
 * iteration.
 */
package norraro.linq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.IEqualityComparator;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func.Func1_Lambda;

/**
 * Lookup built at once from a source. The groups are kept in an OrderRespectingDictionary, so
 * they come in the order their keys first appeared, and keys match under the given comparer.
 */
public class Lookup<TKey, TElement> implements ILookup<TKey, TElement> {

	private OrderRespectingDictionary<TKey, Grouping<TKey, TElement>> groupings;

	private Lookup(TypeInformation<TKey> keyType, TypeInformation<TElement> elementType, IEqualityComparator<TKey> comparer) {
		// The dictionary's value type information is built from Grouping.class with both type
		// arguments, so it matches the groups stored in it.
		this.groupings = new OrderRespectingDictionary<TKey, Grouping<TKey, TElement>>(keyType, TypeInformation.get(Grouping.class, keyType, elementType), comparer);
	}

	/**
	 * The source is walked exactly once, here. Each group keeps the key of its first element, and
	 * its elements in source order.
	 */
	public static <TKey, TElement, TSource> Lookup<TKey, TElement> create(TypeInformation<TKey> keyType, TypeInformation<TElement> elementType, TypeInformation<TSource> sourceType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Func1_Lambda<TSource, TElement> elementSelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		// All three arguments are checked before source is iterated, so a null argument throws
		// without reading any element.
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (keySelector == null) {
			throw new IllegalArgumentException("keySelector");
		}
		if (elementSelector == null) {
			throw new IllegalArgumentException("elementSelector");
		}
		Lookup<TKey, TElement> lookup = new Lookup<TKey, TElement>(keyType, elementType, comparer);
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				TKey key = keySelector.execute(item);
				// A null result means the key is new, so a group is created for it. Example: keys
				// a, b, a give two groups, with a holding the first and third elements.
				Grouping<TKey, TElement> grouping = lookup.groupings.get(key);
				if (grouping == null) {
					grouping = new Grouping<TKey, TElement>(key);
					lookup.groupings.add(key, grouping);
				}
				grouping.elements.add(elementSelector.execute(item));
			}
		} finally {
			// Runs even if a selector throws; in that case no lookup is returned.
			CollectionUtils.dispose(en);
		}
		return lookup;
	}

	@Override
	public Iterable<TElement> get(TKey key) {
		Grouping<TKey, TElement> grouping = groupings.get(key);
		// An unknown key gets an empty immutable list rather than null, so callers can iterate the
		// result directly.
		return grouping != null ? grouping : Collections.<TElement>emptyList();
	}

	@Override
	public Iterator<IGrouping<TKey, TElement>> iterator() {
		// The unmodifiable wrapper makes remove on this iterator throw, so groups cannot be
		// deleted while iterating.
		return Collections.<IGrouping<TKey, TElement>>unmodifiableCollection(groupings.values()).iterator();
	}

	private static final class Grouping<TKey, TElement> implements IGrouping<TKey, TElement> {

		private TKey key;
		private ArrayList<TElement> elements = new ArrayList<TElement>();

		public Grouping(TKey key) {
			this.key = key;
		}

		@Override
		public TKey getKey() {
			return key;
		}

		@Override
		public Iterator<TElement> iterator() {
			return elements.iterator();
		}
	}

}

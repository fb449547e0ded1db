/*
 * Lazy distinct sequence: setup stores source and comparer, and each iterator call makes a
 * DistinctIterator with its own visited set.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.IEqualityComparator;

class DistinctIterable implements Iterable {

	Iterable source;

	IEqualityComparator comparer;

	public Iterable setup(final Iterable source, final IEqualityComparator comparer) {
		this.source = source;
		this.comparer = comparer;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new DistinctIterator(this).setup(source,comparer);
	}
}

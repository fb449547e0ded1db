/*
 * Lazily produces a run of consecutive integers; setup stores the bounds and returns this so
 * construction and configuration chain in one expression.
 */
package norraro.linq;

import java.util.Iterator;

class RangeIterable implements Iterable<Integer> {

	int start;

	int count;

	public Iterable<Integer> setup(final int start, final int count) {
		this.start = start;
		this.count = count;

		return this;
	}

	@Override
	public Iterator<Integer> iterator() {
		// Each call builds a fresh RangeIterator with the bounds as they are now, so separate
		// iterations never share a position.
		return new RangeIterator(this).setup(start,count);
	}
}

/*
 * Yields each element of source the first time it appears and keeps the elements already returned
 * in a set built from comparer. The set lives in the iterator, so it grows with the number of
 * distinct elements.
 */
package norraro.linq;

import java.util.HashSet;
import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.HashSetWithEqualityComparator;
import ixtazo.hubedition.util.IEqualityComparator;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

class DistinctIterator extends Yielder {

	HashSet visitedElements;

	Iterator elementIter;

	Object element;

	Iterable source;

	IEqualityComparator comparer;

	final DistinctIterable outer;

	DistinctIterator(DistinctIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source, final IEqualityComparator comparer) {
		this.source = source;
		this.comparer = comparer;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				if (source == null)
					throw new IllegalArgumentException("source");

				// The set is built on the first advance, and comparer decides equality. For source
				// [a, b, a], where both a elements compare equal, the calls yield a, then b, and
				// the second a is skipped.
				visitedElements = new HashSetWithEqualityComparator(comparer);
				elementIter = source.iterator();
		}

		try {
			while (skipLoopCondition || elementIter.hasNext()) {
				// Loop body
				if (!skipLoopCondition) {
					element = elementIter.next();
				}

				switch (currentStatement) {
					case 1:
						break;

					default:
						// A repeated element falls out of the switch to resetControlVariables and
						// moves on to the next element without yielding.
						if (!visitedElements.contains(element)) {
							visitedElements.add(element);
							return yieldReturn(element, 1, true);
						}
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			if (!isReturningThroughYieldReturn()) {
				CollectionUtils.dispose(elementIter);
			}
		}

		return yieldBreak();
	}

	@Override
	public void dispose() {
		try {
			if (elementIter != null) {
				CollectionUtils.dispose(elementIter);
				elementIter = null;
			}
		}
		catch (Exception exception) {
			WrappedException.wrapExceptionIfNeeded(exception);
		}

	}
}

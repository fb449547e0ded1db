/*
 * Yields every element of source for which predicate returns true, skipping the rest, as a loop
 * that suspends at each yield. The first advance call checks the arguments and opens the source
 * iterator; later calls resume right after the previous yield and continue the scan.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class WhereIterator extends Yielder {

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func1_Lambda predicate;

	final WhereIterable outer;

	WhereIterator(WhereIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source, final Func.Func1_Lambda predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// Argument checks run on the first advance call, not when the iterator is created.
				if (source == null)
					throw new IllegalArgumentException("source");

				if (predicate == null)
					throw new IllegalArgumentException("predicate");

				elementIter = source.iterator();
		}

		try {
			while (skipLoopCondition || elementIter.hasNext()) {
				// Loop body
				if (!skipLoopCondition) {
					element = elementIter.next();
				}

				switch (currentStatement) {
					// Resume position: breaks out of the switch to reset the control state and
					// test hasNext again.
					case 1:
						break;

					default:
						// A rejected element falls out of the switch and the loop continues. For
						// 1, 2, 3, 4 with an even test this yields 2, 4. The result must be a
						// non-null Boolean, else unboxing throws.
						if (((Boolean)predicate.execute(element))) {
							return yieldReturn(element, 1, true);
						}
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			// The source iterator closes when the scan ends or throws, but stays open while
			// suspended at a yield.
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

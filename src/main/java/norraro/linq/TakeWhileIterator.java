/*
 * Yields elements of source from the start until predicate first returns false, then stops without
 * reading further. The first advance call checks the arguments and opens the source iterator; each
 * later call resumes after the previous yield and tests the next element.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class TakeWhileIterator extends Yielder {

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func1_Lambda predicate;

	final TakeWhileIterable outer;

	TakeWhileIterator(TakeWhileIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Func.Func1_Lambda predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// Argument errors appear on the first advance call, not at setup.
				if (source == null)
					throw new IllegalArgumentException("source");

				if (predicate == null)
					throw new IllegalArgumentException("predicate");

				elementIter = source.iterator();
		}

		try {
			loop: while (skipLoopCondition || elementIter.hasNext()) {
				// Loop body
				if (!skipLoopCondition) {
					// On resume, skipLoopCondition skips this read so the element already yielded
					// is not read again.
					element = elementIter.next();
				}

				switch (currentStatement) {
					// Resume position after a yield: resets the control state and goes back to the
					// hasNext test.
					case 1: // Loop continue position
						resetControlVariables();
						continue loop;

					default:
						// The predicate result is unboxed as Boolean: a null result gives
						// NullPointerException and a non-Boolean gives ClassCastException. For 1,
						// 2, 5, 3 with n less than 3 this yields 1, 2 and stops at 5 without
						// reading 3.
						if (((Boolean)predicate.execute(element))) {
							return yieldReturn(element, 1, true);
						}
				}
				// Stop at the first element that fails the predicate
				break loop;
			} // loop
		}
		finally {
			// The source iterator is released once the loop stops or throws, but stays open while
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

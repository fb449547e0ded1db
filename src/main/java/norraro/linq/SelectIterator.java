/*
 * Lazily maps each element of source through selector. The first advance call checks the arguments
 * and opens the source iterator; each call then reads one element and yields its mapped value,
 * suspending inside the loop until the next call resumes it.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class SelectIterator extends Yielder {

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func1_Lambda selector;

	final SelectIterable outer;

	SelectIterator(SelectIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source, final Func.Func1_Lambda selector) {
		this.source = source;
		this.selector = selector;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// Argument errors surface on the first advance call, not when the iterator is set
				// up.
				if (source == null)
					throw new IllegalArgumentException("source");

				if (selector == null)
					throw new IllegalArgumentException("selector");

				elementIter = source.iterator();
		}

		try {
			while (skipLoopCondition || elementIter.hasNext()) {
				// Loop body
				if (!skipLoopCondition) {
					element = elementIter.next();
				}

				switch (currentStatement) {
					// Resume position after a yield: falls through to reset the control state
					// before the next hasNext test.
					case 1:
						break;

					default:
						return yieldReturn(selector.execute(element), 1, true);
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			// The source iterator is released when the loop ends or throws, but stays open while
			// the method is suspended in a yield.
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

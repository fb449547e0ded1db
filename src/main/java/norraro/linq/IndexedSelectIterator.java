/*
 * Yields selector(element, index) for each element of source, with the index counting from zero in
 * source order; for example, [a, b] gives selector(a, 0) then selector(b, 1). The null checks and
 * the opening of the source iterator happen on the first advance. The source iterator stays open
 * between yields until the end or dispose.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class IndexedSelectIterator extends Yielder {

	int i;

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func2_Lambda selector;

	final IndexedSelectIterable outer;

	IndexedSelectIterator(IndexedSelectIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source, final Func.Func2_Lambda selector) {
		this.source = source;
		this.selector = selector;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				if (source == null)
					throw new IllegalArgumentException("source");

				if (selector == null)
					throw new IllegalArgumentException("selector");

				i = 0;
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
						// The post-increment hands the current index to the selector, then readies
						// the next one.
						return yieldReturn(selector.execute(element, i++), 1, true);
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			// While a value is being yielded, the source iterator must stay open for the next
			// call; it is released only when the method leaves another way.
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

/*
 * Yields each source element for which predicate(element, index) returns true. The index counts
 * every element read, rejected ones included, starting at zero; for example, the predicate index %
 * 2 == 0 on [a, b, c] yields a and c. The null checks and the opening of the source iterator
 * happen on the first advance.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class IndexedWhereIterator extends Yielder {

	int i;

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func2 predicate;

	final IndexedWhereIterable outer;

	IndexedWhereIterator(IndexedWhereIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source, final Func.Func2 predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				if (source == null)
					throw new IllegalArgumentException("source");

				if (predicate == null)
					throw new IllegalArgumentException("predicate");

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
						// A rejected element drops out of the switch to the reset and the loop
						// reads on, so one advance may consume several elements before it yields.
						if (((Boolean)predicate.execute(element, i++))) {
							return yieldReturn(element, 1, true);
						}
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			// Only the end of source or a thrown exception releases the iterator here; dispose
			// covers a consumer that stops early.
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

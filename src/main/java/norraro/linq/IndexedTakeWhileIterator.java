/*
 * Yields source elements from the start while predicate(element, index) returns true, with the
 * index counting from zero. It stops at the first false without reading further; for example, with
 * predicate x > index, [5, 6, 1, 7] yields 5 and 6, and 7 is never read. Arguments are checked on
 * the first advance.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class IndexedTakeWhileIterator extends Yielder {

	int i;

	Iterator elementIter;

	Object element;

	Iterable source;

	Func.Func2 predicate;

	final IndexedTakeWhileIterable outer;

	IndexedTakeWhileIterator(IndexedTakeWhileIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Func.Func2 predicate) {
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
			loop: while (skipLoopCondition || elementIter.hasNext()) {
				// Loop body
				if (!skipLoopCondition) {
					element = elementIter.next();
				}

				switch (currentStatement) {
					// This is the resume point after a yield: the state is reset and hasNext is
					// tested for the next element.
					case 1: // Loop continue position
						resetControlVariables();
						continue loop;

					default:
						// The predicate result is cast to Boolean and unboxed, so a null result
						// throws.
						if (((Boolean)predicate.execute(element, i++))) {
							return yieldReturn(element, 1, true);
						}
				}
				// Stop at the first element that fails the predicate
				break loop;
			} // loop
		}
		finally {
			// The break on a failed predicate also reaches this point, so the source iterator is
			// disposed on the early stop as well as at the end.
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

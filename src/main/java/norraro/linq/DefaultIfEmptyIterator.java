/*
 * Passes the elements of source through, one per advance call, clearing the empty flag on each.
 * After the loop it yields defaultValue only if no element was seen.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

class DefaultIfEmptyIterator extends Yielder {

	boolean empty;

	Iterator elementIter;

	Object element;

	Iterable source;

	Object defaultValue;

	final DefaultIfEmptyIterable outer;

	DefaultIfEmptyIterator(DefaultIfEmptyIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Object defaultValue) {
		this.source = source;
		this.defaultValue = defaultValue;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				if (source == null)
					throw new IllegalArgumentException("source");

				// The flag starts true for each enumeration: with source [] the loop never runs
				// and the default is the only value yielded, while with [x] only x comes out.
				empty = true;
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
						empty = false;
						return yieldReturn(element, 1, true);
				}
				// Loop continue position
				resetControlVariables();
			}
		}
		finally {
			// The source iterator is disposed when the loop ends or throws, but kept while a value
			// is being handed out.
			if (!isReturningThroughYieldReturn()) {
				CollectionUtils.dispose(elementIter);
			}
		}

		if (empty)
			return yieldReturn(defaultValue, -1);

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

package norraro.linq;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base of the lazy iterators in LinqMethods. A subclass computes one element per tryAdvance and
 * hands it over through setCurrent. initialize is never called from here: subclasses call it
 * themselves on their first advance.
 */
public abstract class IteratorBase<T> implements Iterator<T> {

	private T current;
	private boolean needsToAdvance = true;
	private boolean hasNext;

	protected void initialize() {
	}

	protected abstract boolean tryAdvance();

	protected void setCurrent(T current) {
		this.current = current;
	}

	/**
	 * Called once, when tryAdvance first reports the end.
	 */
	protected void dispose() {
	}

	@Override
	public boolean hasNext() {
		// Advances at most once per element, so repeated hasNext calls do not skip items. Once the
		// end is reached needsToAdvance stays false, so the subclass is never advanced again.
		if (needsToAdvance) {
			hasNext = tryAdvance();
			needsToAdvance = false;
			if (!hasNext) {
				dispose();
			}
		}
		return hasNext;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		needsToAdvance = true;
		return current;
	}

}

package ixtazo.hubedition.util;

import java.util.Iterator;

/**
 * Adapts an Iterator to the Enumerator's moveNext/getCurrent model. Starts before the first
 * element; getCurrent returns null until moveNext has returned true.
 */
class IEnumeratorImpl<T> implements Enumerator<T> {

	private Iterator<? extends T> iterator;
	private T current;

	public IEnumeratorImpl(Iterator<? extends T> iterator) {
		this.iterator = iterator;
	}

	protected void setIterator(Iterator<? extends T> iterator) {
		this.iterator = iterator;
		this.current = null;
	}

	@Override
	public T getCurrent() {
		return current;
	}

	@Override
	public boolean moveNext() {
		if (iterator.hasNext()) {
			current = iterator.next();
			return true;
		}
		current = null;
		return false;
	}

	/**
	 * An Iterator cannot rewind; subclasses that know the source take a fresh iterator instead.
	 */
	@Override
	public void reset() {
		throw new UnsupportedOperationException("The iterator cannot be reset");
	}

	@Override
	public void dispose() {
	}
}

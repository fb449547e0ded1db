/*
 * Adapts an Enumerator, which advances with moveNext and reads getCurrent, to a Java Iterator.
 */
package ixtazo.hubedition.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

class IteratorImpl<T> implements Iterator<T>, IDisposable {

	private Enumerator<? extends T> enumerator;
	private boolean needsToCallMoveNext = true;
	private boolean hasNext;

	public IteratorImpl(Enumerator<? extends T> enumerator) {
		super();
		this.enumerator = enumerator;
	}

	@Override
	public boolean hasNext() {
		try {
			// moveNext runs at most once per element because the result is cached until next sets
			// the flag again; so hasNext, hasNext, next advances only once.
			if(needsToCallMoveNext) {
				hasNext = enumerator.moveNext();
				needsToCallMoveNext = false;
			}
			return hasNext;
		} catch (Exception e) {
			// Any exception from moveNext, checked or not, comes out wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public T next() {
		if(!hasNext()) {
			throw new NoSuchElementException();
		}
		needsToCallMoveNext = true;
		return enumerator.getCurrent();
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void dispose() {
		enumerator.dispose();
	}

}

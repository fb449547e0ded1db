/*
 * Enumerates a Collection through its iterator; reset takes a fresh iterator, and dispose reaches
 * the collection only when safeCast yields an IDisposable.
 */
package ixtazo.hubedition.util;

import java.util.Collection;

class ICollectionEnumerator<T> extends IEnumeratorImpl<T> {

	protected Collection<T> collection;

	public ICollectionEnumerator(Collection<T> collection) {
		super(collection.iterator());
		this.collection = collection;
	}

	public void reset() {
		this.setIterator(collection.iterator());
	}

	public void dispose() {
		IDisposable disposable = ClassUtils.safeCast(collection, IDisposable.class);
		if (disposable != null)
			disposable.dispose();
	}

}

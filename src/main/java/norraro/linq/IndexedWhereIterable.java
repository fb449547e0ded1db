/*
 * Deferred indexed filter: holds source and predicate, and each iterator() call starts a new
 * IndexedWhereIterator, so the index restarts at zero.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class IndexedWhereIterable implements Iterable {

	Iterable source;

	Func.Func2 predicate;

	public Iterable setup(final Iterable source, final Func.Func2 predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new IndexedWhereIterator(this).setup(source,predicate);
	}
}

/*
 * Deferred indexed projection: setup keeps source and selector, and each iterator() call starts a
 * fresh IndexedSelectIterator, so indexing restarts at zero.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class IndexedSelectIterable implements Iterable {

	Iterable source;

	Func.Func2_Lambda selector;

	public Iterable setup(final Iterable source, final Func.Func2_Lambda selector) {
		this.source = source;
		this.selector = selector;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new IndexedSelectIterator(this).setup(source,selector);
	}
}

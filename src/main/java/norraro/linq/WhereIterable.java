/*
 * Lazily filters source by predicate; each iterator call starts a separate WhereIterator with the
 * stored source and predicate.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class WhereIterable implements Iterable {

	Iterable source;

	Func.Func1_Lambda predicate;

	public Iterable setup(final Iterable source, final Func.Func1_Lambda predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new WhereIterator(this).setup(source,predicate);
	}
}

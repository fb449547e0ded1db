package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

/**
 * Lazy indexed filter; each iterator() call restarts indexing at zero.
 */
class LinqMethods$13 implements Iterable {

	Iterable source;

	Func.Func2 predicate;

	public Iterable setup(final Iterable source, final Func.Func2 predicate) {
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new LinqMethods$13$1(this).setup(source,predicate);
	}
}

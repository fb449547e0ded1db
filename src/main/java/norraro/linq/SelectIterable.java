/*
 * Stores source and selector; each iterator() hands them to a new SelectIterator, which does the
 * mapping.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

/**
 * Lazy projection; each iterator() call re-runs selector over source.
 */
class SelectIterable implements Iterable {

	Iterable source;

	Func.Func1_Lambda selector;

	/**
	 * Stores without checking; nulls are rejected when the iterator first advances.
	 */
	public Iterable setup(final Iterable source, final Func.Func1_Lambda selector) {
		this.source = source;
		this.selector = selector;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new SelectIterator(this).setup(source,selector);
	}
}

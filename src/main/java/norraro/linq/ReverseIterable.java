/*
 * Lazily reverses a sequence; each iterator call creates a separate ReverseIterator over the
 * stored source.
 */
package norraro.linq;

import java.util.Iterator;

class ReverseIterable implements Iterable {

	Iterable source;

	public Iterable setup(final Iterable source) {
		this.source = source;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new ReverseIterator(this).setup(source);
	}
}

/*
 * Yields the elements of source from last to first by copying them into a list on the first
 * advance call and then walking an index downwards.
 */
package norraro.linq;

import java.util.ArrayList;

import ixtazo.hubedition.util.Yielder;

class ReverseIterator extends Yielder {

	ArrayList list;

	int i;

	Iterable source;

	final ReverseIterable outer;

	ReverseIterator(ReverseIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final Iterable source) {
		this.source = source;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// The null check runs on the first advance call, not when the iterable or iterator
				// is created.
				if (source == null)
					throw new IllegalArgumentException("source");

				// All of source is read before the first element is yielded.
				list = LinqMethods.toList(source);
				// For a list a, b, c the index starts at 2 and yields c, b, a; an empty list gives
				// -1, so nothing is yielded.
				i = list.size() - 1;
		}

		loop: while (skipLoopCondition || i >= 0) {
			// Loop body
			switch (currentStatement) {
				// Resume position: steps the index down after the previous yield.
				case 1: // Loop continue position
					resetControlVariables();
					i--;
					continue loop;

				default:
					return yieldReturn(list.get(i), 1, true);
			}
		}

		return yieldBreak();
	}
}

/*
 * Yields the same element count times through a resumable loop: advance starts the counter on the
 * first call and, on each later call, resumes after the previous yield.
 */
package norraro.linq;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.Yielder;

class RepeatIterator extends Yielder {

	int i;

	Object element;

	int count;

	final RepeatIterable outer;

	RepeatIterator(RepeatIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder setup(final TypeInformation methodTypeArg_TResult, final Object element, final int count) {
		this.element = element;
		this.count = count;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// Only on the first call; on a resumed call the counter keeps its value.
				i = 0;
		}

		// For element x and count 3 this yields x, x, x; a count of zero or less yields nothing.
		loop: while (skipLoopCondition || i < count) {
			// Loop body
			switch (currentStatement) {
				// Resume position after a yield: counts the element just handed out, then tests
				// the condition again.
				case 1: // Loop continue position
					resetControlVariables();
					i++;
					continue loop;

				default:
					return yieldReturn(element, 1, true);
			}
		}

		return yieldBreak();
	}
}

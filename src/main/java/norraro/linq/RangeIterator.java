/*
 * Yields start, start+1, and so on for count values, written as a resumable loop: each advance
 * call either begins the loop or resumes after the previous yield, according to currentStatement.
 */
package norraro.linq;

import ixtazo.hubedition.util.Yielder;

class RangeIterator extends Yielder<Integer> {

	int i;

	int start;

	int count;

	final RangeIterable outer;

	RangeIterator(RangeIterable outer) {
		super();
		this.outer = outer;
	}

	public Yielder<Integer> setup(final int start, final int count) {
		this.start = start;
		this.count = count;

		return this;
	}

	@Override
	protected boolean advance() throws Exception {
		switch (currentStatement) {
			case 0:
				// Runs only on the first call; when resuming, i keeps the value it had at the last
				// yield.
				i = 0;
		}

		// For start 5 and count 3 this yields 5, 6, 7; a count of zero or less yields nothing.
		loop: while (skipLoopCondition || i < count) {
			// Loop body
			switch (currentStatement) {
				// Resume position named by the 1 passed to yieldReturn: i is advanced here and the
				// loop condition is then tested again.
				case 1: // Loop continue position
					resetControlVariables();
					i++;
					continue loop;

				default:
					return yieldReturn(i + start, 1, true);
			}
		}

		return yieldBreak();
	}
}

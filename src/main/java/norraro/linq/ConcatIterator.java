/*
 * Chains two sequences as a resumable state machine with two loops: statement 1 marks a pause
 * inside the loop over first, and statement 2 a pause inside the loop over second. The iterator of
 * second is taken only once first is used up, and dispose releases whichever iterators are still
 * held.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

class ConcatIterator extends Yielder {
    // Iterator that yields all elements of first, then all elements of second.
    Iterator elementIter;
    Object elementCurr;
    Iterator elementIter1;
    Object elementCurr1;

    ConcatIterator(ConcatIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    protected boolean advance() throws Exception {
        switch (currentStatement) {
            case 0:
                // Both nulls are checked before any element is read, so a null second fails on the
                // first advance even when first has elements.
                if (first == null) {
                    throw new IllegalArgumentException("first");
                }
                if (second == null) {
                    throw new IllegalArgumentException("second");
                }
                elementIter = first.iterator();
            // Case 0 falls through into case 1, so both a fresh start and a resume after a yield
            // from first run the first loop.
            case 1:
                try {
                    while (skipLoopCondition || elementIter.hasNext()) {
                        if (!skipLoopCondition) {
                            elementCurr = elementIter.next();
                        }
                        switch (currentStatement) {
                            case 1:
                                resetControlVariables();
                                continue;
                            default:
                                return yieldReturn(elementCurr, 1, true);
                        }
                    }
                }
                finally {
                    if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(elementIter);
                }
                // Reached only once first is exhausted; the break leads on to the loop over
                // second.
                elementIter1 = second.iterator();
                break;
            // A resume after a yield from second skips the first loop entirely.
            case 2:
                break;
            // Any other state ends the sequence.
            default:
                return yieldBreak();
        }
        try {
            while (skipLoopCondition || elementIter1.hasNext()) {
                if (!skipLoopCondition) {
                    elementCurr1 = elementIter1.next();
                }
                switch (currentStatement) {
                    case 2:
                        resetControlVariables();
                        continue;
                    default:
                        // With first [1, 2] and second [3], the calls yield 1 and 2 from the first
                        // loop, then 3 here, and the next call finds second exhausted and ends the
                        // sequence.
                        return yieldReturn(elementCurr1, 2, true);
                }
            }
        }
        finally {
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(elementIter1);
        }
        return yieldBreak();
    }

    public void dispose() {
        try {
            if (elementIter != null) {
                CollectionUtils.dispose(elementIter);
                elementIter = null;
            }
            if (elementIter1 != null) {
                CollectionUtils.dispose(elementIter1);
                elementIter1 = null;
            }
        }
        catch(Exception e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
    final ConcatIterable outer;
}

/*
 * Lazily flattens sequences: for each element of source, selector returns an Iterable whose
 * elements are yielded in order. Two nested loops, an outer one over source and an inner one over
 * the current child sequence, suspend at the inner yield. On resume, currentStatement 1 and
 * skipLoopCondition lead control back into the inner loop without reading either iterator again.
 * Each iterator is disposed when its loop finishes or throws, and dispose releases both when
 * iteration is abandoned.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class SelectManyIterator extends Yielder {
    // Iterator that yields every element of each sequence the selector returns
    // for the elements of source.
    Iterator elementIter;
    /**
     * The current source element; kept across yields because the outer loop does not read again on
     * resume.
     */
    Object elementCurr;
    /**
     * Iterator over the child sequence of elementCurr; replaced for each source element.
     */
    Iterator childElementIter;
    Object childElementCurr;

    SelectManyIterator(SelectManyIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(Iterable source, Func.Func1_Lambda selector) {
        this.source = source;
        this.selector = selector;
        return this;
    }

    protected boolean advance() throws Exception {
        switch (currentStatement) {
            case 0:
                if (source == null) {
                    throw new IllegalArgumentException("source");
                }
                if (selector == null) {
                    throw new IllegalArgumentException("selector");
                }
                elementIter = source.iterator();
        }
        try {
            while (skipLoopCondition || elementIter.hasNext()) {
                if (!skipLoopCondition) {
                    elementCurr = elementIter.next();
                }
                switch (currentStatement) {
                    default:
                        // Default falls through into case 1 with no break, so a fresh child
                        // iterator is opened and iterated at once; on resume case 1 jumps straight
                        // to the inner loop. The selector result must be an Iterable, else a
                        // ClassCastException, and null gives a NullPointerException.
                        childElementIter = ((Iterable /* <TResult> */) selector.execute(elementCurr)).iterator();
                    case 1:
                        try {
                            // For source 1, 2 where 1 maps to a and 2 maps to b, c, this yields a,
                            // b, c; an empty child sequence yields nothing and the outer loop
                            // moves on.
                            while (skipLoopCondition || childElementIter.hasNext()) {
                                if (!skipLoopCondition) {
                                    childElementCurr = childElementIter.next();
                                }
                                switch (currentStatement) {
                                    // Resume position after a yield: resets the control state so
                                    // the next hasNext test runs.
                                    case 1:
                                        resetControlVariables();
                                        continue;
                                    default:
                                        return yieldReturn(childElementCurr, 1, true);
                                }
                            }
                        }
                        finally {
                            // The child iterator is released once its sequence is exhausted or
                            // throws, but left open while suspended at a yield.
                            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(childElementIter);
                        }
                }
            }
        }
        finally {
            // Likewise the source iterator closes only when the outer loop ends or an exception
            // escapes.
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(elementIter);
        }
        return yieldBreak();
    }

    /**
     * Disposes the child iterator before the source iterator, nulling each so a repeated call
     * skips them.
     */
    public void dispose() {
        try {
            if (childElementIter != null) {
                CollectionUtils.dispose(childElementIter);
                childElementIter = null;
            }
            if (elementIter != null) {
                CollectionUtils.dispose(elementIter);
                elementIter = null;
            }
        }
        catch(Exception e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
    }

    Iterable /* <TSource> */ source;
    Func.Func1_Lambda /* <TSource, TResult> */ selector;
    final SelectManyIterable outer;
}

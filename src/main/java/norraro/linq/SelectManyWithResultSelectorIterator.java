/*
 * Lazily flattens with a projection: for each element of source, collectionSelector returns an
 * Iterable, and every pair of source element and inner element is passed to resultSelector, whose
 * result is yielded. An outer loop over source and an inner loop over the current collection
 * suspend at the inner yield; on resume, currentStatement 1 with skipLoopCondition re-enters the
 * inner loop without reading either iterator again. Each iterator is disposed when its loop ends
 * or throws, and dispose closes both if iteration stops early.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class SelectManyWithResultSelectorIterator extends Yielder {
    // Iterator that, for each element of source and each element of the collection
    // returned for it, yields resultSelector(element, innerElement).
    Iterator elementIter;
    /**
     * Kept across yields so resultSelector keeps receiving the source element that owns the
     * current inner element.
     */
    Object elementCurr;
    Iterator innerElementIter;
    /**
     * The inner element most recently read, paired with elementCurr.
     */
    Object innerElementCurr;

    SelectManyWithResultSelectorIterator(SelectManyWithResultSelectorIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(Iterable source, Func.Func1_Lambda collectionSelector, Func.Func2_Lambda resultSelector) {
        this.source = source;
        this.collectionSelector = collectionSelector;
        this.resultSelector = resultSelector;
        return this;
    }

    protected boolean advance() throws Exception {
        switch (currentStatement) {
            case 0:
                // All three arguments are checked on the first advance call, so a null argument
                // only fails once iteration begins.
                if (source == null) {
                    throw new IllegalArgumentException("source");
                }
                if (collectionSelector == null) {
                    throw new IllegalArgumentException("collectionSelector");
                }
                if (resultSelector == null) {
                    throw new IllegalArgumentException("resultSelector");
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
                        // Default falls through into case 1 with no break: a new inner iterator is
                        // opened and iterated immediately, while a resumed call enters at case 1
                        // and keeps the open one. A result that is not an Iterable raises
                        // ClassCastException; null raises NullPointerException.
                        innerElementIter = ((Iterable /* <TCollection> */) collectionSelector.execute(elementCurr)).iterator();
                    case 1:
                        try {
                            // For source ab, c with each string split into its characters and
                            // resultSelector joining s and ch with a colon, this yields ab:a,
                            // ab:b, c:c.
                            while (skipLoopCondition || innerElementIter.hasNext()) {
                                if (!skipLoopCondition) {
                                    innerElementCurr = innerElementIter.next();
                                }
                                switch (currentStatement) {
                                    // Resume position after a yield: resets the control state so
                                    // the next hasNext test and read run.
                                    case 1:
                                        resetControlVariables();
                                        continue;
                                    default:
                                        // resultSelector is called only when a pair is yielded,
                                        // once per inner element.
                                        return yieldReturn(resultSelector.execute(elementCurr, innerElementCurr), 1, true);
                                }
                            }
                        }
                        finally {
                            // The inner iterator is released when its collection is exhausted or
                            // throws, but stays open while suspended at a yield.
                            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(innerElementIter);
                        }
                }
            }
        }
        finally {
            // The source iterator closes only when the outer loop finishes or an exception leaves
            // it.
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(elementIter);
        }
        return yieldBreak();
    }

    /**
     * Closes the inner iterator first, then the source iterator, nulling each so a repeated call
     * does nothing; exceptions go to WrappedException.wrapExceptionIfNeeded.
     */
    public void dispose() {
        try {
            if (innerElementIter != null) {
                CollectionUtils.dispose(innerElementIter);
                innerElementIter = null;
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
    Func.Func1_Lambda /* <TSource, TCollection> */ collectionSelector;
    Func.Func2_Lambda /* <TSource, TCollection, TResult> */ resultSelector;
    final SelectManyWithResultSelectorIterable outer;
}

/*
 * Flattens the selected sequences. For each source element it calls the selector with the element
 * and its zero-based index, casts the result to Iterable, and yields each of its elements in order
 * before reading the next source element. Two iterators stay open across yields: the outer one
 * over source and the inner one over the current selected sequence. dispose closes both, inner
 * first, when iteration stops early. Arguments are checked on the first advance, not in setup.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.delegates.Func;

class IndexedSelectManyIterator extends Yielder {
    // Iterator that yields every element of each sequence the selector returns
    // for the elements of source; the selector also receives the element's index.
    int i;
    Iterator elementIter;
    Object elementCurr;
    Iterator innerElementIter;
    Object innerElementCurr;

    IndexedSelectManyIterator(IndexedSelectManyIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(Iterable source, Func.Func2_Lambda selector) {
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
                i = 0;
                elementIter = source.iterator();
        }
        try {
            while (skipLoopCondition || elementIter.hasNext()) {
                if (!skipLoopCondition) {
                    elementCurr = elementIter.next();
                }
                // A fresh element takes the default branch, opens its selected sequence and falls
                // through into case 1. On resume after a yield, case 1 re-enters the inner loop
                // without calling the selector again.
                switch (currentStatement) {
                    default:
                        innerElementIter = ((Iterable /* <TResult> */) selector.execute(elementCurr, i)).iterator();
                    case 1:
                        try {
                            // skipLoopCondition is still set on resume, so neither loop calls
                            // next; the inner case 1 resets the state before the inner hasNext is
                            // tested again.
                            while (skipLoopCondition || innerElementIter.hasNext()) {
                                if (!skipLoopCondition) {
                                    innerElementCurr = innerElementIter.next();
                                }
                                switch (currentStatement) {
                                    case 1:
                                        resetControlVariables();
                                        continue;
                                    default:
                                        return yieldReturn(innerElementCurr, 1, true);
                                }
                            }
                        }
                        finally {
                            // The inner iterator stays open while a yielded value is returned and
                            // is disposed once its sequence ends.
                            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(innerElementIter);
                        }
                        // Raised only after the inner sequence is used up, so source [x, y] gives
                        // the selector (x, 0) then (y, 1), and all of x's sequence is yielded
                        // before y is read.
                        i++;
                }
            }
        }
        finally {
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(elementIter);
        }
        return yieldBreak();
    }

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
    Func.Func2_Lambda /* <TSource, int, TResult> */ selector;
    final IndexedSelectManyIterable outer;
}

/*
 * Computes the difference on the first advance. It loads every element of first as a key of a
 * HashMap, which collapses duplicates, removes each element of second from that map, and then
 * yields the remaining keys one per advance. Both inputs are read in full before anything is
 * yielded. They are checked for null only at that point, not in setup. Output follows the
 * HashMap's key order, not source order; for example, first [a, b, a] and second [b] yield just a.
 */
package norraro.linq;

import java.util.HashMap;
import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.Yielder;

class ExceptIterator extends Yielder {
    // Iterator that yields the distinct elements of first that do not occur in second.
    HashMap firstDict;
    Iterator elementIter;
    Object elementCurr;
    Iterator elementIter1;
    Object elementCurr1;
    Iterator elementIter2;
    Object elementCurr2;

    ExceptIterator(ExceptIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    protected boolean advance() throws Exception {
        // State 0 is the first call; later calls skip this block and resume straight in the yield
        // loop.
        switch (currentStatement) {
            case 0:
                if (first == null) {
                    throw new IllegalArgumentException("first");
                }
                if (second == null) {
                    throw new IllegalArgumentException("second");
                }
                firstDict = new HashMap();
                elementIter = first.iterator();
                try {
                    while (elementIter.hasNext()) {
                        elementCurr = elementIter.next();
                        firstDict.put(elementCurr, null);
                    }
                }
                finally {
                    // Disposes the first input's iterator even if next() or put throws.
                    CollectionUtils.dispose(elementIter);
                }
                elementIter1 = second.iterator();
                try {
                    while (elementIter1.hasNext()) {
                        elementCurr1 = elementIter1.next();
                        CollectionUtils.removeFromMap(firstDict, elementCurr1);
                    }
                }
                finally {
                    CollectionUtils.dispose(elementIter1);
                }
                elementIter2 = firstDict.keySet().iterator();
        }
        while (true) {
            // On resume, skipLoopCondition bypasses the fetch; case 1 then resets the state, and
            // the continue fetches the next key.
            if (!skipLoopCondition)
                if (elementIter2.hasNext()) {
                    elementCurr2 = elementIter2.next();
                }
                else {
                    return yieldBreak();
                }
            switch (currentStatement) {
                case 1:
                    resetControlVariables();
                    continue;
                default:
                    return yieldReturn(elementCurr2, 1, true);
            }
        }
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
    final ExceptIterable outer;
}

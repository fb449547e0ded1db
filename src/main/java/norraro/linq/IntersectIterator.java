/*
 * Computes the intersection on the first advance. It reads all of first into a HashMap with each
 * key marked false, then reads all of second and marks true any key it meets. It then walks the
 * entries and yields the keys marked true, one per advance. Elements found only in second are
 * ignored, and output follows HashMap order rather than source order. For example, first [a, b, a]
 * and second [b, c] yield only b.
 */
package norraro.linq;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.Yielder;

class IntersectIterator extends Yielder {
    // Iterator that yields the distinct elements of first that also occur in second.
    HashMap /* <TSource, bool> */ firstDict;
    Iterator elementIter;
    Object elementCurr;
    Iterator elementIter1;
    Object elementCurr1;
    Iterator keyValueIter;
    Map.Entry /* <TSource, bool> */ keyValueCurr;

    IntersectIterator(IntersectIterable outer) {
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
                if (first == null) {
                    throw new IllegalArgumentException("first");
                }
                if (second == null) {
                    throw new IllegalArgumentException("second");
                }
                firstDict = new HashMap /* <TSource, bool> */();
                elementIter = first.iterator();
                try {
                    while (elementIter.hasNext()) {
                        elementCurr = elementIter.next();
                        firstDict.put(elementCurr, Boolean.FALSE);
                    }
                }
                finally {
                    // Each input iterator is closed right after it is drained, even when reading
                    // throws.
                    CollectionUtils.dispose(elementIter);
                }
                elementIter1 = second.iterator();
                try {
                    while (elementIter1.hasNext()) {
                        elementCurr1 = elementIter1.next();
                        // The containsKey check keeps elements found only in second out of the
                        // map.
                        if (firstDict.containsKey(elementCurr1))
                            firstDict.put(elementCurr1, Boolean.TRUE);
                    }
                }
                finally {
                    CollectionUtils.dispose(elementIter1);
                }
                keyValueIter = firstDict.entrySet().iterator();
        }
        // On resume, skipLoopCondition skips the hasNext and next calls; case 1 then resets the
        // state and the loop moves on to the next entry.
        while (skipLoopCondition || keyValueIter.hasNext()) {
            if (!skipLoopCondition) {
                keyValueCurr = ((Map.Entry /* <TSource, bool> */) keyValueIter.next());
            }
            switch (currentStatement) {
                case 1:
                    break;
                default:
                    // Entries still false hold elements of first never seen in second; they are
                    // passed over without yielding.
                    if (((Boolean) keyValueCurr.getValue())) return yieldReturn(keyValueCurr.getKey(), 1, true);
            }
            resetControlVariables();
        }
        return yieldBreak();
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
    final IntersectIterable outer;
}

/*
 * Filters source by runtime type. Each element that the stored TypeInformation reports as an
 * instance is cast through it and yielded, and the rest are skipped; for example, with Integer as
 * the type, [1, "x", 2] yields 1 and 2. The source is checked for null and opened on the first
 * advance. Its iterator stays open across yields and is released at the end or by dispose.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

class OfTypeIterator extends Yielder {
    // Iterator that yields the elements of source that are instances of the result type.
    Iterator objIter;
    Object objCurr;

    OfTypeIterator(OfTypeIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(TypeInformation methodTypeArg_TResult, Iterable source) {
        this.methodTypeArg_TResult = methodTypeArg_TResult;
        this.source = source;
        return this;
    }

    protected boolean advance() throws Exception {
        switch (currentStatement) {
            case 0:
                if (source == null) {
                    throw new IllegalArgumentException("source");
                }
                objIter = source.iterator();
        }
        try {
            // One advance may read past many non-matching elements before it yields or reaches the
            // end.
            while (skipLoopCondition || objIter.hasNext()) {
                if (!skipLoopCondition) {
                    objCurr = objIter.next();
                }
                switch (currentStatement) {
                    case 1:
                        break;
                    default:
                        // isInstance is tested first, so cast only ever receives a matching
                        // element.
                        if (methodTypeArg_TResult.isInstance(objCurr))
                            return yieldReturn(/* (TResult) */methodTypeArg_TResult.cast(objCurr), 1, true);
                }
                resetControlVariables();
            }
        }
        finally {
            // The iterator is kept open while a yielded value is returned, because the next
            // advance continues from it.
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(objIter);
        }
        return yieldBreak();
    }

    /**
     * Closes the source iterator when iteration stops before the end; setting the field to null
     * makes a repeated call skip the disposal.
     */
    public void dispose() {
        try {
            if (objIter != null) {
                CollectionUtils.dispose(objIter);
                objIter = null;
            }
        }
        catch(Exception e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
    }

    TypeInformation methodTypeArg_TResult;
    Iterable source;
    final OfTypeIterable outer;
}

/*
 * Runs the cast as a resumable state machine: on its first call advance checks source and takes
 * its iterator, then each call hands back one cast element until the iterator runs out.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

class CastIterator extends Yielder {
    // Iterator that yields every element of source cast to the result type.
    Iterator objIter;
    Object objCurr;

    CastIterator(CastIterable outer) {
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
                // The null check runs on the first advance, not in setup, so a null source fails
                // only when enumeration starts.
                if (source == null) {
                    throw new IllegalArgumentException("source");
                }
                objIter = source.iterator();
        }
        try {
            while (skipLoopCondition || objIter.hasNext()) {
                if (!skipLoopCondition) {
                    objCurr = objIter.next();
                }
                // After a yield, the next call enters with currentStatement 1, the number passed
                // to yieldReturn; that case resets the control state and continues to the next
                // element.
                switch (currentStatement) {
                    case 1:
                        resetControlVariables();
                        continue;
                    default:
                        // TypeInformation.cast checks against the boxed class, so an int result
                        // type accepts Integer elements, and any other element makes Class.cast
                        // throw ClassCastException.
                        return yieldReturn(/* (TResult) */methodTypeArg_TResult.cast(objCurr), 1, true);
                }
            }
        }
        finally {
            if (!isReturningThroughYieldReturn()) CollectionUtils.dispose(objIter);
        }
        return yieldBreak();
    }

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
    final CastIterable outer;
}

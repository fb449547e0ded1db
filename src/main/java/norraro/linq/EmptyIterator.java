/*
 * Iterator for EmptyIterable: setup ignores the type and returns this, and the first advance ends
 * the sequence through yieldBreak without reading anything.
 */
package norraro.linq;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.Yielder;

class EmptyIterator extends Yielder {
    // Iterator over an empty sequence: yields nothing.
    EmptyIterator(EmptyIterable outer) {
        this.outer = outer;
    }

    public Yielder setup(TypeInformation methodTypeArg_TResult) {
        return this;
    }

    protected boolean advance() throws Exception {
        return yieldBreak();
    }

    final EmptyIterable outer;
}

package norraro.linq;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.Yielder;

class LinqMethods$2$1 extends Yielder {
    // Iterator over an empty sequence: yields nothing.
    LinqMethods$2$1(LinqMethods$2 outer) {
        this.outer = outer;
    }

    public Yielder setup(TypeInformation methodTypeArg_TResult) {
        return this;
    }

    /**
     * Every call ends the sequence at once, so no element is ever produced.
     */
    protected boolean advance() throws Exception {
        return yieldBreak();
    }

    final LinqMethods$2 outer;
}

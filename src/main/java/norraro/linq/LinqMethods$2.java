package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class LinqMethods$2 implements Iterable {
    // Empty sequence of the given result type.

    public Iterable setup(TypeInformation methodTypeArg_TResult) {
        this.methodTypeArg_TResult = methodTypeArg_TResult;
        return this;
    }

    /**
     * Each call builds a fresh iterator; the type argument is passed along but never used to yield
     * anything.
     */
    public Iterator /* <TResult> */ iterator() {
        return new LinqMethods$2$1(this).setup(methodTypeArg_TResult);
    }

    TypeInformation methodTypeArg_TResult;
}

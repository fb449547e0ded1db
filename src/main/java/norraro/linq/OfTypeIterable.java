package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class OfTypeIterable implements Iterable {
    // Elements of source that are instances of the result type.

    public Iterable setup(TypeInformation methodTypeArg_TResult, Iterable source) {
        this.methodTypeArg_TResult = methodTypeArg_TResult;
        this.source = source;
        return this;
    }

    /**
     * Each call returns a fresh iterator; setup must run first, or source is null and the first
     * advance throws.
     */
    public Iterator /* <TResult> */ iterator() {
        return new OfTypeIterator(this).setup(methodTypeArg_TResult, source);
    }

    TypeInformation methodTypeArg_TResult;
    Iterable source;
}

/*
 * Lazy cast sequence: setup stores the result type and source and returns this, and each iterator
 * call builds a fresh CastIterator, so the sequence can be enumerated repeatedly.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class CastIterable implements Iterable {
    // Every element of source cast to the result type.

    public Iterable setup(TypeInformation methodTypeArg_TResult, Iterable source) {
        this.methodTypeArg_TResult = methodTypeArg_TResult;
        this.source = source;
        return this;
    }

    public Iterator /* <TResult> */ iterator() {
        return new CastIterator(this).setup(methodTypeArg_TResult, source);
    }

    TypeInformation methodTypeArg_TResult;
    Iterable source;
}

/*
 * Empty sequence: setup stores the result type and returns this for chaining, and each iterator()
 * call builds a new EmptyIterator that yields nothing.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class EmptyIterable implements Iterable {
    // Empty sequence of the given result type.

    public Iterable setup(TypeInformation methodTypeArg_TResult) {
        this.methodTypeArg_TResult = methodTypeArg_TResult;
        return this;
    }

    public Iterator /* <TResult> */ iterator() {
        return new EmptyIterator(this).setup(methodTypeArg_TResult);
    }

    TypeInformation methodTypeArg_TResult;
}

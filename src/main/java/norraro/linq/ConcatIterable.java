/*
 * Lazy concatenation: setup stores both sources and returns this, and each iterator call makes a
 * new ConcatIterator, so every enumeration restarts at the beginning of first.
 */
package norraro.linq;

import java.util.Iterator;

class ConcatIterable implements Iterable {
    // Concatenation of first and second.

    public Iterable setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    public Iterator /* <TSource> */ iterator() {
        return new ConcatIterator(this).setup(first, second);
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
}

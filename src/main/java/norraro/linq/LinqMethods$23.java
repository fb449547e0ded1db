package norraro.linq;

import java.util.Iterator;

class LinqMethods$23 implements Iterable {
    // Concatenation of first and second.

    public Iterable setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    /**
     * Each call returns a fresh iterator that re-reads both sources.
     */
    public Iterator /* <TSource> */ iterator() {
        return new LinqMethods$23$1(this).setup(first, second);
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
}

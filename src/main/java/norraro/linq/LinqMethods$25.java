package norraro.linq;

import java.util.Iterator;

class LinqMethods$25 implements Iterable {
    // Distinct elements of first that do not occur in second.

    public Iterable setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    /**
     * Each call rebuilds the set from both sources, so changes to them show on re-enumeration.
     */
    public Iterator /* <TSource> */ iterator() {
        return new LinqMethods$25$1(this).setup(first, second);
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
}

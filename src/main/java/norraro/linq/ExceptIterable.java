package norraro.linq;

import java.util.Iterator;

class ExceptIterable implements Iterable {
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
        return new ExceptIterator(this).setup(first, second);
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
}

package norraro.linq;

import java.util.Iterator;

class IntersectIterable implements Iterable {
    // Distinct elements of first that also occur in second.

    public Iterable setup(Iterable first, Iterable second) {
        this.first = first;
        this.second = second;
        return this;
    }

    /**
     * Each call builds a fresh map from both sources, so changes to them show on re-enumeration.
     */
    public Iterator /* <TSource> */ iterator() {
        return new IntersectIterator(this).setup(first, second);
    }

    Iterable /* <TSource> */ first;
    Iterable /* <TSource> */ second;
}

package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class SelectManyIterable implements Iterable {
    // Flattens the sequences the selector returns for the elements of source.

    public Iterable setup(Iterable source, Func.Func1_Lambda selector) {
        this.source = source;
        this.selector = selector;
        return this;
    }

    /**
     * A fresh iterator per call, so the flattening re-runs source and selector on every
     * enumeration.
     */
    public Iterator /* <TResult> */ iterator() {
        return new SelectManyIterator(this).setup(source, selector);
    }

    Iterable /* <TSource> */ source;
    Func.Func1_Lambda /* <TSource, TResult> */ selector;
}

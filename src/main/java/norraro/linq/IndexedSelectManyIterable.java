package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class IndexedSelectManyIterable implements Iterable {
    // Flattens the sequences the selector returns for the elements of source;
    // the selector also receives the element's index.

    public Iterable setup(Iterable source, Func.Func2_Lambda selector) {
        this.source = source;
        this.selector = selector;
        return this;
    }

    /**
     * Each call yields a fresh iterator with its own index starting at 0, re-reading source each
     * time.
     */
    public Iterator /* <TResult> */ iterator() {
        return new IndexedSelectManyIterator(this).setup(source, selector);
    }

    Iterable /* <TSource> */ source;
    Func.Func2_Lambda /* <TSource, int, TResult> */ selector;
}

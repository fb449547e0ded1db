package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.delegates.Func;

class SelectManyWithResultSelectorIterable implements Iterable {
    // Flattens the collections returned for the elements of source, mapping each
    // pair of element and inner element through resultSelector.

    public Iterable setup(Iterable source, Func.Func1_Lambda collectionSelector, Func.Func2_Lambda resultSelector) {
        this.source = source;
        this.collectionSelector = collectionSelector;
        this.resultSelector = resultSelector;
        return this;
    }

    /**
     * Each call returns a fresh iterator, so both selectors are invoked again on every enumeration
     * and results are not cached.
     */
    public Iterator /* <TResult> */ iterator() {
        return new SelectManyWithResultSelectorIterator(this).setup(source, collectionSelector, resultSelector);
    }

    Iterable /* <TSource> */ source;
    Func.Func1_Lambda /* <TSource, TCollection> */ collectionSelector;
    Func.Func2_Lambda /* <TSource, TCollection, TResult> */ resultSelector;
}

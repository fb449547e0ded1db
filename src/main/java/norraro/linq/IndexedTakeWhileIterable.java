/*
 * Deferred indexed take-while: setup stores the type, source and predicate and returns this. Each
 * iterator() call builds a new IndexedTakeWhileIterator from them, so every iteration reads source
 * again from the start.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func;

class IndexedTakeWhileIterable implements Iterable {

	TypeInformation methodTypeArg_TSource;

	Iterable source;

	Func.Func2 predicate;

	public Iterable setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Func.Func2 predicate) {
		this.methodTypeArg_TSource = methodTypeArg_TSource;
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new IndexedTakeWhileIterator(this).setup(methodTypeArg_TSource,source,predicate);
	}
}

/*
 * Lazily yields the leading elements of source for which predicate holds; each iterator call
 * starts an independent TakeWhileIterator with the stored arguments.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func;

class TakeWhileIterable implements Iterable {

	TypeInformation methodTypeArg_TSource;

	Iterable source;

	Func.Func1_Lambda predicate;

	public Iterable setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Func.Func1_Lambda predicate) {
		this.methodTypeArg_TSource = methodTypeArg_TSource;
		this.source = source;
		this.predicate = predicate;

		return this;
	}

	@Override
	public Iterator iterator() {
		// A fresh iterator per call, so separate iterations read source independently.
		return new TakeWhileIterator(this).setup(methodTypeArg_TSource,source,predicate);
	}
}

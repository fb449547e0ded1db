/*
 * Lazy sequence that gives source unchanged, or only defaultValue when source has no elements;
 * setup stores the arguments and returns this, and each iterator call builds a fresh
 * DefaultIfEmptyIterator.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class DefaultIfEmptyIterable implements Iterable {

	TypeInformation methodTypeArg_TSource;

	Iterable source;

	Object defaultValue;

	public Iterable setup(final TypeInformation methodTypeArg_TSource, final Iterable source, final Object defaultValue) {
		this.methodTypeArg_TSource = methodTypeArg_TSource;
		this.source = source;
		this.defaultValue = defaultValue;

		return this;
	}

	@Override
	public Iterator iterator() {
		return new DefaultIfEmptyIterator(this).setup(methodTypeArg_TSource,source,defaultValue);
	}
}

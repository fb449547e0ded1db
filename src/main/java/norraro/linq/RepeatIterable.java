/*
 * Lazily repeats one element a given number of times; each iterator call starts an independent
 * RepeatIterator with the stored element and count.
 */
package norraro.linq;

import java.util.Iterator;

import ixtazo.hubedition.util.TypeInformation;

class RepeatIterable implements Iterable {

	TypeInformation methodTypeArg_TResult;

	Object element;

	int count;

	public Iterable setup(final TypeInformation methodTypeArg_TResult, final Object element, final int count) {
		this.methodTypeArg_TResult = methodTypeArg_TResult;
		this.element = element;
		this.count = count;

		return this;
	}

	@Override
	public Iterator iterator() {
		// The element itself is handed on, so every yielded item is that same object.
		return new RepeatIterator(this).setup(methodTypeArg_TResult,element,count);
	}
}

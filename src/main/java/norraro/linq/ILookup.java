package norraro.linq;

/**
 * Groups of elements by key, in the order their keys first appeared.
 */
public interface ILookup<TKey, TElement> extends Iterable<IGrouping<TKey, TElement>> {

	/**
	 * The elements under key, or an empty sequence when no element has that key.
	 */
	Iterable<TElement> get(TKey key);

}

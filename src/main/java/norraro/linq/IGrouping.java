package norraro.linq;

/**
 * The elements that share one key, in source order.
 */
public interface IGrouping<TKey, TElement> extends Iterable<TElement> {

	TKey getKey();

}

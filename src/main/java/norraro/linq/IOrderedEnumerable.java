package norraro.linq;

import java.util.Comparator;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func.Func1_Lambda;

/**
 * A sorted sequence that further keys can be added to, for thenBy and thenByDescending.
 */
public interface IOrderedEnumerable<TElement> extends Iterable<TElement> {

	/**
	 * The new key only breaks ties left by the keys already in this ordering.
	 */
	<TKey> IOrderedEnumerable<TElement> createOrderedEnumerable(TypeInformation<TKey> keyType, Func1_Lambda<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending);

}

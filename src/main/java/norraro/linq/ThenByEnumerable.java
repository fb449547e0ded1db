/*
 * Adds a secondary sort key to an existing ordering. Comparisons defer to the previous
 * OrderByEnumerable and fall back to this level's key only on a tie. The elements to sort come
 * from the previous ordering, so every chained level works on the same elements. The constructor
 * passes the key selector, comparer and direction to the base class, then runs the static and
 * instance initializers, and the instance initializer stores the previous key's type token.
 */
package norraro.linq;

import java.util.Comparator;

import ixtazo.hubedition.util.IGenericObject;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func;

public class ThenByEnumerable<TElement, TKey, TLastKey> extends OrderByEnumerable<TElement, TKey> implements IGenericObject
{
	protected TypeInformation<TLastKey> classTypeArg_TLastKey;
	
	public ThenByEnumerable(
			TypeInformation<TElement> classTypeArg_TElement,
			TypeInformation<TKey> classTypeArg_TKey,
			TypeInformation<TLastKey> classTypeArg_TLastKey,
			OrderByEnumerable<TElement, TLastKey> source, 
			Func.Func1_Lambda<TElement, TKey> keySelector, 
			Comparator<TKey> comparer, 
			boolean descending)
		throws IllegalArgumentException
	{
		super(classTypeArg_TElement, classTypeArg_TKey, source, keySelector, comparer, descending);
		staticInitThenByEnumerable(classTypeArg_TElement, classTypeArg_TKey, classTypeArg_TLastKey);
		instanceInitThenByEnumerable(classTypeArg_TElement, classTypeArg_TKey, classTypeArg_TLastKey);
	}
	
	public final OrderByEnumerable<TElement, TLastKey> getOrderedSource() 
	{
		// Source is cast back to an ordering typed by TElement and TLastKey using the stored type
		// tokens.
		return (OrderByEnumerable<TElement, TLastKey>) TypeInformation.get(OrderByEnumerable.class, this.classTypeArg_TElement, this.classTypeArg_TLastKey).cast(Source);
	}

	public int compareElements(TElement o1, TElement o2)
	{
		int result = getOrderedSource().compareElements(o1, o2);
		
		// A nonzero result from the earlier key decides the order. For example, sorting by last
		// name then first name compares first names only when the last names are equal.
		if (result != 0)
			return result;
		
		return super.compareElements(o1, o2);
	}


	public Iterable<TElement> getElementsToSort() {
		return getOrderedSource().getElementsToSort();
	}
	

	@Override
	public TypeInformation<?> getTypeInformation()
	{
		return TypeInformation.get(ThenByEnumerable.class, this.classTypeArg_TElement, this.classTypeArg_TKey, this.classTypeArg_TLastKey);
	}

	private final void instanceInitThenByEnumerable(TypeInformation<TElement> classTypeArg_TElement, TypeInformation<TKey> classTypeArg_TKey, TypeInformation<TLastKey> classTypeArg_TLastKey)
	{
		this.classTypeArg_TLastKey = classTypeArg_TLastKey;
	}
	protected static <TElement, TKey, TLastKey> void staticInitThenByEnumerable(TypeInformation<TElement> classTypeArg_TElement, TypeInformation<TKey> classTypeArg_TKey, TypeInformation<TLastKey> classTypeArg_TLastKey)
	{
		staticInitOrderByEnumerable(classTypeArg_TElement, classTypeArg_TKey);
	}
	
}

package norraro.linq;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import ixtazo.hubedition.util.ComparatorUtils;
import ixtazo.hubedition.util.IGenericObject;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Func;

/**
 * Sequence sorted by one key. The source is read and sorted each time iterator() is called, not
 * when the ordering is built.
 */
public class OrderByEnumerable<TElement, TKey> implements IOrderedEnumerable<TElement>, IGenericObject
{
	protected TypeInformation<TElement> classTypeArg_TElement;
	protected TypeInformation<TKey> classTypeArg_TKey;
	protected Iterable<TElement> Source;

	private Func.Func1_Lambda<TElement, TKey> keySelector;
	private Comparator<TKey> comparer;
	private boolean descending;

	public OrderByEnumerable(
			TypeInformation<TElement> classTypeArg_TElement,
			TypeInformation<TKey> classTypeArg_TKey,
			Iterable<TElement> source,
			Func.Func1_Lambda<TElement, TKey> keySelector,
			Comparator<TKey> comparer,
			boolean descending)
		throws IllegalArgumentException
	{
		if (source == null)
			throw new IllegalArgumentException("source");
		if (keySelector == null)
			throw new IllegalArgumentException("keySelector");
		staticInitOrderByEnumerable(classTypeArg_TElement, classTypeArg_TKey);
		this.classTypeArg_TElement = classTypeArg_TElement;
		this.classTypeArg_TKey = classTypeArg_TKey;
		this.Source = source;
		this.keySelector = keySelector;
		// A null comparer means the default ordering of the key type.
		this.comparer = comparer != null ? comparer : ComparatorUtils.getDefault(classTypeArg_TKey);
		this.descending = descending;
	}

	/**
	 * Compares the keys of this level only; ThenByEnumerable puts the earlier levels first.
	 */
	public int compareElements(TElement o1, TElement o2)
	{
		TKey key1 = keySelector.execute(o1);
		TKey key2 = keySelector.execute(o2);
		return descending ? comparer.compare(key2, key1) : comparer.compare(key1, key2);
	}

	public Iterable<TElement> getElementsToSort() {
		return Source;
	}

	/**
	 * List.sort is stable, so elements whose keys tie at every level keep their source order.
	 */
	@Override
	public Iterator<TElement> iterator()
	{
		ArrayList<TElement> elements = LinqMethods.toList(getElementsToSort());
		elements.sort(this::compareElements);
		return elements.iterator();
	}

	@Override
	public <TNewKey> IOrderedEnumerable<TElement> createOrderedEnumerable(TypeInformation<TNewKey> keyType, Func.Func1_Lambda<TElement, TNewKey> keySelector, Comparator<TNewKey> comparer, boolean descending)
	{
		return new ThenByEnumerable<TElement, TNewKey, TKey>(this.classTypeArg_TElement, keyType, this.classTypeArg_TKey, this, keySelector, comparer, descending);
	}

	@Override
	public TypeInformation<?> getTypeInformation()
	{
		return TypeInformation.get(OrderByEnumerable.class, this.classTypeArg_TElement, this.classTypeArg_TKey);
	}

	/**
	 * OrderByEnumerable has no per-type statics; subclasses chain their static initialization
	 * through here.
	 */
	protected static <TElement, TKey> void staticInitOrderByEnumerable(TypeInformation<TElement> classTypeArg_TElement, TypeInformation<TKey> classTypeArg_TKey)
	{
	}

}

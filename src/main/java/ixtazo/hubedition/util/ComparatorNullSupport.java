package ixtazo.hubedition.util;

import java.util.Comparator;

/**
 * Orders null before every non-null value. Two nulls, or the same reference, compare equal.
 */
abstract class ComparatorNullSupport<T> implements Comparator<T> {

	@Override
	public final int compare(T a, T b)
	{
		// sameRef null null ret 0
		// null a-b ret -1
		// a-b null ret 1
		if (a == b)
			return 0;
		if (a == null)
			return -1;
		if (b == null)
			return 1;

		return compareNonNulls(a, b);
	}

	protected abstract int compareNonNulls(T a, T b);
}

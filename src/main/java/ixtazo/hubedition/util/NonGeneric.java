/*
 * Static helpers that each forward a single call on a raw-typed collection, list, map, stack,
 * deque, map entry, comparator, comparable or IEqualityComparator to the matching instance method
 * and return its result. They add no checks of their own, and the two list-merging and two
 * iterator-adapting helpers pass their work on to ArrayUtils and CollectionUtils.
 */
package ixtazo.hubedition.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class NonGeneric
{
	public static final boolean add(Collection o, Object value)
	{
		return o.add(value);
	}

	/**
	 * Elements from index onward shift one place right, as List.add(int, Object) defines.
	 */
	public static final void add(List o, int index, Object value)
	{
		o.add(index, value);
	}

	public static final void addAll(List o, Collection c)
	{
		ArrayUtils.addAll(o, c);
	}

	public static final void addAll(List o, String[] c)
	{
		ArrayUtils.addAll(o, c);
	}

	public static final Object set(List l, int i, Object value)
	{
		return l.set(i, value);
	}

	public static final void sort(List l, Comparator c)
	{
		Collections.sort(l, c);
	}

	public static final Object put(Map m, Object key, Object value)
	{
		return m.put(key, value);
	}

	public static final int compare(Comparator c, Object o1, Object o2)
	{
		return c.compare(o1, o2);
	}

	/**
	 * Stack.push returns the pushed object itself.
	 */
	public static final Object push(Stack s, Object o)
	{
		return s.push(o);
	}

	public static final void addLast(Deque d, Object o)
	{
		d.addLast(o);
	}

	/**
	 * Deque.push inserts at the head, unlike addLast above, which appends at the tail.
	 */
	public static void push(Deque d, Object o)
	{
		d.push(o);	
	}
	
	public static final Object setValue(Map.Entry e, Object value)
	{
		return e.setValue(value);
	}
	
	public static final boolean equals(IEqualityComparator c, Object x, Object y)
	{
		return c.equals(x, y);
	}
	
	public static final int getHashCode(IEqualityComparator c, Object o)
	{
		return c.getHashCode(o);
	}
	
	public static final int compareTo(Comparable c, Object o)
	{
		return c.compareTo(o);
	}

	public static <T> Enumerator<T> asEnumerator(Iterator o)
	{
		return CollectionUtils.asEnumerator(o);
	}

	public static <T> Iterator<T> asIterator(Enumerator o)
	{
		return CollectionUtils.asIterator(o);
	}
}

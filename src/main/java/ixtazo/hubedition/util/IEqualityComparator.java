/*
 * Supplies external equality and hash codes for values of type T.
 */
package ixtazo.hubedition.util;

public interface IEqualityComparator<T> {

	boolean equals(T x, T y);

	int getHashCode(T obj);

}

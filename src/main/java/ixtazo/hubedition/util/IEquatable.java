/*
 * Lets an object compare itself to a typed value; GenericEqualityComparer finds this method
 * reflectively.
 */
package ixtazo.hubedition.util;

public interface IEquatable<T> {
	public boolean equalsObj(T obj);
}

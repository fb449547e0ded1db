/*
 * Source of a fresh Enumerator over elements of type T.
 */
package ixtazo.hubedition.util;

public interface Enumerable<T>
{
    Enumerator<T> getEnumerator();
}

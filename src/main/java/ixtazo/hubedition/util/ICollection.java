/*
 * Adds an element count and a Java iterator to Enumerable.
 */
package ixtazo.hubedition.util;

import java.util.Iterator;

public interface ICollection<T> extends Enumerable<T> {
    int size();

    Iterator<T> iterator();
}

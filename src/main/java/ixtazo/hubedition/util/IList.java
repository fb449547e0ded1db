/*
 * An ICollection subtype that declares no members of its own.
 */
package ixtazo.hubedition.util;

public interface IList<T> extends ICollection<T> {
}

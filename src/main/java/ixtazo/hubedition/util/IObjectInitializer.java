/*
 * A generic interface with no members, so implementing it only tags a type.
 */
package ixtazo.hubedition.util;

public interface IObjectInitializer<T> {
}

/*
 * Modes for opening a file, from truncating an existing one to appending.
 */
package ixtazo.hubedition.util;

public enum FileMode {
Truncate, OpenOrCreate, Open, CreateNew, Create, Append
}

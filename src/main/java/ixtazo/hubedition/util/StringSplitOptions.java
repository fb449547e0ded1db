/*
 * Two options for splitting: keep every entry, or remove empty ones.
 */
package ixtazo.hubedition.util;

public enum StringSplitOptions {
	None,
	RemoveEmptyEntries
}

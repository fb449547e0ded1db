/*
 * File attribute kinds: read-only, hidden, directory or normal.
 */
package ixtazo.hubedition.util;

public enum FileAttributes {
    ReadOnly, Hidden, Directory, Normal
}

/*
 * Kinds of file access: read only, read and write, or write only.
 */
package ixtazo.hubedition.util;

public enum FileAccess {
Read, ReadWrite, Write
}

/*
 * Declares add and get lookups for names, each taking either a whole String or a slice of a char
 * array given by offset and length.
 */
package ixtazo.hubedition.util.xml;

public abstract class XmlNameTable {
    
    protected XmlNameTable() { }
    
    public abstract String add(String name);
    public abstract String add(char[] array, int offset, int length);
    public abstract String get(String name);
    public abstract String get(char[] array, int offset, int length);

}

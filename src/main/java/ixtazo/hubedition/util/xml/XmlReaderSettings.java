/*
 * Holds reader options. Only ignoreWhitespace changes behavior, and XmlReader.read reads it
 * directly through package access. The close-input and DTD setters store nothing. By default,
 * whitespace is kept.
 */
package ixtazo.hubedition.util.xml;

public class XmlReaderSettings implements Cloneable {
    
    boolean ignoreWhitespace;
    
    public XmlReaderSettings() {
        this.ignoreWhitespace = false;
    }
    
    public void setCloseInput(boolean flag) {
        // not implemented
    }
    
    public void setIgnoreWhitespace(boolean flag) {
        this.ignoreWhitespace = flag;
    }
    
    public void setProhibitDtd(boolean flag) {
        // not implemented
    }
    
    @Override
    public XmlReaderSettings clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since the only state is one boolean.
        return (XmlReaderSettings)super.clone();
    }
    
}

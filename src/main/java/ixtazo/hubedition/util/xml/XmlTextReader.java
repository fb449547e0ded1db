/*
 * Builds its StAX parser from the Woodstox input factory, loaded by class name, and reports line
 * and column from the parser's current location. Each constructor calls getFactory, so every
 * reader gets a freshly built factory with external entities and DTD support off and text
 * coalescing on. If the factory class cannot be loaded or created, the exception goes to
 * WrappedException and the factory stays null.
 */
package ixtazo.hubedition.util.xml;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import ixtazo.hubedition.util.WrappedException;

class XmlTextReader extends XmlReader implements IXmlLineInfo {

    public XmlTextReader(InputStream stream, XmlReaderSettings settings) throws XMLStreamException {
        super(getFactory().createXMLStreamReader(stream), settings);
    }
    
    public XmlTextReader(Reader reader, XmlReaderSettings settings) throws XMLStreamException {
        super(getFactory().createXMLStreamReader(reader), settings);
    }
    
    private static XMLInputFactory getFactory() {
        XMLInputFactory factory = null;

        try {
            // Loaded reflectively as a subclass of XMLInputFactory, so a class that is present but
            // of the wrong type fails at asSubclass.
            factory = Class.forName("com.ctc.wstx.stax.WstxInputFactory").asSubclass(XMLInputFactory.class).newInstance();
            // Do not support external entities, for security reasons.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        }
        catch (InstantiationException e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
        catch (IllegalAccessException e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
        catch (ClassNotFoundException e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
        
        if (factory != null) {
            // Coalescing merges adjacent text and CDATA into one character event, so readString
            // gets a whole text run from a single getValue.
            factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        }
        
        return factory;
    }

    /**
     * Line and column are those where the parser's current event starts, both counted from 1.
     */
    public int getLineNumber() {
        return this.parser.getLocation().getLineNumber();
    }

    public int getLinePosition() {
        return this.parser.getLocation().getColumnNumber();
    }

    public boolean hasLineInfo() {
        // StAX reports -1 when no location is available, so any positive line counts as having
        // line information.
        return getLineNumber() > 0;
    }
    
}

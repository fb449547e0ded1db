/*
 * Writes XML in Fast Infoset binary form by giving the base writer class a StAX Fast Infoset
 * serializer over a byte stream. Each content-writing override first starts the document if the
 * write state is still Start, so callers can begin with an element, a comment or text and skip
 * writeStartDocument. Closing ends the document unless that was already done, then hands off to
 * the base close. Only byte streams are supported: asking for a character-based writer throws.
 * When settings are passed, their omit-declaration flag is cleared after the base constructor has
 * run.
 */
package ixtazo.hubedition.util.xml;

import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XmlFastInfosetWriter extends XmlWriterImpl {

    public XmlFastInfosetWriter(String path) throws XMLStreamException, FileNotFoundException {
        super(path);
    }

    public XmlFastInfosetWriter(OutputStream stream) throws XMLStreamException {
        super(stream);
    }

    public XmlFastInfosetWriter(String path, XmlWriterSettings settings) throws XMLStreamException, FileNotFoundException {
        super(path, settings);
        settings.setOmitXmlDeclaration(false); // Never omit the XmlDeclaration.
    }

    public XmlFastInfosetWriter(OutputStream stream, XmlWriterSettings settings) throws XMLStreamException {
        super(stream, settings);
        settings.setOmitXmlDeclaration(false); // Never omit the XmlDeclaration.
    }

    @Override
    protected XMLStreamWriter createXMLStreamWriter(OutputStream stream) throws XMLStreamException {
        // The serializer writes binary output, so it is bound directly to the byte stream rather
        // than going through a character writer.
        StAXDocumentSerializer serializer = new StAXDocumentSerializer();
        serializer.setOutputStream(stream);
        return serializer;
    }

    @Override
    protected XMLStreamWriter createXMLStreamWriter(Writer writer) throws XMLStreamException {
        // Character output cannot carry the binary encoding, so any request for a Writer-based
        // stream writer fails here.
        throw new UnsupportedOperationException();
    }

    private void writeStartDocumentIfNeeded() throws XMLStreamException {
        // Starts the document lazily on the first content write. Later calls see a state past
        // Start and do nothing, so the start is written at most once through this path.
        if (getWriteState() == WriteState.Start) {
            writeStartDocument();
        }
    }

    private void writeEndDocumentIfNeeded() throws XMLStreamException {
        // Skips the end call only when the document was already ended, so a caller that ended the
        // document explicitly does not get a second end written at close.
        if (getWriteState() != WriteState.End) {
            writeEndDocument();
        }
    }

    // Implementation-specific features
    
    public void setMaxVocabularyStringLength(int limit) {
        ((StAXDocumentSerializer)writer).setMaxAttributeValueSize(limit);
        ((StAXDocumentSerializer)writer).setMaxCharacterContentChunkSize(limit);
    }

    /**
     * Has no effect: the serializer is never changed by the profile passed in.
     */
    public void setProfile(XmlFastInfosetWriterProfile profile) {
        // Profiles are ignored.
    }

    @Override
    public void close() throws XMLStreamException {
        // The document end has to be written before the base close runs, since the base close
        // finishes the underlying writer.
        writeEndDocumentIfNeeded();
        super.close();
    }

    // XmlWriter overrides
    
    @Override
    public void writeCData(String data) throws XMLStreamException {
        // The same implicit-start guard comes before every content write in these overrides, so
        // whichever call comes first opens the document.
        writeStartDocumentIfNeeded();
        super.writeCData(data);
    }

    @Override
    public void writeChars(char[] buffer, int start, int length) throws XMLStreamException {
        writeStartDocumentIfNeeded();
        super.writeChars(buffer, start, length);
    }

    @Override
    public void writeComment(String data) throws XMLStreamException {
        writeStartDocumentIfNeeded();
        super.writeComment(data);
    }

    @Override
    public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
        writeStartDocumentIfNeeded();
        super.writeProcessingInstruction(target, data);
    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespaceUri) throws XMLStreamException {
        // A start element is the usual first write, so in most documents this is where the
        // implicit document start happens.
        writeStartDocumentIfNeeded();
        super.writeStartElement(prefix, localName, namespaceUri);
    }

    @Override
    public void writeString(String text) throws XMLStreamException {
        writeStartDocumentIfNeeded();
        super.writeString(text);
    }

    @Override
    public void writeWhitespace(String text) throws XMLStreamException {
        writeStartDocumentIfNeeded();
        super.writeWhitespace(text);
    }
    
}

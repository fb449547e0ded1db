/*
 * Implements the abstract XML writer on top of a StAX stream writer built from a Woodstox output
 * factory, optionally wrapped for indentation, with custom escapers for text and attribute values.
 * The constructors take a file name, a stream or a Writer, plus settings; the file form opens its
 * own stream and owns it. Attributes are written lazily: writeStartAttribute stores the name
 * parts, writeString stores the value, and writeEndAttribute, or the next start element, end
 * element or start attribute, emits it. m_WriteState moves from Start through Prolog, Element,
 * Content and End to Closed, and the inherited dispose checks it so that close is not called a
 * second time.
 */
package ixtazo.hubedition.util.xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.stax2.io.EscapingWriterFactory;

import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import ixtazo.hubedition.util.WrappedException;

public class XmlWriterImpl extends XmlWriter {

	/** The underlying output stream. This is only defined if you construct or create the writer from a stream or a file name. */
	private OutputStream originalOutput;
	/** True when the writer opened originalOutput itself from a file name, so close always closes it. */
	private boolean ownsOutput;
	
	/**
	 * Supplies the escaping writers Woodstox uses for attribute values and text. Only <, > and &
	 * are replaced in text, and attribute values also replace the double quote. For example, a<"b"
	 * becomes a&lt;"b" in text and a&lt;&quot;b&quot; in an attribute.
	 */
	private static final class XmlEscapingWriterFactory implements EscapingWriterFactory 
	{
		private static final char DecodedLT = '<';
	    private static final char DecodedGT = '>';
	    private static final char DecodedAMP = '&';
	    private static final char DecodedQUOT = '"';

	    private static final String EncodedLT = "&lt;";
	    private static final String EncodedGT = "&gt;";
	    private static final String EncodedAMP = "&amp;";
	    private static final String EncodedQUOT = "&quot;";

	    /**
	     * Fixed per factory instance; true makes the double quote escaped as well.
	     */
	    boolean forAttribute = false;
	    
	 	// Constructor 
		public XmlEscapingWriterFactory(boolean forAttribute) {
			this.forAttribute = forAttribute;
		}

		@Override
		public Writer createEscapingWriterFor(final Writer writer, String enc) throws UnsupportedEncodingException {
			return new Writer() {
				
		     	@Override
		     	public void close() throws IOException
		     	{
				// Nothing to do not closing since it belongs to someone else!
		        }

		     	@Override
		     	public void flush() throws IOException 
		     	{
		     		// Forwards to the wrapped writer so that a flush reaches the real target.
		     		writer.flush();
				}

		     	@Override
		     	public void write(char[] cbuf, int off, int len) throws IOException 
		     	{
	 				// Escapes one character at a time over the range off to off+len; any character
	 				// other than the special ones goes to the wrapped writer unchanged.
	 				for (int i = off ; i < off + len ; i++) {
	 					switch (cbuf[i]) {
			                case DecodedLT: writer.write(EncodedLT); break;
			                case DecodedGT: writer.write(EncodedGT); break;
			                case DecodedAMP: writer.write(EncodedAMP); break;
			                // For text the quote case has no break of its own and falls through to
			                // default, so the quote is written unchanged.
			                case DecodedQUOT: if (forAttribute) {
			                						writer.write(EncodedQUOT); 
			                						break;
			                					  }
			            default:
			                    writer.write(cbuf[i]);
			                    break;
			            }
					}
				}
			};
		}

		@Override
		public Writer createEscapingWriterFor(OutputStream out, String enc) throws UnsupportedEncodingException {
			// Converts to bytes with the given encoding name, then escapes through the Writer
			// overload; an unknown name makes OutputStreamWriter throw
			// UnsupportedEncodingException.
			return createEscapingWriterFor(new OutputStreamWriter(out, enc), enc);
		}
	}
	/**
	 * Only close sets Closed, and the inherited dispose reads it before deciding to close.
	 */
	private WriteState m_WriteState = WriteState.Start;
	/**
	 * Non-null only while an attribute is pending; writeStartAttribute with no namespace stores an
	 * empty string, so an empty URI still counts as pending.
	 */
	private String m_AttributeUri;
	private String m_AttributePrefix;
	private String m_AttributeLocalName;
	/**
	 * Holds the last text passed to writeString for the pending attribute; a later call replaces
	 * it rather than appending.
	 */
	private String m_AttributeValue;
	private XmlWriterSettings m_Settings;
	
	/*
	 * Constructor using file name
	 */
	protected XmlWriterImpl(String fileName) throws XMLStreamException, FileNotFoundException {
		// Default settings mean UTF-8, no indentation, an XML declaration and closeOutput true.
		this(fileName, new XmlWriterSettings());
	}

	/*
	 * Constructor using file name and settings
	 */
	protected XmlWriterImpl(String fileName, XmlWriterSettings settings) throws XMLStreamException, FileNotFoundException {
		m_Settings = settings;
		// Opened before the stream writer is built; ownsOutput makes close shut it whatever
		// closeOutput says.
		originalOutput = new FileOutputStream(fileName);
		ownsOutput = true;
		writer = createXMLStreamWriter(originalOutput);
	}

	/*
	 * Constructor using output stream 
	 */
	protected XmlWriterImpl(OutputStream originalOutput) throws XMLStreamException {
		this(originalOutput, new XmlWriterSettings());
	}

	/*
	 * Constructor using stream and settings
	 */
	protected XmlWriterImpl(OutputStream originalOutput, XmlWriterSettings settings) throws XMLStreamException {
		m_Settings = settings;
		writer = createXMLStreamWriter(originalOutput);
		// Kept so close can close the stream when the settings ask for it, because
		// XMLStreamWriter.close does not close its target.
		this.originalOutput = originalOutput;
	}

	/*
	 * Constructor using writer
	 */
	protected XmlWriterImpl(Writer writer) throws XMLStreamException {
		this(writer, new XmlWriterSettings());
	}

	/*
	 * Constructor using writer and settings
	 */
	protected XmlWriterImpl(Writer writer, XmlWriterSettings settings) throws XMLStreamException {
		m_Settings = settings;
		// originalOutput stays null on this path, so close ends the stream writer but does not
		// close this Writer.
		this.writer = createXMLStreamWriter(writer);
	}
	
	protected XMLStreamWriter createXMLStreamWriter (OutputStream output) throws XMLStreamException {
		
		// A fresh factory is made for each writer, so the escaper properties set below apply to
		// this writer only.
		XMLOutputFactory f = getOutputFactory();
		
		// escape attribute values and text with the custom escaping writers
		f.setProperty("org.codehaus.stax2.attrValueEscaper", new XmlEscapingWriterFactory(true));
		f.setProperty("org.codehaus.stax2.textEscaper", new XmlEscapingWriterFactory(false));

		// The charset name from the settings is passed so that the bytes are encoded to match it.
		XMLStreamWriter xmlStreamWriter = f.createXMLStreamWriter(output, m_Settings.getEncoding().name());
		return setIndent(xmlStreamWriter);
	}
	
	protected XMLStreamWriter createXMLStreamWriter (Writer writer) throws XMLStreamException {
		
		XMLOutputFactory f = getOutputFactory();
		
		// escape attribute values and text with the custom escaping writers
		f.setProperty("org.codehaus.stax2.attrValueEscaper", new XmlEscapingWriterFactory(true));
		f.setProperty("org.codehaus.stax2.textEscaper", new XmlEscapingWriterFactory(false));

		// No encoding is passed here because the Writer receives characters and its own encoding
		// decides the bytes.
		XMLStreamWriter xmlStreamWriter = f.createXMLStreamWriter(writer);
		return setIndent(xmlStreamWriter);
	}
	
	private XMLOutputFactory getOutputFactory()
	{
		XMLOutputFactory xmlOutputFactory = null;
		try {
			// Woodstox is loaded by name; the stax2 escaper properties that the callers set are
			// Woodstox properties.
			Class<? extends XMLOutputFactory> t = Class.forName("com.ctc.wstx.stax.WstxOutputFactory").asSubclass(XMLOutputFactory.class);
			xmlOutputFactory = t.newInstance();
		} catch (InstantiationException e) {
			WrappedException.wrapExceptionIfNeeded(e);
		} catch (IllegalAccessException e) {
			WrappedException.wrapExceptionIfNeeded(e);
		} catch (ClassNotFoundException e) {
			WrappedException.wrapExceptionIfNeeded(e);
		}
		return xmlOutputFactory;
	}
	private XMLStreamWriter setIndent (XMLStreamWriter w)
	{
        // When indenting, the wrapper becomes the writer field, so base-class methods that call
        // writer directly are indented too.
        if (m_Settings.isIndent())
        {
            IndentingXMLStreamWriter indent = new IndentingXMLStreamWriter(w);
            // The indent string is repeated once for each nesting level.
            indent.setIndentStep(m_Settings.getIndentChars());

            return indent;
        }
        else
            return w;
	}
	
	@Override
	public XmlWriterSettings getSettings() {
		return m_Settings;
	}

	@Override
	public void close() throws XMLStreamException {
		// Set first, so the state reads Closed even if a close call below throws, and the
		// inherited dispose will not try again.
		m_WriteState = WriteState.Closed;
		
		writer.close();
		
		// A stream the writer opened itself is closed every time; a caller's stream is closed only
		// when the settings ask for it.
		if (originalOutput != null && (ownsOutput || m_Settings.isCloseOutput())) {
			try {
				originalOutput.close();
			} catch (IOException e) {
				// Only the message of the IOException is carried into the XMLStreamException.
				throw new XMLStreamException(e.getMessage());
			}
		}
	}

	@Override
	public void flush() throws XMLStreamException {
		writer.flush();
	}

	@Override
	public WriteState getWriteState() {
		return m_WriteState;
	}

	@Override
	public String lookupPrefix (String uri) throws XMLStreamException {
		return writer.getPrefix(uri);
	}


	@Override
	public void writeBase64(byte[] buffer, int index, int count) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void writeCData (String text) throws XMLStreamException {
		m_WriteState = WriteState.Content;
		writer.writeCData(text);
	}

	@Override
	public void writeCharEntity (char ch) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void writeChars(char[] buffer, int index, int count) throws XMLStreamException {
		m_WriteState = WriteState.Content;
		writer.writeCharacters(buffer, index, count);
	}

	@Override
	public void writeComment (String text) throws XMLStreamException {
		m_WriteState = WriteState.Content;
		writer.writeComment(text);
	}

	@Override
	public void writeDocType (String name, String pubid, String sysid, String subset) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void writeEndAttribute () throws XMLStreamException {
		if (m_AttributeUri != null) {
			// An attribute started with no writeString call gets an empty value.
			String value = (m_AttributeValue == null) ?  "" : m_AttributeValue;
			// With no prefix or no namespace, the three-argument helper writes it plainly or under
			// an existing or generated p1, p2 prefix; otherwise the four-argument helper declares
			// the given prefix if it is needed. Example: writeStartAttribute("id"),
			// writeString("7"), writeEndAttribute() ends in writer.writeAttribute("id", "7").
			if (m_AttributePrefix.equals("") || m_AttributeUri.equals(""))
				writeAttributeString(m_AttributeLocalName, m_AttributeUri, value);
			else
				writeAttributeString(m_AttributePrefix, m_AttributeLocalName, m_AttributeUri, value);
		}
		// Clearing the URI ends the pending state; the prefix and local name are left in place and
		// are overwritten by the next start.
		m_AttributeUri = null;
		m_AttributeValue = null;
	}

	@Override
	public void writeEndDocument () throws XMLStreamException {
		m_WriteState = WriteState.End;
		writer.writeEndDocument();
	}

	@Override
	public void writeEndElement () throws XMLStreamException {
		// write out a pending attribute first
		if (m_AttributeUri != null) {
			// The attribute must be written while the start tag is still open; once the end tag is
			// written it can no longer be attached.
			writeEndAttribute();
		}
		
		writer.writeEndElement();
	}

	@Override
	public void writeEntityRef (String name) throws XMLStreamException {
		writer.writeEntityRef(name);
	}

	@Override
	public void writeFullEndElement () throws XMLStreamException {
		// No separate full end tag is forced; the output is whatever writeEndElement produces.
		writeEndElement();
	}

	@Override
	public void writeProcessingInstruction (String name, String text) throws XMLStreamException {
		writer.writeProcessingInstruction(name, text);
	}

	
	@Override
	public void writeRaw (String data) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void writeRaw (char[] buffer, int index, int count) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public void writeStartAttribute (String prefix, String localName, String namespaceURI) throws XMLStreamException {
		// write out a pending attribute first
		if (m_AttributeUri != null) {
			// There is only one pending slot, so the earlier attribute is emitted before its
			// fields are overwritten.
			writeEndAttribute();
		}
		
		m_AttributeUri = namespaceURI;
		m_AttributePrefix = prefix;
		m_AttributeLocalName = localName;
	}

	@Override
	public void writeStartDocument () throws XMLStreamException {
		if (!m_Settings.isOmitXmlDeclaration()) {
			writer.writeStartDocument();
		}
		m_WriteState = WriteState.Prolog;
	}

	@Override
	public void writeStartDocument (boolean standalone) throws XMLStreamException {
		// the standalone value is ignored
		this.writeStartDocument();
	}

	@Override
	public void writeStartElement (String prefix, String localName, String namespaceURI) throws XMLStreamException {
		
		// write out a pending attribute first
		if (m_AttributeUri != null) {
			// The pending attribute belongs to the still-open parent tag, so it is written before
			// the new start tag closes that tag.
			writeEndAttribute();
		}
		
		writer.writeStartElement(prefix, localName, namespaceURI);
		m_WriteState = WriteState.Element;
	}

	@Override
	public void writeString (String text) throws XMLStreamException {
		// While an attribute is pending, text becomes its value rather than element content; for
		// example, writeValue(5) inside an attribute stores "5".
		if (m_AttributeUri != null) {
			m_AttributeValue = text;
		}
		else {
			writer.writeCharacters(text);
		}
	}


	@Override
	public void writeSurrogateCharEntity(char lowChar, char highChar) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	

	@Override
	public void writeWhitespace (String ws) throws XMLStreamException {
		// Written straight out as character data, without the pending-attribute check that
		// writeString makes.
		writer.writeCharacters(ws);
	}

}

package ixtazo.hubedition.util.xml;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.IDisposable;
import ixtazo.hubedition.util.XPath;

/**
 * Base for XML writers that keep the StAX stream writer in a protected field. The final helpers
 * below write through that field or through the abstract methods, so subclasses must set the field
 * before any of them runs.
 */
public abstract class XmlWriter implements IDisposable {

	/**
	 * Set by the subclass constructors. The final attribute helpers call it directly and throw
	 * NullPointerException while it is null.
	 */
	protected XMLStreamWriter writer;

	protected XmlWriter () {}
	
	/*
	 * Creates a XmlWriter using the Writer only.
	 */
	protected XmlWriter (XMLStreamWriter writer) {
		this.writer = writer;
	}
	
	/*
	 * Closes the writer.
	 */
	public abstract void close () throws XMLStreamException;

	/**
	 * Creates a new XmlWriter instance using the specified TextWriter.
	 * 
	 * @param writer The TextWriter to which you want to write.
	 * @return An XmlWriter instance with default XmlWriterSettings.
	 * @throws XMLStreamException
	 */
	public static XmlWriter create (Writer writer) throws XMLStreamException {
		// Every factory method returns an XmlWriterImpl. Overloads without settings use a fresh
		// XmlWriterSettings, so indentation is off and the XML declaration is written.
		return new XmlWriterImpl(writer);
	}

	/**
	 * Creates a new XmlWriter instance using the specified stream.
	 * 
	 * @param output The stream to which you want to write. The XmlWriter writes XML 1.0 text syntax and appends it to the specified stream.
	 * @return An XmlWriter instance with default XmlWriterSettings.
	 * @throws XMLStreamException
	 */
	public static XmlWriter create (OutputStream output) throws XMLStreamException {
		return new XmlWriterImpl(output);
	}

	/**
	 * Creates a new XmlWriter instance using the specified filename.
	 * 
	 * @param outputFileName 
	 * @return An XmlWriter instance with default XmlWriterSettings.
	 * @throws FileNotFoundException 
	 * @throws XMLStreamException 
	 */
	public static XmlWriter create (String outputFileName) throws FileNotFoundException, XMLStreamException {
		// The file is created or truncated when this runs, before any XML is written.
		// FileNotFoundException surfaces if the path cannot be opened.
		return new XmlWriterImpl(outputFileName);
	}
	
	/**
	 * Creates a new XmlWriter instance using the specified filename and settings.
	 * 
	 * @param outputFileName The file to which you want to write. The XmlWriter creates a file at the specified path and writes XML 1.0 text syntax to it. 
	 * @param settings The XmlWriterSettings object used to configure the new XmlWriter instance.
	 * @return An XmlWriter object.
	 * @throws FileNotFoundException 
	 * @throws XMLStreamException 
	 */
	public static XmlWriter create (String outputFileName, XmlWriterSettings settings) throws FileNotFoundException, XMLStreamException {
		return new XmlWriterImpl(outputFileName, settings);
	}

	/**
	 * Creates a new XmlWriter instance using the specified TextWriter and XmlWriterSettings object.
	 * 
	 * @param writer The TextWriter to which you want to write.
	 * @param settings The XmlWriterSettings object used to configure the new XmlWriter instance.
	 * @return An XmlWriter object.
	 * @throws XMLStreamException 
	 */
	public static XmlWriter create (Writer writer, XmlWriterSettings settings) throws XMLStreamException {
		return new XmlWriterImpl(writer, settings);
	}
	
	/**
	 * Creates a new XmlWriter instance using the specified stream and XmlWriterSettings object.
	 * 
	 * @param output The stream to which you want to write. The XmlWriter writes text XML syntax and appends it to the specified stream.
	 * @param settings The XmlWriterSettings object used to configure the new XmlWriter instance.
	 * @return An XmlWriter object.
	 * @throws XMLStreamException 
	 */
	public static XmlWriter create (OutputStream output, XmlWriterSettings settings) throws XMLStreamException {
		return new XmlWriterImpl(output, settings);
	}

	/*
	  Cleans up any resources used by the current object by closing it if it is not closed yet.
	*/
	protected void dispose (boolean disposing) {
		// try to do close the XML document
		if (getWriteState() != WriteState.Closed) {
			// The disposing flag is not consulted. Close is skipped once the state is Closed, so
			// repeated dispose calls close only once. Any failure from close is swallowed, so
			// dispose never throws.
			try {
				close();
			} catch (Exception ex) {}
		}
	}
	
	/*
		Flushes any buffered content to the underlying object.
	*/
	public abstract void flush () throws XMLStreamException;

	/*
	Returns the prefix currently mapped to a namespace URI in the current scope.
	*/
	public abstract String lookupPrefix (String ns) throws XMLStreamException;

	@Override
	public void dispose () {
		// Always passes true.
		dispose(true);
	}
	
	public final void writeAttributeString (String localName, String value) throws XMLStreamException {
		// Writes straight to the stream writer, so it bypasses the attribute held pending by
		// writeStartAttribute. It must be called while a start tag is still open.
		writer.writeAttribute(localName, value);
	}

	/**
	 * Writes an attribute with the specified local name and the specified value.
	 * 
	 * @param localName
	 * @param namespaceURI
	 * @param value
	 * @throws XMLStreamException 
	 */
	public final void writeAttributeString (String localName, String namespaceURI, String value) throws XMLStreamException {
		// An empty URI selects the no-namespace form. A null URI throws NullPointerException here
		// rather than reaching the stream writer.
		if (namespaceURI.equals(""))
			writer.writeAttribute(localName, value);
		else {
			// The stream writer does not repair namespaces: a URI with no prefix in scope is
			// declared here under the first free prefix of p1, p2, ...
			String prefix = writer.getPrefix(namespaceURI);
			for (int i = 1; prefix == null || prefix.equals(""); i++) {
				String bound = writer.getNamespaceContext().getNamespaceURI("p" + i);
				if (bound == null || bound.equals("")) {
					prefix = "p" + i;
					writer.writeNamespace(prefix, namespaceURI);
				}
			}
			writer.writeAttribute(prefix, namespaceURI, localName, value);
		}
	}
	
	/**
	 * Writes an attribute with the specified prefix, local name, and value.
	 * @param prefix
	 * @param localName
	 * @param namespaceURI
	 * @param value
	 * @throws XMLStreamException 
	 */
	public final void writeAttributeString (String prefix, String localName, String namespaceURI, String value) throws XMLStreamException {
		// A prefix that does not stand for the namespace yet is declared first; xmlns declarations
		// written as attributes need none.
		if (!prefix.equals("") && !namespaceURI.equals(XMLConstants.XMLNS_ATTRIBUTE_NS_URI) && !namespaceURI.equals(writer.getNamespaceContext().getNamespaceURI(prefix)))
			writer.writeNamespace(prefix, namespaceURI);
		// StAX takes the namespace URI before the local name, so the arguments are reordered here.
		writer.writeAttribute(prefix, namespaceURI, localName, value);
	}

	/*
     //
     // Summary:
     //     Encodes the specified binary bytes as base64 and writes out the resulting
     //     text.
     //
     // Parameters:
     //   buffer:
     //     Byte array to encode.
     //
     //   index:
     //     The position in the buffer indicating the start of the bytes to write.
     //
     //   count:
     //     The number of bytes to write.
     */
	public abstract void writeBase64 (byte[] buffer, int index, int count);

	public void writeBinHex (byte[] buffer, int index, int count) {
		throw new java.lang.UnsupportedOperationException("not implemented yet");
	}

	//
	// Summary:
	//     Writes out a <![CDATA[...]]> block containing the specified text.
	//
	// Parameters:
	//   text:
	//     Text to place inside the CDATA block.
	public abstract void writeCData (String text) throws XMLStreamException;

	
	//
	// Summary:
	//     Forces the generation of a character entity for the specified Unicode character
	//     value.
	//
	// Parameters:
	//   ch:
	//     The Unicode character for which to generate a character entity.
	public abstract void writeCharEntity (char ch);

	/*
	//
	// Summary:
	//     Writes text one buffer at a time.
	//
	// Parameters:
	//   buffer:
	//     Character array containing the text to write.
	//
	//   index:
	//     The position in the buffer indicating the start of the text to write.
	//
	//   count:
	//     The number of characters to write.
	*/
	public abstract void writeChars (char[] buffer, int index, int count) throws XMLStreamException;

	/*
	//
	// Summary:
	//     Writes out a comment <!--...--> containing the specified text.
	//
	// Parameters:
	//   text:
	//     Text to place inside the comment.
	*/
	public abstract void writeComment (String text) throws XMLStreamException;

	//
	// Summary:
	//     Writes the DOCTYPE declaration with the specified name and optional attributes.
	//
	// Parameters:
	//   name:
	//     The name of the DOCTYPE.
	//
	//   pubid:
	//     If non-null it also writes PUBLIC "pubid" "sysid" where pubid and sysid are
	//     replaced with the value of the given arguments.
	//
	//   sysid:
	//     If pubid is null and sysid is non-null it writes SYSTEM "sysid" where sysid
	//     is replaced with the value of this argument.
	//
	//   subset:
	//     If non-null it writes [subset] where subset is replaced with the value of this
	//     argument.
	public abstract void writeDocType (String name, String pubid, String sysid, String subset);

	/**
	 * Writes an element with the specified local name and value.
	 */
	public final void writeElementString (String localName, String value) throws XMLStreamException {
		// The value goes through writeValue(String) and so through writeString. If an attribute is
		// pending, writeStartElement first flushes it onto the previous element.
		writeStartElement(localName);
		writeValue(value);
		writeEndElement();
	}

	/**
	 * Writes an element with the specified local name, namespace URI and value.
	 */
	public final void writeElementString (String localName, String namespaceURI, String value) throws XMLStreamException {
		writeStartElement(localName, namespaceURI);
		writeValue(value);
		writeEndElement();
	}

	/**
	 * Writes an element with the specified prefix, local name, namespace URI and value.
	 */
	public final void writeElementString (String prefix, String localName, String namespaceURI, String value) throws XMLStreamException {
		writeStartElement(prefix, localName, namespaceURI);
		writeValue(value);
		writeEndElement();
	}

	
	/*
	//
	// Summary:
	//     Closes the previous System.Xml.XmlWriter.WriteStartAttribute(System.String) and
	//     System.Xml.XmlWriter.WriteStartAttribute(System.String,System.String) calls.
	*/
	public abstract void writeEndAttribute () throws XMLStreamException;

	//
	// Summary:
	//     Closes any open elements or attributes and puts the writer back in the Start
	//     state.
	public abstract void writeEndDocument () throws XMLStreamException;

	//
	// Summary:
	//     Closes one element and pops the corresponding namespace scope.
	public abstract void writeEndElement () throws XMLStreamException;

	/*
    //
    //
    // Summary:
    //     Writes out an entity reference as &name;.
    //
    // Parameters:
    //   name:
    //     The name of the entity reference.
	*/
	public abstract void writeEntityRef (String name) throws XMLStreamException;

	//
	// Summary:
	//     Closes one element and pops the corresponding namespace scope.
	public abstract void writeFullEndElement () throws XMLStreamException;

	public void writeName (String name) {
		throw new java.lang.UnsupportedOperationException("not implemented yet");
	}

	public void writeNmToken (String name) {
		throw new java.lang.UnsupportedOperationException("not implemented yet");
	}

	public void writeNode (XPath navigator, boolean defattr) {
		throw new java.lang.UnsupportedOperationException("not implemented yet");
	}

	//
	// Summary:
	//     Writes out a processing instruction with a space between the name and text
	//     as follows: <?name text?>.
	//
	// Parameters:
	//   name:
	//     The name of the processing instruction.
	//
	//   text:
	//     The text to include in the processing instruction.
	public abstract void writeProcessingInstruction (String name, String text) throws XMLStreamException;

	public void writeQualifiedName (String localName, String ns) {
		throw new java.lang.UnsupportedOperationException("not implemented yet");
	}

	/*
    //
    // Summary:
    //     Writes raw markup manually from a string.
    //
    // Parameters:
    //   data:
    //     String containing the text to write.
	*/
	public abstract void writeRaw (String data);

	//
	// Summary:
	//     Writes raw markup manually from a character buffer.
	//
	// Parameters:
	//   buffer:
	//     Character array containing the text to write.
	//
	//   index:
	//     The position in the buffer indicating the start of the text to write.
	//
	//   count:
	//     The number of characters to write.
	public abstract void writeRaw (char[] buffer, int index, int count);

	
	/**
	 * Writes the start of an attribute.
	 * 
	 * @param localName The local name of the attribute.
	 * @throws XMLStreamException 
	 */
	public final void writeStartAttribute (String localName) throws XMLStreamException {
			// Ends in the three-argument overload with empty prefix and namespace, so the pending
			// attribute name is the bare local name.
			writeStartAttribute(localName, "");
	}
	
	/**
	 * Writes the start of an attribute.
	 * 
	 * @param localName The local name of the attribute.
	 * @param namespaceURI
	 * @throws XMLStreamException 
	 */
	public final void writeStartAttribute (String localName, String namespaceURI) throws XMLStreamException {
		writeStartAttribute("", localName, namespaceURI);
	}
	
	
	/**
	 * Writes the start of an attribute.
	 * 
	 * @param prefix The namespace prefix of the attribute.
	 * @param localName The local name of the attribute.
	 * @param namespaceURI
	 * @throws XMLStreamException 
	 */
	public abstract void writeStartAttribute (String prefix, String localName, String namespaceURI) throws XMLStreamException;

	/**
	 * Writes the XML declaration.
	 * 
	 * @throws XMLStreamException 
	 */
	public abstract void writeStartDocument () throws XMLStreamException;

	/**
	 * Writes the XML declaration.
	 * 
	 * @param standalone The standalone value.
	 * @throws XMLStreamException 
	 */
	public abstract void writeStartDocument (boolean standalone) throws XMLStreamException;

	/**
	 * Writes a start tag with the specified local name.
	 * 
	 * @param localName The local name of the element.
	 * @throws XMLStreamException 
	 */
	public final void writeStartElement (String localName) throws XMLStreamException {
		// Empty strings, not null, mean no prefix and no namespace to the three-argument overload.
		writeStartElement("", localName, "");
	}

	/**
	 * Writes a start tag with the specified local name and namespace URI.
	 * 
	 * @param localName The local name of the element.
	 * @param namespaceURI The namespace URI for the element.
	 * @throws XMLStreamException 
	 */
	public final void writeStartElement (String localName, String namespaceURI) throws XMLStreamException {
		writeStartElement("", localName, namespaceURI);
		// The stream writer does not repair namespaces, so the element declares its URI as the
		// default namespace unless that is already in scope; no namespace under a default one
		// gives xmlns="".
		String inScope = writer.getNamespaceContext().getNamespaceURI("");
		if (!namespaceURI.equals(inScope == null ? "" : inScope))
			writer.writeDefaultNamespace(namespaceURI);
	}

	/**
	 * Writes a start tag with the specified prefix, local name, and namespace URI.
	 * 
	 * @param prefix The prefix of the element.
	 * @param localName The local name of the element.
	 * @param namespaceURI The namespace URI for the element.
	 * @throws XMLStreamException 
	 */
	public abstract void writeStartElement (String prefix, String localName, String namespaceURI) throws XMLStreamException;

	/**
	 * Writes the given text content.
	 * 
	 * @param text The text to write. Text content is the value of an element or the content of an attribute.
	 * @throws XMLStreamException 
	 */
	public abstract void writeString (String text) throws XMLStreamException;


	/*
    //
    //
    // Summary:
    //     Generates and writes the surrogate character entity for the surrogate character
    //     pair.
    //
    // Parameters:
    //   lowChar:
    //     The low surrogate. This must be a value between 0xDC00 and 0xDFFF.
    //
    //   highChar:
    //     The high surrogate. This must be a value between 0xD800 and 0xDBFF.
	*/
	public abstract void writeSurrogateCharEntity (char lowChar, char highChar);

	public void writeValue (boolean value) throws XMLStreamException {
		// Lower-case literals, matching the xsd:boolean lexical form.
		writeString(value ? "true" : "false");
	}

	public void writeValue (DateTime value) throws XMLStreamException {
		writeString(value.toString());
	}

	public void writeValue (BigDecimal value) throws XMLStreamException {
		// BigDecimal.toString may use exponent notation: new BigDecimal("1E+3") writes "1E+3", not
		// "1000".
		writeString(value.toString());
	}

	public void writeValue (double value) throws XMLStreamException {
		// Double.toString switches to exponent form outside 10^-3 to 10^7. For example, 0.5 writes
		// "0.5" but 1e7 writes "1.0E7", and NaN and the infinities write "NaN" and "Infinity".
		writeString(Double.toString(value));
	}

	public void writeValue (int value) throws XMLStreamException {
		writeString(Integer.toString(value));
	}

	public void writeValue (long value) throws XMLStreamException {
		writeString(Long.toString(value));
	}

	public void writeValue (Object value) throws XMLStreamException {
		// A null value throws NullPointerException here rather than writing empty content.
		writeString(value.toString());
	}

	public void writeValue (float value) throws XMLStreamException {
		// Float.toString follows the same exponent rule: 0.1f writes "0.1" and 1e7f writes
		// "1.0E7".
		writeString(Float.toString(value));
	}

	public void writeValue (String value) throws XMLStreamException {
		writeString(value);
	}

	//
	// Summary:
	//     Writes out the given white space.
	//
	// Parameters:
	//   ws:
	//     The string of white space characters.
	public abstract void writeWhitespace (String ws) throws XMLStreamException;

	/*
    //
    // Summary:
    //     Gets the XmlWriterSettings object used to create this XmlWriter instance.
    //
    // Returns:
    //     null unless overridden in a derived class.
	*/
	public XmlWriterSettings getSettings(){
		// XmlWriterImpl overrides this to return the settings it was built with.
		return null;
	}

	//
	// Summary:
	//     When overridden in a derived class, returns the state of the writer.
	//
	// Returns:
	//     One of the WriteState values.
	public abstract WriteState getWriteState ();

	//
	// Summary:
	//     Gets a value representing the current xml:space scope.
	public int getXmlSpace () {
		// Fixed value; no xml:space scope is tracked.
		return 1;
	}

	//
	// Summary:
	//     Gets the current xml:lang scope.
	//
	// Returns:
	//     The current xml:lang scope.
	public String getXmlLang () {
		// No xml:lang scope is tracked, so callers always get an empty string.
		return "";
	}
}

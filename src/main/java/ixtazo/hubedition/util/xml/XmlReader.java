/*
 * Pull-style XML reader over a StAX XMLStreamReader that turns StAX events into XmlNodeType values
 * and tracks the element depth and an attribute cursor itself. The factory methods build
 * XmlTextReader instances from a path, URL, Reader or InputStream. Wrapping another XmlReader
 * shares that reader's parser. read moves the parser forward: it first reports a synthetic
 * XmlDeclaration node, and it skips whitespace when the settings ask for that. readStartElement,
 * readString, skip, readToNextSibling and moveToContent are all built from read, getNodeType and
 * getDepth. Moving between attributes never moves the parser; it only changes currentAttribute,
 * which read resets.
 */
package ixtazo.hubedition.util.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ixtazo.hubedition.util.IDisposable;
import ixtazo.hubedition.util.WrappedException;

public abstract class XmlReader implements IDisposable {
    
    protected XMLStreamReader parser;
    private XmlReaderSettings settings;
    /**
     * Once true, the START_DOCUMENT event is reported as XmlDeclaration instead of None, and
     * getReadState becomes Interactive.
     */
    private boolean xmlDeclarationWasRead;
    /**
     * Raised when leaving a start tag and lowered on reaching an end tag, so an element and its
     * end tag report the same depth. Example: in <a><b/></a>, a and /a are at 0 while b and /b are
     * at 1.
     */
    private int currentDepth;
    /**
     * Set to -1 while on a node. Any other value is the index of the current attribute, and
     * getNodeType then reports Attribute.
     */
    private int currentAttribute;
    
    /**
     * Leaves parser and settings null; a subclass using this constructor must assign both before
     * read is called.
     */
    protected XmlReader() {
        this.xmlDeclarationWasRead = false;
        this.currentDepth = 0;
        this.currentAttribute = -1;
    }
    
    protected XmlReader(XMLStreamReader parser, XmlReaderSettings settings) {
        this.xmlDeclarationWasRead = false;
        this.currentDepth = 0;
        this.currentAttribute = -1;
        this.parser = parser;
        this.settings = settings;
    }
    
    // Factory methods

    public static XmlReader create(String path, XmlReaderSettings settings) throws IOException, XMLStreamException {
        // Only an "http:" prefix is opened as a URL; any other string is opened as a file path.
        if (path.startsWith("http:")) {
            return new XmlTextReader(new URL(path).openStream(), settings);
        }
        else {
            return new XmlTextReader(new FileInputStream(path), settings);
        }
    }

    public static XmlReader create(String path) throws IOException, XMLStreamException {
        return create(path, new XmlReaderSettings());
    }

    public static XmlReader create(Reader reader, XmlReaderSettings settings) throws IOException, XMLStreamException {
        return new XmlTextReader(reader, settings);
    }

    public static XmlReader create(Reader reader) throws IOException, XMLStreamException {
        return create(reader, new XmlReaderSettings());
    }

    public static XmlReader create(InputStream stream, XmlReaderSettings settings) throws IOException, XMLStreamException {
        return new XmlTextReader(stream, settings);
    }

    public static XmlReader create(InputStream stream) throws IOException, XMLStreamException {
        return create(stream, new XmlReaderSettings());
    }

    public static XmlReader create(XmlReader reader, XmlReaderSettings settings) {
        // The anonymous subclass shares the parser, so both readers advance the same event stream.
        // The new one starts with fresh depth, attribute and declaration state.
        return new XmlReader(reader.parser, settings) { };
    }

    // Reader methods

    public boolean read() throws XMLStreamException {
        
        // Drops any attribute cursor so the new node is not reported as an attribute.
        this.currentAttribute = -1;

        // XmlTextReader always starts at 'None' and skips the XML declaration.
        // So, always preload the XML declaration, in order to return it before any other node.
        if (! this.xmlDeclarationWasRead && this.parser.getEventType() == XMLStreamConstants.START_DOCUMENT && this.parser.getVersion() != null) {
            // Returns without moving the parser: this first read only sets the flag, so the same
            // START_DOCUMENT event is now reported as XmlDeclaration. With no declaration in the
            // input, getVersion is null and this branch is skipped.
            this.xmlDeclarationWasRead = true;
            return this.parser.hasNext();
        }

        do {

            // At the end of input, read returns false without changing the current node.
            if (! this.parser.hasNext()) {
                return false;
            }

            if (getNodeType() == XmlNodeType.Element) {
                this.currentDepth++;  // Before moving, because we may need to report the desired depth for this node type.
            }

            // The loop repeats only for whitespace-only text when ignoreWhitespace is set.
            // Whitespace is never an Element, so the depth increment above takes effect on the
            // first pass only.
            this.parser.next();
        }
        while (this.settings.ignoreWhitespace && getNodeType() == XmlNodeType.Whitespace);

        if (getNodeType() == XmlNodeType.EndElement) {
            this.currentDepth--;  // After moving, because we may need to report the desired depth for this node type.
        }

        // Once the end of the document is reached there is nothing else to read.
        if (this.parser.getEventType() == XMLStreamConstants.END_DOCUMENT) {
            return false;
        }

        return true;
    }

    // Verifies if reader is on the initial state.
    // If so, actually start the reading process.
    private void firstReadIfNeeded() throws XMLStreamException {
        // Fires only on None with input still left, and performs a single read. On input with a
        // declaration, that read stops at the XmlDeclaration node.
        if (getNodeType() == XmlNodeType.None && !this.isEOF()) {
            read();
        }
    }

    public void readStartElement() throws XMLStreamException {
        readStartElement(null);
    }

    public void readStartElement(String name) throws XMLStreamException {
        firstReadIfNeeded();
        if (getNodeType() != XmlNodeType.Element) {
            throw new XMLStreamException("Expected StartElement");
        }
        // Compares local names only and ignores namespaces. A null name accepts any element.
        if (name != null && !getName().equals(name)) {
            throw new XMLStreamException("Expected StartElement " + name);
        }
        // Steps past the start tag, so the cursor sits on the element's first child or on its end
        // tag.
        read();
    }

    public void readEndElement() throws XMLStreamException {
        firstReadIfNeeded();
        if (getNodeType() != XmlNodeType.EndElement) {
            throw new XMLStreamException("Expected EndElement");
        }
        read();
    }

    public boolean readToNextSibling(String name) throws XMLStreamException {
        return readToNextSibling(name, null);
    }

    public boolean readToNextSibling(String name, String namespaceUri) throws XMLStreamException {
        // Searches forward for an element at the starting depth. Children sit deeper and are
        // passed over; reaching the parent's end tag drops the depth below the start depth and
        // ends the search with false.
        int depth = getDepth();
        do {
            if (!read()) {
                return false;
            }
            if (getDepth() == depth) {
                // A null namespaceUri matches any namespace. getNamespaceURI returns "" rather
                // than null when there is no namespace.
                if (getNodeType() == XmlNodeType.Element && getName().equals(name) && (namespaceUri == null || getNamespaceURI().equals(namespaceUri))) {
                    return true;
                }
            }
        } while(getDepth() >= depth);
        return false;
    }

    public String readString() throws XMLStreamException {
        firstReadIfNeeded();
        switch (getNodeType()) {
            // Example: on <a>hi</a> this steps into the content and returns "hi", leaving the
            // cursor on </a>. If the first child is an element, it returns "" and the cursor stays
            // on that child.
            case Element:
                read();
                return readStringAtCursor();
            case Text:
            case Whitespace:
                return readStringAtCursor();
            case EndElement:
                // An end tag means empty content, and the cursor is not moved.
                return "";
            default:
                // The node here is neither Text nor Whitespace, so this always yields "".
                // Comments, instructions and other nodes therefore give an empty string and are
                // stepped over by the read below.
                String value = readStringAtCursor();
                read();
                return value;
        }
    }

    private String readStringAtCursor() throws XMLStreamException {
        switch (getNodeType()) {
            case Text:
            case Whitespace:
               String value = getValue();
               // Advances past the text so the caller lands on the node that follows it.
               read();
               return value;
            default:
                return "";
        }
    }

    /**
     * Trace of <a><b/></a> starting on a at depth 0: reads b (1), /b (1), then /a (0), where the
     * loop stops, and the last read moves past /a. On any other node, the first read already
     * returns to the same depth or shallower, so it moves one node.
     */
    public void skip() throws XMLStreamException {
        int depth = getDepth();
        boolean startedAtElement = (getNodeType() == XmlNodeType.Element);
        do {
            if (!read() || getDepth() <= depth) {
                break;
            }
        } while(true);
        if (startedAtElement) {
            read();
        }
    }

    public String getLocalName() {
        switch (getNodeType()) {
            case Attribute:
                // On an attribute, the cursor index picks the name instead of the parser's element
                // name.
                return getAttributeName(this.currentAttribute);
            case ProcessingInstruction:
                // A processing instruction is named by its target.
                return this.parser.getPITarget();
            default:
                return this.parser.getLocalName();
        }
    }

    public String getNamespaceURI() {
        switch (getNodeType()) {
            case Attribute:
                // NULL namespace is translated to empty string, as for elements.
                return this.parser.getAttributeNamespace(this.currentAttribute) == null ? "" : this.parser.getAttributeNamespace(this.currentAttribute);
            default:
                // NULL namespace is always translated to empty string.
                return this.parser.getNamespaceURI() == null ? "" : this.parser.getNamespaceURI();
        }
    }

    public int getAttributeCount() {
        // The parser stays on the element while attributes are visited, so this still counts the
        // element's attributes when the cursor is on one of them.
        return this.parser.getAttributeCount();
    }

    public boolean hasAttributes() {
        // Only true on the element itself. While the cursor is on an attribute, getNodeType is
        // Attribute, so this returns false.
        if (getNodeType() == XmlNodeType.Element) {
            if (getAttributeCount() != 0) {
                return true;
            }
        }
        return false;
    }

    public String getAttribute(int index) {
        // Works by index and ignores the attribute cursor.
        return this.parser.getAttributeValue(index);
    }

    public String getAttribute(String name) {

        switch (getNodeType()) {
            case XmlDeclaration:
                // Returns the properties of the XML declaration.
                if (name.equals("version")) {
                    return this.parser.getVersion();
                }
                else if (name.equals("encoding")) {
                    return this.parser.getEncoding();
                }
                else if (name.equals("standalone")) {
                    // The standalone flag comes back as the text "true" or "false".
                    return Boolean.toString(this.parser.isStandalone());
                }
                // Any other name on the declaration falls through to the ordinary attribute lookup
                // below.
                break;
            default:
                break;
        }

        // A null namespace makes StAX match the attribute by local name alone.
        return this.parser.getAttributeValue(null, name);
    }

    public String getAttribute(String name, String namespaceUri) {
        // Takes name first and namespace second, the reverse order of the StAX call.
        return this.parser.getAttributeValue(namespaceUri, name);
    }

    public String get(String name) {
        return getAttribute(name);
    }

    protected String getAttributeName(int index) {
        return this.parser.getAttributeLocalName(index);
    }

    public boolean hasValue() {

        switch (getNodeType()) {
            case Attribute:
            case XmlDeclaration:
                // Only attributes and the declaration count here. Text, comments and instructions
                // return false even though getValue returns their content.
                return true;
            default:
                return false;
        }
    }

    public String getValue() throws XMLStreamException {
        switch (getNodeType()) {
            case Attribute:
                return this.parser.getAttributeValue(this.currentAttribute);
            case XmlDeclaration:
                // Rebuilds the XML declaration from its properties.
                StringBuilder builder = new StringBuilder();
                builder.append("<?xml");
                // Example: `<?xml version="1.0" encoding="UTF-8"?>` is rebuilt as the same text.
                // The encoding part uses the declared scheme, while getAttribute("encoding")
                // returns the parser's input encoding. Standalone is not included.
                if(this.parser.getVersion() != null){
                    builder.append(" version=\"" + this.parser.getVersion() + '"');
                }
                if(this.parser.getCharacterEncodingScheme() != null){
                    builder.append(" encoding=\"" + this.parser.getCharacterEncodingScheme() + '"');
                }
                builder.append("?>");

                return builder.toString();
            case ProcessingInstruction:
                return this.parser.getPIData();
            default:
                // Text, whitespace, comment and CDATA content all come from the parser's getText.
                return this.parser.getText();
        }
    }

    public boolean isEOF() throws XMLStreamException {
        // StAX hasNext is false once END_DOCUMENT is the current event, so this turns true at the
        // end of the document.
        return !this.parser.hasNext();
    }

    public ReadState getReadState() {
        // Input without a declaration never sets the flag, so it stays Initial after any number of
        // reads.
        return this.xmlDeclarationWasRead ? ReadState.Interactive : ReadState.Initial;
    }

    public XmlNodeType getNodeType() {

        // The attribute cursor takes priority over the parser's own event.
        if (this.currentAttribute != -1) {
            return XmlNodeType.Attribute;
        }
        switch (this.parser.getEventType()) {
            case XMLStreamConstants.START_ELEMENT:
                return XmlNodeType.Element;
            case XMLStreamConstants.END_ELEMENT:
                return XmlNodeType.EndElement;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                return XmlNodeType.ProcessingInstruction;
            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.SPACE:
                // Character events whose text trims to empty become Whitespace, which is what
                // ignoreWhitespace in read checks.
                return isWhiteSpace() ? XmlNodeType.Whitespace : XmlNodeType.Text;
            case XMLStreamConstants.COMMENT:
                return XmlNodeType.Comment;
            case XMLStreamConstants.START_DOCUMENT:
                // START_DOCUMENT reads as None until the first read flags the declaration.
                return this.xmlDeclarationWasRead ? XmlNodeType.XmlDeclaration : XmlNodeType.getDefaultValue();
            case XMLStreamConstants.ENTITY_REFERENCE:
                return XmlNodeType.EntityReference;
            case XMLStreamConstants.ATTRIBUTE:
                return XmlNodeType.Attribute;
            case XMLStreamConstants.DTD:
                return XmlNodeType.DocumentType;
            case XMLStreamConstants.CDATA:
                return XmlNodeType.CDATA;
            case XMLStreamConstants.NOTATION_DECLARATION:
                return XmlNodeType.Notation;
            case XMLStreamConstants.ENTITY_DECLARATION:
                return XmlNodeType.Entity;
            default:
                return XmlNodeType.getDefaultValue();
        }
    }

    public String getName() {
        return getLocalName();  // use getLocalName instead
    }

    public int getDepth() {
        return this.currentDepth;
    }

    public boolean isEmptyElement() {
        return false;  // not implemented
    }

    private boolean isContent() {
        // Comments, instructions, whitespace, the declaration and None are the nodes that
        // moveToContent steps over.
        switch (this.getNodeType()) {
            case Element:
            case Attribute:
            case Text:
            case CDATA:
            case EntityReference:
            case EndElement:
            case EndEntity:
                return true;
            default:
                return false;
        }
    }

    private boolean isWhiteSpace() {
        // trim removes every character up to U+0020, so empty text or any mix of spaces, tabs and
        // line breaks counts as whitespace.
        return this.parser.getText().trim().equals("");
    }

    public XmlNodeType moveToContent() throws XMLStreamException {
        while (!isEOF()) {
            if (isContent()) {
                if (getNodeType() == XmlNodeType.Attribute) {
                    // From an attribute, it returns to the owning element, so the caller gets
                    // Element rather than Attribute.
                    moveToElement();
                }
                return getNodeType();
            }
            read();
        }
        // At the end of input, this reports whatever node is current without checking whether it
        // is content.
        return getNodeType();
    }

    public boolean moveToFirstAttribute() {
        if (getAttributeCount() > 0) {
            this.currentAttribute = 0;
            return true;
        }
        return false;
    }

    public boolean moveToNextAttribute() {
        // Starting from -1 this moves to attribute 0. Example: with 2 attributes, the cursor at 0
        // moves to 1; at 1, 2 < 2 fails and the cursor stays.
        if (this.currentAttribute + 1 < getAttributeCount()) {
            this.currentAttribute++;
            return true;
        }
        return false;
    }

    public void moveToAttribute(int index) throws IllegalArgumentException {
        if ((index < 0) || (index >= getAttributeCount())) {
            throw new IllegalArgumentException();
        }
        else {
            moveToFirstAttribute();
            // The index was checked first, so each step is within range and the cursor ends on
            // attribute index.
            for(int i = 0; i < index; i++) {
                moveToNextAttribute();
            }
        }
    }

    public boolean moveToAttribute(String name) {
        for(int index = 0; index < getAttributeCount(); index++) {
            // Matches local names only; the first match wins.
            if (getAttributeName(index).equals(name)) {
                moveToAttribute(index);
                return true;
            }
        }
        return false;
    }

    public boolean moveToElement() {
        if (getNodeType() == XmlNodeType.Attribute) {
            this.currentAttribute = -1;
            return true;
        }
        return false;
    }

    // --- IDisposable interface ---

    public void close() throws XMLStreamException {
        this.parser.close();
    }

    public void dispose() {
        try {
            close();
        }
        catch (XMLStreamException e) {
            // dispose declares no checked exceptions, so the XMLStreamException is handed to
            // WrappedException.wrapExceptionIfNeeded.
            WrappedException.wrapExceptionIfNeeded(e);
        }        
    }

    // Additional methods

    public XmlReaderSettings getSettings() {
        return this.settings;
    }

    public String getBaseURI() {
        throw new UnsupportedOperationException(); // not implemented
    }

}

package norraro.xml.linq.adapters;

import norraro.xml.linq.XDocument;
import norraro.xml.linq.XDocumentType;
import norraro.xml.linq.XElement;
import norraro.xml.linq.XNode;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Read-only DOM Document view over an XDocument. Its children are the document's nodes; every
 * factory and mutating call throws UnsupportedOperationException.
 */
public class XDocumentDOMAdapter extends XObjectDOMAdapter<XDocument> implements Document {
	public XDocumentDOMAdapter(XDocument xd) {
		super(xd);
	}
	
	public String getNodeName() {
		return "#document";
	}
	
	public String getNodeValue() {
		return null;
	}
	
	/**
	 * As in DOM, a document has no owner document.
	 */
	public Document getOwnerDocument() {
		return null;
	}
	
	/**
	 * Because getNodeValue returns null, the inherited getTextContent builds its result from these
	 * nodes, skipping comments and processing instructions; a document holding a comment and the
	 * element a with text x gives "x".
	 */
	@Override
	protected Iterable<XNode> getChildNodesIterable() {
		return getNode().nodes();
	}
	
	public DocumentType getDoctype() {
		// Returns the first XDocumentType in node order; later ones are never reached. No match,
		// including an empty document, gives null.
		for (XNode n : getNode().nodes()) {
			if (n instanceof XDocumentType) {
				return Factory.toDOM((XDocumentType)n);
			}
		}
		return null;
	}
	
	/**
	 * The first element child, or null when the document has none.
	 */
	public Element getDocumentElement() {
		// The loop body returns on its first pass, so only the first element from elements() is
		// converted.
		for (XElement e : getNode().elements()) {
			return Factory.toDOM(e);
		}
		return null;
	}
	
	/**
	 * Encoding, standalone, version and strict checking are constants here; nothing is read from
	 * the wrapped XDocument.
	 */
	public String getInputEncoding() {
		return null;
	}
	
	public String getXmlEncoding() {
		return null;
	}
	
	public boolean getXmlStandalone() {
		return false;
	}
	
	public String getXmlVersion() {
		return null;
	}
	
	public boolean getStrictErrorChecking() {
		return false;
	}
	
	/**
	 * Shares its value with getBaseURI, which reads the wrapped document's base URI.
	 */
	public String getDocumentURI() {
		return getBaseURI();
	}
	
	/**
	 * UnsupportedOperationException is unchecked and is not a DOMException, so a caller that
	 * catches only DOMException will not catch it.
	 */
	public Element createElement(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public DocumentFragment createDocumentFragment() throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Text createTextNode(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Comment createComment(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public CDATASection createCDATASection(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public ProcessingInstruction createProcessingInstruction(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Attr createAttribute(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public EntityReference createEntityReference(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Element createElementNS(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Attr createAttributeNS(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node importNode(Node arg0, boolean arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node adoptNode(Node arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node renameNode(Node arg0, String arg1, String arg2) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void normalizeDocument() {
		throw new UnsupportedOperationException();
	}
	
	public void setXmlStandalone(boolean arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setXmlVersion(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setStrictErrorChecking(boolean arg0) {
		throw new UnsupportedOperationException();
	}
	
	public void setDocumentURI(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The lookup methods are unsupported as well; to find elements a caller has to walk
	 * getChildNodes.
	 */
	public NodeList getElementsByTagName(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public NodeList getElementsByTagNameNS(String arg0, String arg1) {
		throw new UnsupportedOperationException();
	}
	
	public Element getElementById(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public DOMImplementation getImplementation() {
		throw new UnsupportedOperationException();
	}
	
	public DOMConfiguration getDomConfig() {
		throw new UnsupportedOperationException();
	}
}

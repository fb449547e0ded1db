package norraro.xml.linq.adapters;

import java.util.Collections;

import norraro.xml.linq.XComment;
import norraro.xml.linq.XNode;
import norraro.xml.linq.XObject;
import norraro.xml.linq.XProcessingInstruction;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base of the read-only DOM views over X objects. Navigation reads the X tree on every call, so a
 * view follows later changes to its object. Mutators throw UnsupportedOperationException.
 */
public abstract class XObjectDOMAdapter<T extends XObject> implements Node {
	private T node;
	
	public XObjectDOMAdapter(T node) {
		this.node = node;
	}
	
	public T getNode() {
		return node;
	}
	
	/**
	 * The DOM view of an X object, or null for null.
	 */
	protected static Node toDOM(XObject o) {
		return o == null ? null : o.getNodeAdapter();
	}
	
	/**
	 * The children that getChildNodes, getFirstChild and getLastChild walk; none by default.
	 */
	protected Iterable<XNode> getChildNodesIterable() {
		return Collections.emptyList();
	}
	
	/**
	 * The DOM node type constants have the same values as XmlNodeType.
	 */
	public short getNodeType() {
		return (short)getNode().getNodeType().getIntValue();
	}
	
	public Node getParentNode() {
		return toDOM(getNode().getOwner());
	}
	
	/**
	 * Walks the object's document; a detached tree has none, and gives null.
	 */
	public Document getOwnerDocument() {
		return Factory.toDOM(getNode().getDocument());
	}
	
	/**
	 * Live list: each call walks getChildNodesIterable again; an out-of-range index gives null.
	 */
	public NodeList getChildNodes() {
		return new NodeList() {
			public int getLength() {
				int length = 0;
				for (XNode n : getChildNodesIterable()) {
					length++;
				}
				return length;
			}
			
			public Node item(int index) {
				int i = 0;
				for (XNode n : getChildNodesIterable()) {
					if (i++ == index) {
						return toDOM(n);
					}
				}
				return null;
			}
		};
	}
	
	public Node getFirstChild() {
		NodeList children = getChildNodes();
		return children.item(0);
	}
	
	public Node getLastChild() {
		NodeList children = getChildNodes();
		return children.item(children.getLength() - 1);
	}
	
	public boolean hasChildNodes() {
		return getFirstChild() != null;
	}
	
	public Node getPreviousSibling() {
		return null;
	}
	
	public Node getNextSibling() {
		return null;
	}
	
	public NamedNodeMap getAttributes() {
		return null;
	}
	
	public boolean hasAttributes() {
		return getAttributes() != null && getAttributes().getLength() > 0;
	}
	
	public String getNamespaceURI() {
		return null;
	}
	
	public String getPrefix() {
		return null;
	}
	
	public String getLocalName() {
		return null;
	}
	
	public String getBaseURI() {
		return getNode().getBaseUri();
	}
	
	/**
	 * The node value when there is one, else the text of the children, comments and processing
	 * instructions left out.
	 */
	public String getTextContent() throws DOMException {
		if (getNodeValue() != null) {
			return getNodeValue();
		}
		StringBuilder sb = new StringBuilder();
		for (XNode n : getChildNodesIterable()) {
			if (!(n instanceof XComment || n instanceof XProcessingInstruction)) {
				sb.append(toDOM(n).getTextContent());
			}
		}
		return sb.toString();
	}
	
	public boolean isSameNode(Node other) {
		return this == other;
	}
	
	public boolean isSupported(String feature, String version) {
		return false;
	}
	
	public Object getFeature(String feature, String version) {
		return null;
	}
	
	public Object getUserData(String key) {
		return null;
	}
	
	public void setNodeValue(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setPrefix(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setTextContent(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node insertBefore(Node arg0, Node arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node replaceChild(Node arg0, Node arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node removeChild(Node arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node appendChild(Node arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Node cloneNode(boolean arg0) {
		throw new UnsupportedOperationException();
	}
	
	public void normalize() {
		throw new UnsupportedOperationException();
	}
	
	public short compareDocumentPosition(Node arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public String lookupPrefix(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public boolean isDefaultNamespace(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public String lookupNamespaceURI(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public boolean isEqualNode(Node arg0) {
		throw new UnsupportedOperationException();
	}
	
	public Object setUserData(String arg0, Object arg1, UserDataHandler arg2) {
		throw new UnsupportedOperationException();
	}
}

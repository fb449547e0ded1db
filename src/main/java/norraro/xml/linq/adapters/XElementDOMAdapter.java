/*
 * Presents an element as a mostly read-only DOM Element. Children, attributes, parent and tag name
 * are all read live from the wrapped element on each call, never cached. The child and attribute
 * lists are built fresh each time and found by walking the element's sequences from the start.
 * Attribute lookups turn DOM names into XName values. Methods that would change the tree throw
 * UnsupportedOperationException.
 */
package norraro.xml.linq.adapters;

import java.util.Iterator;

import norraro.xml.linq.XAttribute;
import norraro.xml.linq.XElement;
import norraro.xml.linq.XName;
import norraro.xml.linq.XNode;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class XElementDOMAdapter extends XNodeDOMAdapter<XElement> implements Element {
	public class NodeListAdapter implements NodeList {
		public int getLength() {
			// Counting walks every child node, so each call takes time linear in the number of
			// children.
			int length = 0;
			
			// NOTE: Possibly inefficient
			for (var n : getNode().nodes()) {
				length++;
			}
			
			return length;
		}
		
		// NOTE: Possibly inefficient
		public Node item(int index) {
			// Each lookup walks from the first child. Indexing through the whole list this way
			// takes quadratic time, and an index out of range gives null.
			int i = 0;
			
			for (XNode n : getNode().nodes()) {
				if (i == index) {
					return toDOM(n);
				}
				
				i++;
			}
			
			return null;
		}
	}
	
	public XElementDOMAdapter(XElement e) {
		super(e);
	}
	
	public String getNodeName() {
		// Both the node name and the local name use the XName local part, so no prefix is ever
		// included.
		return getTagName();
	}
	
	public String getNodeValue() {
		return null;
	}
	
	public String getLocalName() {
		return getTagName();
	}
	
	public String getNamespaceURI() {
		return getNode().getName().getNamespaceName();
	}
	
	public NamedNodeMap getAttributes() {
		// A new map is built on every call. Its contents track the element's current attributes.
		return new NamedNodeMap() {
			public int getLength() {
				int length = 0;
				
				for (var a : getNode().attributes()) {
					length++;
				}
				
				return length;
			}
			
			public Node getNamedItem(String name) {
				return getAttributeNode(name);
			}
			
			public Node getNamedItemNS(String namespaceURI, String localName) throws DOMException {
				return getAttributeNodeNS(namespaceURI, localName);
			}
			
			// NOTE: Possibly inefficient
			public Node item(int index) {
				int i = 0;
				
				for (XAttribute a : getNode().attributes()) {
					if (i == index) {
						return Factory.toDOM(a);
					}
					
					i++;
				}
				
				// Unlike the child list, which returns null, an attribute index out of range
				// throws here.
				throw new IndexOutOfBoundsException();
			}
			
			public Node removeNamedItem(String arg0) throws DOMException {
				throw new UnsupportedOperationException();
			}
			
			public Node removeNamedItemNS(String arg0, String arg1) throws DOMException {
				throw new UnsupportedOperationException();
			}
			
			public Node setNamedItem(Node arg0) throws DOMException {
				throw new UnsupportedOperationException();
			}
			
			public Node setNamedItemNS(Node arg0) throws DOMException {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	public NodeList getChildNodes() {
		return new NodeListAdapter();
	}

	@Override
	protected Iterable<XNode> getChildNodesIterable() {
		// Supplies the element's own nodes as the child sequence, asking for a new iterator on
		// each iteration.
		return new Iterable<XNode>() {
			public Iterator<XNode> iterator() {
				return getNode().nodes().iterator();
			}
		};
	}

	public Node getFirstChild() {
		var cn = getNode().getFirstNode();
		
		return cn == null ? null : cn.getNodeAdapter();
	}
	
	public Node getLastChild() {
		var cn = getNode().getLastNode();
		
		return cn == null ? null : cn.getNodeAdapter();
	}
	
	public Node getParentNode() {
		// A root element has no parent element, so its owner document serves as the DOM parent.
		if (getNode().getParent() == null) {
			return getOwnerDocument();
		}
		
		return Factory.toDOM(getNode().getParent());
	}
	
	/**
	 * The plain name is turned into an XName through XName.op_Implicit. The NS variants build the
	 * XName from (localName, namespaceURI), in that argument order. As in DOM, a missing
	 * attribute gives "".
	 */
	public String getAttribute(String name) {
		// The attribute is looked up twice, once in hasAttribute and once here. A missing
		// attribute therefore gives "" and never dereferences null.
		return hasAttribute(name) ? getNode().attribute(XName.op_Implicit(name)).getValue() : "";
	}
	
	public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
		return hasAttributeNS(namespaceURI, localName) ? getNode().attribute(XName.get(localName, namespaceURI)).getValue() : "";
	}
	
	public Attr getAttributeNode(String name) {
		// If no attribute matches, the lookup yields null and the Factory passes that null
		// through.
		return Factory.toDOM(getNode().attribute(XName.op_Implicit(name)));
	}
	
	public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
		return Factory.toDOM(getNode().attribute(XName.get(localName, namespaceURI)));
	}
	
	public NodeList getElementsByTagName(String arg0) {
		throw new UnsupportedOperationException();
	}
	
	public NodeList getElementsByTagNameNS(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public TypeInfo getSchemaTypeInfo() {
		throw new UnsupportedOperationException();
	}
	
	public String getTagName() {
		return getNode().getName().getLocalName();
	}
	
	/**
	 * The attribute lookup gives null when there is no match, and that null is what this test
	 * relies on.
	 */
	public boolean hasAttribute(String name) {
		return getNode().attribute(XName.op_Implicit(name)) != null;
	}
	
	public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
		return getNode().attribute(XName.get(localName, namespaceURI)) != null;
	}
	
	public void removeAttribute(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void removeAttributeNS(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Attr removeAttributeNode(Attr arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setAttribute(String arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setAttributeNS(String arg0, String arg1, String arg2) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Attr setAttributeNode(Attr arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Attr setAttributeNodeNS(Attr arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setIdAttribute(String arg0, boolean arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setIdAttributeNS(String arg0, String arg1, boolean arg2) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setIdAttributeNode(Attr arg0, boolean arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
}

package norraro.xml.linq.adapters;

import norraro.xml.linq.XAttribute;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

/**
 * Read-only DOM Attr view over an XAttribute. Like the element view, names are local names
 * without a prefix.
 */
public class XAttributeDOMAdapter extends XObjectDOMAdapter<XAttribute> implements Attr {
	public XAttributeDOMAdapter(XAttribute xa) {
		super(xa);
	}
	
	public String getNodeName() {
		return getName();
	}
	
	public String getNodeValue() {
		return getValue();
	}
	
	public String getLocalName() {
		return getName();
	}
	
	public String getNamespaceURI() {
		return getNode().getName().getNamespaceName();
	}
	
	/**
	 * As in DOM, an attribute has no parent node; getOwnerElement gives its element.
	 */
	public Node getParentNode() {
		return null;
	}
	
	public String getName() {
		return getNode().getName().getLocalName();
	}
	
	public boolean getSpecified() {
		return true;
	}
	
	public String getValue() {
		return getNode().getValue();
	}
	
	public void setValue(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Element getOwnerElement() {
		return Factory.toDOM(getNode().getParent());
	}
	
	public TypeInfo getSchemaTypeInfo() {
		throw new UnsupportedOperationException();
	}
	
	public boolean isId() {
		return false;
	}
}

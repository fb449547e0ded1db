package norraro.xml.linq.adapters;

import norraro.xml.linq.XDocumentType;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

/**
 * Read-only DOM DocumentType view over an XDocumentType. Entities and notations are not parsed,
 * so their maps are not available.
 */
public class XDocumentTypeDOMAdapter extends XNodeDOMAdapter<XDocumentType> implements DocumentType {
	public XDocumentTypeDOMAdapter(XDocumentType xdt) {
		super(xdt);
	}
	
	public String getNodeName() {
		return getName();
	}
	
	public String getNodeValue() {
		return null;
	}
	
	public String getName() {
		return getNode().getName();
	}
	
	public String getPublicId() {
		return getNode().getPublicId();
	}
	
	public String getSystemId() {
		return getNode().getSystemId();
	}
	
	public String getInternalSubset() {
		return getNode().getInternalSubset();
	}
	
	public NamedNodeMap getEntities() {
		throw new UnsupportedOperationException();
	}
	
	public NamedNodeMap getNotations() {
		throw new UnsupportedOperationException();
	}
}

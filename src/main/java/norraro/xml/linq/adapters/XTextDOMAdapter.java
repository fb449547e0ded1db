/*
 * Shows an XText as a DOM Text node. getNodeValue, getData and getWholeText all read the XText's
 * value again on each call, so the view follows later changes to that value, and getLength
 * measures it. Parent, owner document and text content come from the inherited adapter code.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XText;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

/**
 * Read-only DOM Text view over an XText. Every mutating or splitting call throws
 * UnsupportedOperationException, not DOMException.
 */
public class XTextDOMAdapter extends XNodeDOMAdapter<XText> implements Text {
	public XTextDOMAdapter(XText xt) {
		super(xt);
	}
	
	/**
	 * DOM gives this fixed node name to every text node, whatever its value.
	 */
	public String getNodeName() {
		return "#text";
	}
	
	public String getNodeValue() {
		return getData();
	}
	
	/**
	 * Returns this node's value alone, so it equals getData.
	 */
	public String getWholeText() {
		return getNode().getValue();
	}
	
	public boolean isElementContentWhitespace() {
		throw new UnsupportedOperationException();
	}
	
	public Text replaceWholeText(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public Text splitText(int arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void appendData(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void deleteData(int arg0, int arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public String getData() throws DOMException {
		return getNode().getValue();
	}
	
	/**
	 * String.length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
	 * counts as two.
	 */
	public int getLength() {
		return getNode().getValue().length();
	}
	
	public void insertData(int arg0, String arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void replaceData(int arg0, int arg1, String arg2) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public void setData(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
	
	public String substringData(int arg0, int arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
}

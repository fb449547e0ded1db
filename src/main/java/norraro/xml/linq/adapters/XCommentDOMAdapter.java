/*
 * Presents a comment node as a read-only DOM Comment. Its data, node value and length all come
 * from the wrapped comment's value, and every mutator throws UnsupportedOperationException.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XComment;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;

public class XCommentDOMAdapter extends XNodeDOMAdapter<XComment> implements Comment {
	public XCommentDOMAdapter(XComment xc) {
		super(xc);
	}
	
	public String getNodeName() {
		return "#comment";
	}
	
	public String getNodeValue() {
		return getData();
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
	
	public int getLength() {
		// The length is the number of UTF-16 code units in String.length, which is the unit DOM
		// uses for character data.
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
	
	/**
	 * Substring reads are unsupported too, so offset-based access is limited to getData and
	 * getLength.
	 */
	public String substringData(int arg0, int arg1) throws DOMException {
		throw new UnsupportedOperationException();
	}
}

/*
 * Maps each XML node type to the DOM interface its adapter implements. Every overload passes null
 * through as null. Otherwise it takes the node's adapter from getNodeAdapter and casts it, so an
 * adapter that does not implement the matching DOM interface fails with ClassCastException.
 * Callers in this package use these overloads to return DOM views of attributes, parents and other
 * nodes.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XAttribute;
import norraro.xml.linq.XCData;
import norraro.xml.linq.XComment;
import norraro.xml.linq.XDocument;
import norraro.xml.linq.XDocumentType;
import norraro.xml.linq.XElement;
import norraro.xml.linq.XProcessingInstruction;
import norraro.xml.linq.XText;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

final class Factory {
	static Attr toDOM(XAttribute xa) {
		return xa == null ? null : (Attr)xa.getNodeAdapter();
	}
	
	static CDATASection toDOM(XCData xcd) {
		return xcd == null ? null : (CDATASection)xcd.getNodeAdapter();
	}
	
	static Comment toDOM(XComment xc) {
		return xc == null ? null : (Comment)xc.getNodeAdapter();
	}
	
	static Document toDOM(XDocument xd) {
		return xd == null ? null : (Document)xd.getNodeAdapter();
	}
	
	static DocumentType toDOM(XDocumentType xdt) {
		return xdt == null ? null : (DocumentType)xdt.getNodeAdapter();
	}
	
	static Element toDOM(XElement xe) {
		return xe == null ? null : (Element)xe.getNodeAdapter();
	}
	
	static ProcessingInstruction toDOM(XProcessingInstruction xpi) {
		return xpi == null ? null : (ProcessingInstruction)xpi.getNodeAdapter();
	}
	
	static Text toDOM(XText xt) {
		return xt == null ? null : (Text)xt.getNodeAdapter();
	}
}

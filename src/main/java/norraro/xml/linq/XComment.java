/*
 * Comment node holding one string, which writeTo emits through XmlWriter.writeComment and which
 * the DOM adapter, created once on demand, exposes.
 */
package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XCommentDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

public class XComment extends XNode {

	public static final TypeInformation<XComment> TypeInfo = TypeInformation.get(XComment.class);
	
	public XComment(String value) {
		this.value = value;
	}
	/**
	 * Copies only the text, and a null source throws NullPointerException when other.value is
	 * read.
	 */
	public XComment(XComment other) {
		this.value = other.value;
	}
	
	private String value;	
	
	public XmlNodeType getNodeType() {
		return XmlNodeType.Comment;
	}
	
	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

    public void writeTo(XmlWriter w) throws XMLStreamException {
		w.writeComment(value);
    }
    
    /**
     * The adapter is cached in the inherited field, so repeated calls share one object.
     */
    public Node getNodeAdapter(){
    	if(adapter == null) adapter = new XCommentDOMAdapter(this);
		return adapter;
    }
	
}

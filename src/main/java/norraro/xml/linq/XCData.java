/*
 * Holds text that is written as a CDATA section. It reuses XText's storage, reports the CDATA node
 * type, breaks up any "]]>" in writeTo before calling writeCData, and creates its DOM adapter once
 * on demand.
 */
package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XCDataDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

public class XCData extends XText {

	public static final TypeInformation<XCData> TypeInfo = TypeInformation.get(XCData.class);
	
	public XCData(String value) {
		super(value);
	}

	public XCData(XCData other) {
		super(other);
	}

	
	public XmlNodeType getNodeType() {
		return XmlNodeType.CDATA;
	}
	
   
	/**
	 * A "]]>" inside the text would end the CDATA section early, so each occurrence is written as
	 * "]]&gt;".
	 */
	public void writeTo(XmlWriter xw) throws XMLStreamException {
		// size is the index where uncopied text begins, briefly reused as the length of the span
		// before a match. For a]]>b, the match at 1 copies a, appends the escape and sets size to
		// 4, leaving b for the tail.
		int size = 0;
		int previousIndex;
		StringBuilder sb = null;
		for (int i = 0; i < getValue().length() - 2; i++) {
			if (getValue().charAt(i) == ']' && getValue().charAt(i + 1) == ']' && getValue().charAt(i + 2) == '>') {
				if (sb == null)
					sb = new StringBuilder();
				
				previousIndex = size;
				size = i -size;
				
				StringUtils.append(sb, getValue(), previousIndex, size);
				sb.append("]]&gt;");
				size = i + 3;
			}
		}
		// A nonzero size means some match was found, and the tail is added only if text follows
		// the last match. When nothing matched, sb stays null and the raw value is written.
		if (size != 0 && size != getValue().length())
			StringUtils.append(sb, getValue(), size, getValue().length() - size);
		
		xw.writeCData(sb == null ? getValue() : sb.toString());
	}

	public Node getNodeAdapter(){
    	if(adapter == null) adapter = new XCDataDOMAdapter(this);
    	return adapter;
    }
	
}

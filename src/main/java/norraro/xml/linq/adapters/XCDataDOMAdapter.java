/*
 * Presents a CDATA node as a DOM CDATASection. It reuses the text adapter and changes only the
 * node name.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XCData;

import org.w3c.dom.CDATASection;

public class XCDataDOMAdapter extends XTextDOMAdapter implements CDATASection {
	public XCDataDOMAdapter(XCData xCData) {
		super(xCData);
	}
	
	public String getNodeName() {
		return "#cdata-section";
	}
}

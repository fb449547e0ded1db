/*
 * Maps DOM ProcessingInstruction calls onto an XProcessingInstruction. getNodeName and
 * getNodeValue go through getTarget and getData, which read the wrapped node on each call, so the
 * view reflects later changes.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XProcessingInstruction;

import org.w3c.dom.DOMException;
import org.w3c.dom.ProcessingInstruction;

/**
 * Read-only DOM ProcessingInstruction view: the node name is the target and the value the data.
 */
public class XProcessingInstructionDOMAdapter extends XNodeDOMAdapter<XProcessingInstruction> implements ProcessingInstruction {
	public XProcessingInstructionDOMAdapter(XProcessingInstruction xpi) {
		super(xpi);
	}
	
	public String getNodeName() {
		return getTarget();
	}
	
	public String getNodeValue() {
		return getData();
	}
	
	public String getTarget() {
		return getNode().getTarget();
	}
	
	public String getData() {
		return getNode().getData();
	}
	
	/**
	 * Throws UnsupportedOperationException rather than a DOMException.
	 */
	public void setData(String arg0) throws DOMException {
		throw new UnsupportedOperationException();
	}
}

/*
 * The base for all node adapters. Sibling navigation reads the wrapped node's next and previous
 * nodes and returns their adapters, or null at either end.
 */
package norraro.xml.linq.adapters;

import norraro.xml.linq.XNode;

import org.w3c.dom.Node;

public abstract class XNodeDOMAdapter<T extends XNode> extends XObjectDOMAdapter<T> implements Node {
	public XNodeDOMAdapter(T n) {
		super(n);
	}
	
	public Node getNextSibling() {
		var ns = getNode().getNextNode();

		return ns == null ? null : ns.getNodeAdapter();
	}

	public Node getPreviousSibling() {
		var ps = getNode().getPreviousNode();

		return ps == null ? null : ps.getNodeAdapter();
	}
}

/*
 * Wraps a DOM context node together with a compiled XPath expression and runs node-set queries
 * against it. Overloads taking an expression string compile it into the instance first, replacing
 * the previous one, so later no-argument calls reuse it. Matching nodes are each wrapped in a new
 * XPath and handed to XPathNodeIterator, and the static helpers build a throwaway instance per
 * query. One factory is shared by all instances while each instance gets its own XPath object.
 */
package ixtazo.hubedition.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ixtazo.hubedition.util.xml.IXmlNamespaceResolver;

public class XPath {
	/**
	 * Created lazily by getXPathFactory and shared by every instance.
	 */
	private static XPathFactory factory;
	Node context;

	javax.xml.xpath.XPath xpath = null;
	/**
	 * Stays null until an expression is set, so the no-argument query methods need an
	 * expression-taking constructor or overload first.
	 */
	XPathExpression xpathExpression = null;

	protected XPath() {
	}

	/**
	 * A null list gives null; every element must be a Node or the loop throws ClassCastException.
	 */
	public static List<XPath> convertListNodeToListXpath(List<?> nodes) {
		if (nodes == null) {
			return null;
		}
		List<XPath> nodeList = new ArrayList<XPath>();
		for (Node node : (List<Node>) nodes) {
			nodeList.add(new XPath(node));
		}
		return nodeList;
	}

	private static List<XPath> convertListNodeToListXpath(NodeList nodes) {
		if (nodes == null) {
			return null;
		}
		List<XPath> nodeList = new ArrayList<XPath>();
		// Keeps the NodeList order, which for the NODESET evaluation below is document order.
		for (int i = 0; i < nodes.getLength(); i++) {
			nodeList.add(new XPath(nodes.item(i)));
		}
		return nodeList;
	}

	/**
	 * Synchronized so concurrent first calls create only one factory.
	 */
	private synchronized static XPathFactory getXPathFactory() {
		if (factory == null) {
			factory = XPathFactory.newInstance();
		}
		return factory;
	}

	public XPath(Node context) {
		this.context = context;
		this.xpath = getXPathFactory().newXPath();
	}

	private void setExpression(String expression) throws XPathException {
		this.xpathExpression = this.xpath.compile(expression);
	}

	public XPath(Node context, String expression) throws XPathException {
		this(context);
		setExpression(expression);
	}

	public static Object evaluate(Node context, String expression) throws XPathException {
		return new XPath(context, expression).evaluate();
	}

	/* Evaluates the expression as a node set and returns it as a XPathNodeIterator */
	public Object evaluate() throws XPathException {
		return new XPathNodeIterator(this, convertListNodeToListXpath(selectNodeList()));
	}

	public Object evaluate(String expression) throws XPathException {
		setExpression(expression);
		return evaluate();
	}

	public NodeList selectNodeList() throws XPathException {
		return (NodeList) this.xpathExpression.evaluate(this.context, XPathConstants.NODESET);
	}

	public NodeList selectNodeList(String xpath) throws XPathException {
		setExpression(xpath);
		return selectNodeList();
	}

	/**
	 * Returns the first match, or null when nothing matches.
	 */
	public Node selectSingleNode() throws XPathException {
		NodeList nodes = selectNodeList();
		if (nodes == null || nodes.getLength() <= 0) {
			return null;
		}
		return nodes.item(0);
	}

	/**
	 * Ignores this instance's state and queries through a new one.
	 */
	public XPathNodeIterator select(Node context, String expression) throws XPathException {
		return new XPath(context, expression).select();
	}

	/* Should return a XPathNodeIterator */
	public XPathNodeIterator select() throws XPathException {
		return new XPathNodeIterator(this, convertListNodeToListXpath(selectNodeList()));
	}

	public XPathNodeIterator select(String expression) throws XPathException {
		setExpression(expression);
		return select();
	}

	public Object evaluate(String expression, IXmlNamespaceResolver nsItems) {
		throw new UnsupportedOperationException("This is not implemented for this Xpath Nav");
	}

	public XPath selectSingleNode(String expression, IXmlNamespaceResolver nsItems) {
		throw new UnsupportedOperationException("This is not implemented for this Xpath Nav");
	}

	public XPathNodeIterator select(String expression, IXmlNamespaceResolver nsItems) {
		throw new UnsupportedOperationException("This is not implemented for this Xpath Nav");
	}

	public static Node selectSingleNode(Node context, String expression) throws XPathException {
		return new XPath(context, expression).selectSingleNode();
	}

	public static NodeList selectNodeList(Node context, String expression) throws XPathException {
		return new XPath(context, expression).selectNodeList();
	}

	public Object getUnderlyingObject() {
		return this.context;
	}

	/**
	 * A Document's own text content is null in DOM, so for a Document the text of its first child
	 * is returned instead.
	 */
	public String getNodeValue() {
		if (this.context instanceof Document) {
			return this.context.getFirstChild().getTextContent();
		} else {
			return this.context.getTextContent();
		}
	}

}

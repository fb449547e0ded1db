/*
 * Checks XPath selection on a parsed document: iterating the nodes of a select both with a for
 * loop and with moveNext, the static single-node and node-list helpers, and what an empty result
 * or a malformed expression gives.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.xpath.XPathException;

import org.junit.Test;
import org.w3c.dom.Document;

public class XPathTest {

	@Test
	public void selectsAndIteratesNodes() throws Exception {
		Document doc = XmlUtils.loadXml("<r><i n=\"1\">a</i><i n=\"2\">b</i></r>");
		XPathNodeIterator nodes = new XPath(doc).select("/r/i");
		List<String> values = new ArrayList<String>();
		for (XPath node : nodes)
			values.add(node.getNodeValue());
		// The for loop works on a copy, so the iterator itself still starts before the first node.
		while (nodes.moveNext())
			values.add(nodes.getCurrent().getNodeValue());
		assertEquals(Arrays.asList("a", "b", "a", "b"), values);
		// The predicate on the n attribute picks the second item.
		assertEquals("b", XPath.selectSingleNode(doc, "//i[@n='2']").getTextContent());
		assertEquals(2, XPath.selectNodeList(doc, "//i").getLength());
	}

	@Test
	public void noMatchGivesNullAndBadExpressionsThrow() throws Exception {
		Document doc = XmlUtils.loadXml("<r/>");
		// No match gives null rather than an exception.
		assertNull(XPath.selectSingleNode(doc, "//missing"));
		assertFalse(new XPath(doc).select("//missing").moveNext());
		// The unclosed bracket makes the expression invalid.
		assertThrows(XPathException.class, () -> XPath.selectNodeList(doc, "//["));
	}
}

/*
 * Pins the rules the tree jobs rest on, one rule per test, reusing the load, write, n and names
 * helpers from XLinqJobsTest. The rules cover child and attribute placement, null and nested
 * content, whether nodes are copied or moved when owned, document order, name equality, escaping,
 * where namespace declarations appear on output, and dropping whitespace on load.
 */
package norraro.xml.linq;

import static norraro.xml.linq.XLinqJobsTest.load;
import static norraro.xml.linq.XLinqJobsTest.n;
import static norraro.xml.linq.XLinqJobsTest.names;
import static norraro.xml.linq.XLinqJobsTest.write;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on.
 */
public class XLinqRulesTest {

	@Test
	public void addFirstKeepsTheItemsInOrderAndTakesAttributes() throws Exception {
		XElement e = new XElement(n("e"), "z");
		// The items keep their given order as one block ahead of "z", and the list is expanded in
		// place, giving a, b, c, d, z.
		e.addFirst("a", new XElement(n("b")), List.of("c", "d"));
		// An attribute given to addFirst goes on the element rather than among the children.
		e.addFirst(new XAttribute(n("k"), "v"));
		assertEquals("<e k=\"v\">a<b/>cdz</e>", write(e));
		XElement empty = new XElement(n("f"));
		empty.addFirst("x");
		assertEquals("<f>x</f>", write(empty));
	}

	@Test
	public void childrenIteratorYieldsEveryChildOnEachPass() {
		XElement e = new XElement(n("e"), new XElement(n("a")), new XComment("b"));
		XChildrenIterator children = new XChildrenIterator(e);
		// Two passes over the same iterator object both see both children, so each iteration
		// starts again from the first child.
		for (int pass = 0; pass < 2; pass++) {
			List<Object> seen = new ArrayList<Object>();
			children.forEach(seen::add);
			assertEquals(List.of(e.getFirstNode(), e.getLastNode()), seen);
		}
		assertFalse(new XChildrenIterator(new XElement(n("e"))).iterator().hasNext());
	}

	@Test
	public void nullContentAddsNothing() throws Exception {
		// Null adds nothing, whether at top level or inside an array, and array items are
		// expanded, so the content is just "ab".
		assertEquals("<e>ab</e>", write(new XElement(n("e"), "a", null, new Object[] { null, "b" })));
		// A streaming element with no content writes as a self-closed tag.
		assertEquals("<e/>", new XStreamingElement(n("e")).toString());
		assertEquals("<e>a</e>", new XStreamingElement(n("e"), "a", null).toString());
		// Expanding null yields an empty sequence.
		assertFalse(XUtil.expandArray(null).iterator().hasNext());
	}

	@Test
	public void aNodeWithoutOwnerCannotBeRemovedOrPrepended() {
		XElement e = new XElement(n("e"));
		// Removing a node that has no parent, or inserting before it, throws
		// IllegalStateException.
		try {
			e.remove();
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			e.addBeforeSelf("x");
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void aDetachedTreeHasNoDocumentAndStaysItself() {
		XElement e = new XElement(n("e"));
		XAttribute k = new XAttribute(n("k"), "v");
		assertNull(e.getDocument());
		assertNull(k.getDocument());
		assertNull(e.getNodeAdapter().getOwnerDocument());
		// Unowned nodes passed as content are taken as they are, not copied: p's first node and
		// first attribute are e and k themselves.
		XElement p = new XElement(n("p"), e, k);
		assertSame(e, p.getFirstNode());
		assertSame(k, p.getFirstAttribute());
	}

	@Test
	public void ownedContentIsCopiedAndRemovalRelinksSiblings() throws Exception {
		XElement a = new XElement(n("a"), new XElement(n("x"), new XAttribute(n("k"), "1")));
		// The x element, passed twice, and its attribute are owned elsewhere, so each is copied: b
		// gets two x elements and its own k, and a keeps its x.
		XElement b = new XElement(n("b"), a.getFirstNode(), a.getFirstNode(), ((XElement)a.getFirstNode()).getFirstAttribute());
		assertEquals("<b k=\"1\"><x k=\"1\"/><x k=\"1\"/></b>", write(b));
		assertSame(a, a.getFirstNode().getOwner());
		// Removing the second child and then the first relinks siblings until first and last are
		// both null.
		b.getFirstNode().getNextNode().remove();
		b.getFirstNode().remove();
		assertNull(b.getFirstNode());
		assertNull(b.getLastNode());
		b.getFirstAttribute().remove();
		assertNull(b.getLastAttribute());
	}

	@Test
	public void documentOrderPutsAncestorsFirstAndRefusesTwoTrees() {
		XElement c = new XElement(n("c"));
		XElement b = new XElement(n("b"), c);
		XElement d = new XElement(n("d"));
		XElement root = new XElement(n("r"), b, d);
		Comparator<XNode> order = XNode.getDocumentOrderComparer();
		// An ancestor comes before its descendants, and c, inside b, comes before d, the later
		// sibling of b.
		assertTrue(order.compare(root, c) < 0);
		assertTrue(order.compare(c, d) < 0);
		assertTrue(order.compare(d, b) > 0);
		assertEquals(0, order.compare(c, c));
		try {
			// Nodes from separate trees have no common order, so comparing them throws
			// IllegalArgumentException.
			order.compare(c, new XElement(n("other")));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void namesCompareByValue() {
		// The "{namespace}local" string form parses into the same name that get builds, equal in
		// value and in hash.
		XName name = XName.op_Implicit("{urn:x}a");
		assertEquals(XName.get("a", "urn:x"), name);
		assertEquals(XName.get("a", "urn:x").hashCode(), name.hashCode());
		assertEquals("{urn:x}a", name.toString());
		assertEquals("a", XName.get("a", null).toString());
		// A name without braces has the empty namespace, which equals XNamespace.getNone().
		assertEquals("", XName.op_Implicit("a").getNamespaceName());
		assertTrue(XNamespace.op_Equality(XNamespace.getNone(), XName.op_Implicit("a").getNamespace()));
		assertFalse(XName.op_Equality(name, XName.op_Implicit("a")));
		// Equality treats null and the name made from null as equal.
		assertTrue(XName.op_Equality(null, XName.op_Implicit(null)));
		// Lookup uses the full name, so an attribute in urn:x is not found by its local name
		// alone.
		assertNull(new XElement(n("e"), new XAttribute(name, 1)).attribute(n("a")));
	}

	@Test
	public void escapingKeepsEveryCharacter() throws Exception {
		assertEquals("k=\"a&amp;b&lt;c&gt;d&quot;\"", new XAttribute(n("k"), "a&b<c>d\"").toString());
		assertEquals("k=\"plain\"", new XAttribute(n("k"), "plain").toString());
		// CDATA content containing ]]> is written as one section with each ]]> turned into ]]&gt;.
		assertEquals("<e><![CDATA[a]]&gt;b]]&gt;]]></e>", write(new XElement(n("e"), new XCData("a]]>b]]>"))));
		// In element text, < and & are escaped but the double quote is not.
		assertEquals("<e>&lt;&amp;\"</e>", write(new XElement(n("e"), "<&\"")));
	}

	@Test
	public void namespacesAreDeclaredWhereTheyChange() throws Exception {
		XElement e = new XElement(XName.get("r", "urn:r"), new XAttribute(XName.get("k", "urn:k"), "1"),
				new XElement(XName.get("a", "urn:r"), new XAttribute(XName.get("j", "urn:k"), "2")),
				new XElement(n("b"), new XAttribute(XName.get("lang", "http://www.w3.org/XML/1998/namespace"), "en")));
		String xml = write(e);
		// The root's namespace becomes the default, and urn:k gets the generated prefix p1,
		// declared once on the root. The xml namespace needs no declaration, and b, in no
		// namespace, resets the default with an empty xmlns.
		assertEquals("<r xmlns=\"urn:r\" xmlns:p1=\"urn:k\" p1:k=\"1\"><a p1:j=\"2\"/><b xmlns=\"\" xml:lang=\"en\"/></r>", xml);
		// Loading the output and writing it again gives the same text.
		assertEquals(xml, write(load(xml, LoadOptions.None).getFirstNode()));
	}

	@Test
	public void anOwnNamespaceDeclarationIsWrittenOnce() throws Exception {
		XAttribute xmlns = new XAttribute(XName.get("xmlns", ""), "urn:d");
		XElement e = new XElement(XName.get("r", "urn:d"), xmlns, new XElement(XName.get("c", "urn:d")));
		// A default declaration that matches the element's own namespace is written only once, and
		// the child inherits it.
		assertEquals("<r xmlns=\"urn:d\"><c/></r>", write(e));
		assertEquals("<s xmlns=\"urn:d\">t</s>", new XStreamingElement(XName.get("s", "urn:d"), xmlns, "t").toString(EnumSet.of(SaveOptions.DisableFormatting)));
		// Declaring prefix p for urn:p gives attribute k a namespace, and reading the written text
		// back yields the same names and value.
		e = new XElement(XName.get("r", "urn:d"), new XAttribute(XName.get("p", XNamespace.getXmlns().getNamespaceName()), "urn:p"),
				new XAttribute(XName.get("k", "urn:p"), "v"), new XElement(XName.get("c", "urn:d")));
		XElement read = (XElement)load(write(e), LoadOptions.None).getFirstNode();
		assertEquals("{urn:d}r v {urn:d}c", read.getName() + " " + read.attribute(XName.get("k", "urn:p")).getValue() + " " + names(read.elements()).get(0));
	}

	@Test
	public void whitespaceIsKeptOnlyWhenAsked() throws Exception {
		String xml = "<?xml version=\"1.0\"?><!DOCTYPE r><r>\n <a> </a></r>";
		// Without PreserveWhitespace, whitespace-only text is dropped, even the single space
		// inside a, which then writes as an empty element; the declaration and DOCTYPE do not
		// appear in the output.
		assertEquals("<r><a/></r>", write(load(xml, LoadOptions.None)));
		// With PreserveWhitespace, both whitespace runs are kept.
		assertEquals("<r>\n <a> </a></r>", write(load(xml, EnumSet.of(LoadOptions.PreserveWhitespace))));
	}
}

/*
 * Exercises the XML tree API one job at a time: building a tree in code, loading text, querying,
 * modifying, converting attribute values, writing out, annotations and a DOM view. Shared helpers
 * load a string through XmlReader into a new XDocument with the given load options and write any
 * node through an XmlWriter with the declaration turned off. A further helper lists objects as
 * element names or node type names, so order can be compared as plain strings. XLinqRulesTest
 * imports these helpers statically.
 */
package norraro.xml.linq;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

import ixtazo.hubedition.util.xml.XmlReader;
import ixtazo.hubedition.util.xml.XmlWriter;
import ixtazo.hubedition.util.xml.XmlWriterSettings;

/**
 * One test for each job.
 */
public class XLinqJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String XML = "<r xmlns:p=\"urn:p\">\n<p:a k=\"1&amp;2\">t</p:a><!--c-->x<![CDATA[y]]><?pi d?></r>";

	static XName n(String name) {
		return XName.op_Implicit(name);
	}

	static XDocument load(String xml, EnumSet<LoadOptions> options) throws Exception {
		XDocument doc = new XDocument();
		doc.readContentFrom(XmlReader.create(new StringReader(xml)), options);
		return doc;
	}

	/**
	 * The writer is closed before the buffer is read, so the comparison sees the finished output.
	 */
	static String write(XNode node) throws Exception {
		StringWriter sw = new StringWriter();
		XmlWriterSettings settings = new XmlWriterSettings();
		settings.setOmitXmlDeclaration(true);
		XmlWriter writer = XmlWriter.create(sw, settings);
		node.writeTo(writer);
		writer.close();
		return sw.toString();
	}

	/**
	 * An element appears as its name string, such as "{urn:r}r" for a namespaced one; any other
	 * object appears as its node type name, such as "Comment".
	 */
	static List<String> names(Iterable<? extends XObject> objects) {
		List<String> names = new ArrayList<String>();
		for (XObject o : objects)
			names.add(o instanceof XElement ? ((XElement)o).getName().toString() : o.getNodeType().toString());
		return names;
	}

	@Test
	public void buildsATreeInCode() {
		XElement root = new XElement(XName.get("r", "urn:r"), new XAttribute(n("id"), 7), "t", new XCData("c"),
				new XComment("k"), new XProcessingInstruction("pi", "d"));
		XDocument doc = new XDocument();
		// The document type goes in before the root, so nodes() lists it first.
		doc.add(new XDocumentType("r", null, "r.dtd", null), root);
		// Added after construction, the new child still lands ahead of the text, CDATA, comment
		// and PI given to the constructor.
		root.addFirst(new XElement(n("first")));
		assertEquals(List.of("DocumentType", "{urn:r}r"), names(doc.nodes()));
		assertEquals(List.of("first", "Text", "CDATA", "Comment", "ProcessingInstruction"), names(root.nodes()));
		// The integer 7 passed to the attribute constructor reads back as the string "7".
		assertEquals("7", root.attribute(n("id")).getValue());
		assertSame(doc, root.element(n("first")).getDocument());
		assertSame(root, root.element(n("first")).getParent());
		assertEquals("urn:r", root.getName().getNamespace().getNamespaceName());
		// An attribute whose name is in the xmlns namespace counts as a namespace declaration.
		assertTrue(new XAttribute(XName.get("p", XNamespace.getXmlns().getNamespaceName()), "urn:p").isNamespaceDeclaration());
	}

	@Test
	public void loadsXmlIntoATree() throws Exception {
		XElement root = load(XML, EnumSet.of(LoadOptions.SetLineInfo)).element(n("r"));
		// The whitespace-only newline before p:a is dropped by this load, and the text "x" and
		// CDATA "y" merge into one Text node.
		assertEquals(List.of("{urn:p}a", "Comment", "Text", "ProcessingInstruction"), names(root.nodes()));
		XElement a = root.element(XName.get("a", "urn:p"));
		// The &amp; entity is decoded in the value.
		assertEquals("1&2", a.attribute(n("k")).getValue());
		assertEquals("t", ((XText)a.getFirstNode()).getValue());
		assertEquals("xy", ((XText)root.getLastNode().getPreviousNode()).getValue());
		XProcessingInstruction pi = (XProcessingInstruction)root.getLastNode();
		assertEquals("pi d", pi.getTarget() + " " + pi.getData());
		assertEquals(2, a.getLineNumber());
		assertEquals(1, a.getLinePosition());
		assertTrue(root.hasLineInfo());
	}

	@Test
	public void queriesATree() throws Exception {
		XDocument doc = load("<r><a i='1'><b/><c/></a><b i='2'/></r>", LoadOptions.None);
		XElement root = doc.element(n("r"));
		assertEquals(List.of("a", "b"), names(root.elements()));
		// Searching descendants by name walks the whole tree, so both the nested b and the
		// top-level b are found, in document order.
		assertEquals(List.of("b", "b"), names(doc.descendants(n("b"))));
		// The start element comes first, then each descendant depth first: r, a, b, c, b.
		assertEquals(List.of("r", "a", "b", "c", "b"), names(root.descendantsAndSelf()));
		XElement c = root.element(n("a")).element(n("c"));
		assertEquals("b", ((XElement)c.getPreviousNode()).getName().toString());
		assertNull(c.getNextNode());
		// Ancestors of c are listed nearest first, a then r, and c itself is left out.
		assertEquals(List.of("a", "r"), names(LinqExtensions.ancestors(XElement.TypeInfo, List.of(c))));
		assertEquals(List.of("1", "2"), List.of(LinqExtensions.attributes(root.elements()).iterator().next().getValue(),
				root.element(n("b")).attributes(n("i")).iterator().next().getValue()));
		// The input is out of order, with c ahead of its ancestors; the result is sorted back to
		// r, a, c.
		assertEquals(List.of("r", "a", "c"), names(LinqExtensions.inDocumentOrder(XElement.TypeInfo, List.of(c, root, root.element(n("a"))))));
	}

	@Test
	public void modifiesATree() throws Exception {
		XElement root = new XElement(n("r"), new XElement(n("a")), "t");
		XElement a = root.element(n("a"));
		root.add(new XComment("c"));
		// Given an attribute and a string, addFirst puts the attribute on the element and the
		// string before the existing children.
		root.addFirst(new XAttribute(n("k"), "v"), "s");
		a.addBeforeSelf(new XElement(n("b")));
		((XText)a.getNextNode()).setValue("u");
		// The copy is deep, so removing a from root afterwards leaves the copy with its own a, as
		// the two writes show.
		XElement copy = new XElement(root);
		a.remove();
		assertEquals("<r k=\"v\">s<b/>u<!--c--></r>", write(root));
		assertEquals("<r k=\"v\">s<b/><a/>u<!--c--></r>", write(copy));
		// Every child is replaced, but the attribute k stays.
		copy.replaceNodes(new XProcessingInstruction("p", "d"));
		assertEquals("<r k=\"v\"><?p d?></r>", write(copy));
		root.removeNodes();
		assertNull(root.getFirstNode());
	}

	@Test
	public void convertsAttributeValues() {
		// Spaces around the number are accepted.
		assertEquals(42, XAttribute.op_ExplicitInt32(new XAttribute(n("i"), " 42 ")));
		assertEquals(1L << 40, XAttribute.op_ExplicitInt64(new XAttribute(n("l"), 1L << 40)));
		// The string "1" converts to true.
		assertTrue(XAttribute.op_ExplicitBoolean(new XAttribute(n("b"), "1")));
		assertEquals(Double.NEGATIVE_INFINITY, XAttribute.op_ExplicitDouble(new XAttribute(n("d"), "-INF")), 0);
		assertEquals(new BigDecimal("2.5"), XAttribute.op_ExplicitDecimal(new XAttribute(n("m"), "2.5")));
		// A null attribute gives null from the nullable conversion instead of throwing.
		assertNull(XAttribute.op_ExplicitNullable_1_Int32_(null));
		assertEquals("s", XAttribute.op_ExplicitString(new XAttribute(n("s"), "s")));
	}

	@Test
	public void serialises() throws Exception {
		XDocument doc = load(XML, LoadOptions.None);
		// On output the prefixed name becomes a default namespace declaration on a, and the
		// whitespace dropped on load stays dropped.
		assertEquals("<r><a xmlns=\"urn:p\" k=\"1&amp;2\">t</a><!--c-->xy<?pi d?></r>", write(doc));
		// The streaming element takes the whole loaded root as content; the attribute's < and the
		// trailing text's & are both escaped when written.
		XStreamingElement s = new XStreamingElement(n("s"), new XAttribute(n("k"), "<"), doc.getFirstNode(), "&");
		assertEquals("<s k=\"&lt;\"><r><a xmlns=\"urn:p\" k=\"1&amp;2\">t</a><!--c-->xy<?pi d?></r>&amp;</s>",
				s.toString(EnumSet.of(SaveOptions.DisableFormatting)));
		// Without options the output is indented by two spaces per level.
		assertTrue(s.toString().startsWith("<s k=\"&lt;\">\n  <r>\n    <a xmlns"));
		Path file = tmp.newFile("saved.xml").toPath();
		new XStreamingElement(n("e"), "v").save(file.toString());
		// The saved file holds only the element, with no XML declaration and no trailing newline.
		assertEquals("<e>v</e>", Files.readString(file));
		assertEquals("k=\"a&amp;b&quot;\"", new XAttribute(n("k"), "a&b\"").toString());
		// A null encoding is left out of the declaration text.
		assertEquals("<?xml version=\"1.0\" standalone=\"yes\"?>", new XDeclaration("1.0", null, "yes").toString());
	}

	@Test
	public void keepsAnnotations() {
		XElement e = new XElement(n("e"));
		e.addAnnotation("one");
		e.addAnnotation(2);
		e.addAnnotation("three");
		// The first annotation of the requested type is returned, "one" of the two strings.
		assertEquals("one", e.annotation(String.class));
		List<String> strings = new ArrayList<String>();
		for (String s : e.annotations(ixtazo.hubedition.util.TypeInformation.String))
			strings.add(s);
		assertEquals(List.of("one", "three"), strings);
		// Removing by type drops both strings but leaves the Integer.
		e.removeAnnotations(String.class);
		assertNull(e.annotation(String.class));
		assertEquals(2, e.annotation(Integer.class));
	}

	@Test
	public void viewsATreeThroughDom() throws Exception {
		XDocument doc = load(XML, LoadOptions.None);
		// A document type added first becomes the DOM's first child.
		doc.addFirst(new XDocumentType("r", "-//p", "r.dtd", null));
		Document dom = (Document)doc.getNodeAdapter();
		Element root = dom.getDocumentElement();
		assertEquals("r", ((DocumentType)dom.getFirstChild()).getName() + "");
		assertSame(dom, root.getParentNode());
		NodeList children = root.getChildNodes();
		// The four children are a, the comment, the merged text and the PI, because the
		// whitespace-only text was dropped on load.
		assertEquals(4, children.getLength());
		Element a = (Element)children.item(0);
		// An absent attribute name gives an empty string, and so does k looked up in urn:p, since
		// k itself has no namespace; the brackets therefore stay empty.
		assertEquals("a urn:p 1&2 []", a.getTagName() + " " + a.getNamespaceURI() + " " + a.getAttribute("k") + " [" + a.getAttribute("no") + a.getAttributeNS("urn:p", "k") + "]");
		Attr k = a.getAttributeNode("k");
		assertSame(a, k.getOwnerElement());
		assertEquals("t", a.getFirstChild().getNodeValue());
		assertSame(a, a.getFirstChild().getParentNode());
		assertSame(dom, a.getFirstChild().getOwnerDocument());
		assertEquals(Node.COMMENT_NODE, children.item(1).getNodeType());
		// Two siblings past a is the merged "xy" text node.
		assertEquals(Node.TEXT_NODE, a.getNextSibling().getNextSibling().getNodeType());
		assertEquals("pi=d", ((ProcessingInstruction)root.getLastChild()).getTarget() + "=" + root.getLastChild().getNodeValue());
		// Text content joins the text inside a with the root's own text and skips the comment and
		// PI.
		assertEquals("txy", root.getTextContent());
	}
}

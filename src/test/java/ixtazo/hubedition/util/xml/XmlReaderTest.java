/*
 * Tests XmlReader, a pull reader created from a path, a Reader or a byte stream. It walks a small
 * config document with the cursor methods while checking depth, attribute lookup and XmlConvert
 * parsing. Further tests cover node kinds, namespace-qualified attributes, CDATA merged into text,
 * line information through IXmlLineInfo and optional whitespace skipping. XmlConvert is held to
 * XML lexical forms.
 */
package ixtazo.hubedition.util.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static XmlReader reader(String xml, boolean ignoreWhitespace) throws Exception {
		XmlReaderSettings settings = new XmlReaderSettings();
		settings.setIgnoreWhitespace(ignoreWhitespace);
		return XmlReader.create(new StringReader(xml), settings);
	}

	@Test
	public void readsADocument() throws Exception {
		Path file = tmp.newFile("read.xml").toPath();
		Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cfg n=\" 3 \" on=\"true\">\n  <name>a &amp; b</name>\n  <v x=\"1.5\"/>\n</cfg>");
		XmlReader r = XmlReader.create(file.toString(), new XmlReaderSettings());
		// Before the first read, the reader sits on no node, reported as None.
		assertEquals(XmlNodeType.None, r.getNodeType());
		assertTrue(r.read());
		// The declaration is the first node read, and its value is its full text.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", r.getValue());
		assertEquals(XmlNodeType.Element, r.moveToContent());
		// toInt32 accepts " 3 " with its surrounding spaces; get("on") reads an attribute by name,
		// as getAttribute does.
		assertEquals(3, XmlConvert.toInt32(r.getAttribute("n")));
		assertTrue(XmlConvert.toBoolean(r.get("on")));
		// readStartElement consumes the cfg start tag; moveToContent then passes the whitespace
		// before name.
		r.readStartElement("cfg");
		r.moveToContent();
		assertEquals("name", r.getName());
		// name is a child of the root cfg, which is depth 0, so name is at depth 1.
		assertEquals(1, r.getDepth());
		// readString returns decoded text, so &amp; comes back as &.
		assertEquals("a & b", r.readString());
		r.readEndElement();
		// readToNextSibling moves past the whitespace to the next v at the same depth and returns
		// true when it finds one.
		assertTrue(r.readToNextSibling("v"));
		assertEquals(1.5, XmlConvert.toDouble(r.getAttribute("x")), 0);
		// skip passes over the empty v, so moveToContent lands on </cfg> at depth 0.
		r.skip();
		r.moveToContent();
		assertEquals(XmlNodeType.EndElement, r.getNodeType());
		assertEquals(0, r.getDepth());
		assertFalse(r.read());
		r.close();
	}

	@Test
	public void reportsEachNodeKindApart() throws Exception {
		XmlReader r = XmlReader.create(new ByteArrayInputStream(
				"<r xmlns:p='urn:p' p:k='1'>a&lt;b<![CDATA[c]]>d<!--e--><?t f g?></r>".getBytes(StandardCharsets.UTF_8)));
		r.read();
		assertTrue(r.moveToFirstAttribute());
		assertEquals("k urn:p 1", r.getLocalName() + " " + r.getNamespaceURI() + " " + r.getValue());
		assertFalse(r.moveToNextAttribute());
		StringBuilder seen = new StringBuilder();
		// The loop stops on the processing instruction and leaves the reader there; &lt;, the
		// CDATA section and the text around them come as one Text node, a<bcd.
		while (r.read() && r.getNodeType() != XmlNodeType.ProcessingInstruction)
			seen.append(r.getNodeType()).append('[').append(r.getValue()).append(']');
		assertEquals("Text[a<bcd]Comment[e]", seen.toString());
		// For a processing instruction, the local name is the target t and the value is the rest,
		// "f g".
		assertEquals("t:f g", r.getLocalName() + ":" + r.getValue());
	}

	@Test
	public void readStringTakesAWholeTextRunWithItsCData() throws Exception {
		XmlReader mixed = reader("<a>x<![CDATA[y]]>z</a>", false);
		mixed.read();
		// readString joins adjacent text and CDATA ("x" + "y" + "z"), and it also returns text
		// when the content is CDATA alone.
		assertEquals("xyz", mixed.readString());
		XmlReader cdata = reader("<a><![CDATA[y]]></a>", false);
		cdata.read();
		assertEquals("y", cdata.readString());
	}

	@Test
	public void givesTheLineAndColumnOfEachNode() throws Exception {
		XmlReader r = reader("<r>\n  <a/></r>", true);
		r.read();
		IXmlLineInfo info = (IXmlLineInfo)r;
		assertTrue(info.hasLineInfo());
		assertEquals("1:1", info.getLineNumber() + ":" + info.getLinePosition());
		r.read();
		assertEquals("2:3", info.getLineNumber() + ":" + info.getLinePosition());
	}

	@Test
	public void skipsWhitespaceOnlyWhenAsked() throws Exception {
		XmlReader keep = reader("<r> <a/></r>", false);
		keep.read();
		keep.read();
		// With whitespace kept, the space between <r> and <a/> is a node of its own.
		assertEquals(XmlNodeType.Whitespace, keep.getNodeType());
		XmlReader skip = reader("<r> <a/></r>", true);
		skip.read();
		skip.read();
		assertEquals("a", skip.getName());
	}

	@Test
	public void convertsOnlyTheXmlForms() {
		// toBoolean accepts " 0 " after trimming but rejects "True", since only lower-case forms
		// are allowed.
		assertFalse(XmlConvert.toBoolean(" 0 "));
		try {
			XmlConvert.toBoolean("True");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// INF is the XML spelling of infinity, and "-0" parses to positive zero; the bit patterns
		// are compared because -0.0 == 0.0 would pass either way.
		assertEquals(Double.POSITIVE_INFINITY, XmlConvert.toDouble("INF"), 0);
		assertEquals(Double.doubleToLongBits(0.0), Double.doubleToLongBits(XmlConvert.toDouble("-0")));
		assertEquals(-5L, XmlConvert.toInt64("-5"));
	}
}

/*
 * Tests XmlWriter, created over a Writer, a file path or an OutputStream, with XmlWriterSettings
 * for indentation, the declaration and closing the output. The expected strings pin down several
 * rules. The declaration is written with single quotes and indentation uses two spaces. They also
 * fix which characters are escaped in attributes and in text, and when an output target gets
 * closed. Finally, they show how namespace prefixes are declared when the writer must invent them
 * (p1, p2) or is given them.
 */
package ixtazo.hubedition.util.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static XmlWriterSettings settings(boolean indent, boolean omitDeclaration) {
		XmlWriterSettings settings = new XmlWriterSettings();
		settings.setIndent(indent);
		settings.setOmitXmlDeclaration(omitDeclaration);
		return settings;
	}

	@Test
	public void writesAnIndentedDocument() throws Exception {
		StringWriter sw = new StringWriter();
		XmlWriter w = XmlWriter.create(sw, settings(true, false));
		w.writeStartDocument();
		w.writeStartElement("cfg");
		w.writeAttributeString("n", "3");
		w.writeElementString("name", "a & b");
		w.writeStartElement("v");
		w.writeComment("c");
		w.writeEndElement();
		w.writeEndElement();
		w.writeEndDocument();
		w.close();
		// With indenting, a newline follows the declaration and children get two spaces; v holds
		// only a comment and stays on one line.
		assertEquals("<?xml version='1.0' encoding='UTF-8'?>\n<cfg n=\"3\">\n  <name>a &amp; b</name>\n  <v><!--c--></v>\n</cfg>", sw.toString());
		assertEquals(WriteState.Closed, w.getWriteState());
	}

	@Test
	public void omitsTheDeclarationWhenAsked() throws Exception {
		Path file = tmp.newFile("written.xml").toPath();
		XmlWriter w = XmlWriter.create(file.toString(), settings(false, true));
		w.writeStartDocument();
		w.writeElementString("a", "b");
		// A second dispose must not throw; the first has already flushed the file, as the
		// read-back shows.
		w.dispose();
		w.dispose();
		assertEquals("<a>b</a>", Files.readString(file));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With default settings the declaration is written and the output is UTF-8, so é decodes
		// back correctly.
		w = XmlWriter.create(out);
		w.writeStartDocument();
		w.writeElementString("a", "\u00e9");
		w.close();
		assertEquals("<?xml version='1.0' encoding='UTF-8'?><a>\u00e9</a>", out.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void closesTheFileItOpenedAndAGivenStreamOnlyWhenAsked() throws Exception {
		XmlWriterSettings keepOpen = settings(false, true);
		keepOpen.setCloseOutput(false);
		String path = tmp.newFile().getPath();
		// The descriptor count is taken before the writer opens the path; even with closeOutput
		// false, the writer closes a file it opened itself, so the count must not grow.
		int open = openFiles();
		XmlWriter w = XmlWriter.create(path, keepOpen);
		w.writeElementString("a", "b");
		w.close();
		assertTrue(openFiles() <= open);
		boolean[] closed = new boolean[1];
		OutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		w = XmlWriter.create(out, keepOpen);
		w.writeElementString("a", "b");
		w.close();
		// With closeOutput false a stream supplied by the caller stays open, while the default
		// settings close it.
		assertFalse(closed[0]);
		w = XmlWriter.create(out);
		w.writeElementString("a", "b");
		w.close();
		assertTrue(closed[0]);
	}

	/**
	 * Counts the entries of /proc/self/fd; where that listing is unavailable it returns 0, and the
	 * earlier comparison then always holds.
	 */
	private static int openFiles() {
		String[] descriptors = new File("/proc/self/fd").list();
		return descriptors == null ? 0 : descriptors.length;
	}

	@Test
	public void escapesQuotesInAttributesOnly() throws Exception {
		StringWriter sw = new StringWriter();
		XmlWriter w = XmlWriter.create(sw);
		w.writeStartElement("e");
		w.writeStartAttribute("k");
		w.writeString("1");
		w.writeString("a<\"b\"");
		w.writeEndAttribute();
		w.writeString("x\"<>&");
		w.writeEndElement();
		w.close();
		// In the attribute, < and " become &lt; and &quot;; in element text " stays literal, while
		// <, > and & are escaped.
		assertEquals("<e k=\"a&lt;&quot;b&quot;\">x\"&lt;&gt;&amp;</e>", sw.toString());
	}

	@Test
	public void declaresNamespacesTheStreamWriterDoesNotRepair() throws Exception {
		StringWriter sw = new StringWriter();
		XmlWriter w = XmlWriter.create(sw);
		// A namespace given without a prefix becomes the default namespace declared on r.
		w.writeStartElement("r", "urn:r");
		// The default namespace does not apply to attributes, so the writer invents p1 for urn:k
		// and declares it on r.
		w.writeAttributeString("k", "urn:k", "1");
		w.writeStartElement("a", "urn:r");
		// urn:k is already bound to p1 in scope, so j reuses p1 with no new declaration.
		w.writeAttributeString("j", "urn:k", "2");
		w.writeAttributeString("i", "urn:i", "3");
		// An empty namespace under the default urn:r needs xmlns="" on b to undeclare it.
		w.writeElementString("b", "", "t");
		// urn:i was new on a, so it got the next invented prefix, p2, which is still in scope
		// while a is open.
		assertEquals("p2", w.lookupPrefix("urn:i"));
		w.writeEndElement();
		w.writeEndElement();
		w.close();
		assertEquals("<r xmlns=\"urn:r\" xmlns:p1=\"urn:k\" p1:k=\"1\"><a p1:j=\"2\" xmlns:p2=\"urn:i\" p2:i=\"3\"><b xmlns=\"\">t</b></a></r>", sw.toString());
	}

	@Test
	public void writesAStartedAttributeInItsNamespace() throws Exception {
		StringWriter sw = new StringWriter();
		XmlWriter w = XmlWriter.create(sw, settings(false, true));
		w.writeStartElement("r");
		// A given prefix p is used as is; for j, which has none, the writer invents p1.
		w.writeStartAttribute("p", "k", "urn:z");
		w.writeString("v");
		w.writeEndAttribute();
		w.writeStartAttribute("j", "urn:y");
		w.writeString("w");
		// The expected output lists q before j, even though j was started first and never
		// explicitly ended.
		w.writeAttributeString("q", "m", "urn:x", "u");
		w.writeEndElement();
		w.close();
		assertEquals("<r xmlns:p=\"urn:z\" p:k=\"v\" xmlns:q=\"urn:x\" q:m=\"u\" xmlns:p1=\"urn:y\" p1:j=\"w\"/>", sw.toString());
	}
}

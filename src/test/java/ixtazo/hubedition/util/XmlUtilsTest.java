/*
 * Exercises XmlUtils as a round trip. A string is parsed, the root's outer and inner markup is
 * read back, and its content is replaced. The document is then saved to a temporary file and
 * reloaded both by path and through a FileStream. A second test checks that parsing rejects
 * unclosed markup and a document with an internal DTD subset, both with SAXException.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsEditsSavesAndReloadsADocument() throws Exception {
		Document doc = XmlUtils.loadXml("\uFEFF<r a=\"1\"><b>t</b><c/></r>");
		Element root = doc.getDocumentElement();
		assertEquals("<r a=\"1\"><b>t</b><c/></r>", XmlUtils.getOuterXml(root));
		assertEquals("<b>t</b><c/>", XmlUtils.getInnerXml(root));
		XmlUtils.setInnerXml(root, "x<y/>");

		String path = new File(tmp.getRoot(), "d.xml").getPath();
		XmlUtils.save(path, doc);
		assertTrue(FileUtils.readAllText(path).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		// The expected text has no XML declaration, although the saved file was just shown to
		// start with one.
		assertEquals("<r a=\"1\">x<y/></r>", XmlUtils.getOuterXml(XmlUtils.load(path), true));
		FileStream stream = new FileStream(path);
		try {
			assertEquals("x<y/>", XmlUtils.getInnerXml(XmlUtils.load(stream).getDocumentElement()));
		} finally {
			stream.close();
		}
	}

	@Test
	public void malformedMarkupAndDoctypesAreRefused() {
		assertThrows(SAXException.class, () -> XmlUtils.loadXml("<r>"));
		// Apart from the doctype this markup is well formed and the entity is declared, so the
		// refusal comes from the doctype itself.
		assertThrows(SAXException.class, () -> XmlUtils.loadXml("<!DOCTYPE r [<!ENTITY e \"x\">]><r>&e;</r>"));
	}
}

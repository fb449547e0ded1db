/*
 * Checks that XslUtils.load compiles a stylesheet from a file URI into a reusable Transformer, and
 * that XslUtils.transform applies it to a DOM with an optional parameter map. The stylesheet
 * counts i elements and copies parameter p into an attribute. Running one transformer twice shows
 * that a value given on one call is gone on a later call given null.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.util.Collections;

import javax.xml.transform.Transformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class XslUtilsTest {

	private static final String STYLESHEET = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:param name=\"p\"/><xsl:output omit-xml-declaration=\"yes\"/>"
			+ "<xsl:template match=\"/\"><o p=\"{$p}\"><xsl:value-of select=\"count(//i)\"/></o></xsl:template></xsl:stylesheet>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void transformsWithParametersThatDoNotCarryOver() throws Exception {
		File xsl = new File(tmp.getRoot(), "t.xsl");
		FileUtils.writeAllText(xsl.getPath(), STYLESHEET);
		Transformer transformer = XslUtils.load(xsl.toURI().toString());
		Document doc = XmlUtils.loadXml("<r><i/><i/></r>");
		assertEquals("<o p=\"v\">2</o>", transform(transformer, doc, "v"));
		// With a null map, p falls back to its empty default and yields p="", even though "v" was
		// passed to the same transformer on the previous call.
		assertEquals("<o p=\"\">2</o>", transform(transformer, doc, null));
	}

	private static String transform(Transformer transformer, Document doc, String p) throws Exception {
		StringWriter out = new StringWriter();
		// Null is passed rather than an empty map, so the second assertion covers transform's
		// null-parameter path.
		XslUtils.transform(transformer, doc, p == null ? null : Collections.singletonMap("p", p), out);
		return out.toString();
	}
}

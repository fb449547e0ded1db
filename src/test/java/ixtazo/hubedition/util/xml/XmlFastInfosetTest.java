/*
 * Round-trips Fast Infoset binary XML. XmlFastInfosetWriter writes elements, attributes, text and
 * comments to a file. read replays the file through XmlFastInfosetReader into a flat "NodeType
 * details|" trace that is compared as one string. The second test starts the document explicitly,
 * with settings that omit the XML declaration, and expects the same element nodes.
 */
package ixtazo.hubedition.util.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFastInfosetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAndReadsBackBinaryXml() throws Exception {
		File file = tmp.newFile("d.fi");
		// No start or end of document is written: the writer adds both.
		XmlFastInfosetWriter writer = new XmlFastInfosetWriter(new FileOutputStream(file));
		writer.writeStartElement("root");
		writer.writeAttributeString("a", "1");
		writer.writeElementString("child", "text");
		writer.writeComment("note");
		writer.writeEndElement();
		writer.close();
		// writeElementString gives a start element, its text and its end element; child has no
		// attribute a, so getAttribute returns null, printed as "null".
		assertEquals("Element root 1|Element child null|Text text|EndElement child|Comment note|EndElement root|", read(file));
	}

	@Test
	public void theDocumentStartsEvenWhenTheSettingsOmitTheDeclaration() throws Exception {
		File file = tmp.newFile("d.fi");
		XmlWriterSettings settings = new XmlWriterSettings();
		settings.setOmitXmlDeclaration(true);
		XmlFastInfosetWriter writer = new XmlFastInfosetWriter(file.getPath(), settings);
		writer.writeStartDocument();
		writer.writeStartElement("root");
		writer.writeEndElement();
		writer.close();
		// Only the element pair shows; as in the first test, the reader reports no declaration or
		// document nodes.
		assertEquals("Element root null|EndElement root|", read(file));
	}

	private static String read(File file) throws Exception {
		XmlFastInfosetReader reader = new XmlFastInfosetReader(new FileInputStream(file), new XmlReaderSettings());
		StringBuilder nodes = new StringBuilder();
		try {
			while (reader.read()) {
				XmlNodeType type = reader.getNodeType();
				nodes.append(type).append(' ');
				// Elements record their name and attribute a, end elements their name, and other
				// nodes such as text and comments their value.
				if (type == XmlNodeType.Element)
					nodes.append(reader.getName()).append(' ').append(reader.getAttribute("a"));
				else
					nodes.append(type == XmlNodeType.EndElement ? reader.getName() : reader.getValue());
				nodes.append('|');
			}
		} finally {
			reader.close();
		}
		return nodes.toString();
	}
}

/*
 * Reads Fast Infoset binary XML by wrapping the stream in a StAX parser passed, with the settings,
 * to XmlReader.
 */
package ixtazo.hubedition.util.xml;

import com.sun.xml.fastinfoset.stax.StAXDocumentParser;

import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

public class XmlFastInfosetReader extends XmlReader {

	public XmlFastInfosetReader(InputStream stream, XmlReaderSettings rs) throws XMLStreamException{
		super(new StAXDocumentParser(stream), rs);		
	}

}

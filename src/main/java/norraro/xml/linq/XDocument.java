package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XDocumentDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Represents an XML document: the container at the top of a tree.
 */
public class XDocument extends XContainer
{
    public static final TypeInformation<XDocument> TypeInfo =
                                        TypeInformation.get( XDocument.class );

    public XDocument()
    {
    }

    public XmlNodeType getNodeType()
    {
        return XmlNodeType.Document;
    }

    /**
     * Writes the document start, which the writer settings may leave without a declaration, then
     * each child node, then the document end.
     */
    public void writeTo(XmlWriter writer) throws XMLStreamException
    {
        writer.writeStartDocument();
        for (XNode n = this.getFirstNode(); n != null; n = n.getNextNode())
        {
            n.writeTo(writer);
        }
        writer.writeEndDocument();
    }

    public Node getNodeAdapter()
    {
         if (this.adapter == null)
         {
             this.adapter = new XDocumentDOMAdapter(this);
         }

         return this.adapter;
    }
}

/*
 * Holds the four strings of a document type declaration, fixed at construction, and passes them
 * unchanged to the writer's writeDocType; the DOM adapter view is created on first request and
 * then reused.
 */
package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XDocumentTypeDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Represents an XML document type declaration.
 */
public class XDocumentType extends XNode
{
    public static final TypeInformation<XDocumentType> TypeInfo =
                                        TypeInformation.get( XDocumentType.class );

    private String name;
    private String publicId;
    private String systemId;
    private String internalSubset;

    /**
     * Stores the arguments without checking them, so null values pass through to the getters and
     * to writeTo.
     */
    public XDocumentType(String name, String publicId, String systemId, String internalSubset)
    {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    /**
     * Copies the four strings only; a null other throws NullPointerException.
     */
    public XDocumentType(XDocumentType other)
    {
        this(other.name, other.publicId, other.systemId, other.internalSubset);
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getPublicId()
    {
        return this.publicId;
    }

    public final String getSystemId()
    {
        return this.systemId;
    }

    public final String getInternalSubset()
    {
        return this.internalSubset;
    }

    public XmlNodeType getNodeType()
    {
        return XmlNodeType.DocumentType;
    }

    public void writeTo(XmlWriter writer) throws XMLStreamException
    {
        // Passes the fields in the order name, public id, system id, internal subset, whatever
        // their values.
        writer.writeDocType(this.name, this.publicId, this.systemId, this.internalSubset);
    }

    /**
     * Creates the adapter once and caches it in the inherited adapter field, so later calls return
     * the same object.
     */
    public Node getNodeAdapter()
    {
         if (this.adapter == null)
         {
             this.adapter = new XDocumentTypeDOMAdapter(this);
         }

         return this.adapter;
    }
}

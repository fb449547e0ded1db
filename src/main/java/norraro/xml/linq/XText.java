package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XTextDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Represents a text
 * 
 */
public class XText extends XNode 
{
    
    
    public static final TypeInformation<XText> TypeInfo =
                                        TypeInformation.get( XText.class );

    private String value;

    /**
     * Initializes a new instance of this class from the specified String.
     * 
     * @param value
     * A String content of the new XText.
     * 
     */
    public XText(String value)
    {
        // Unlike setValue, no null check is made here, so a null value is stored as given.
        this.value = value;
    }

    /**
     * Creates a new instance of this class from another XText.
     * 
     * @param other An XText to copy from.
     */
    public XText(XText other)
    {
        // other must not be null, and only the value is copied.
        this.value = other.value;
    }

    /**
     * Gets the node type for this XText.
     * 
     * @return A XmlNodeType containing the XmlNodeType.Text.
     */
    public XmlNodeType getNodeType()
    {
        return XmlNodeType.Text;
    }

    /**
     * Gets the value of this node.
     * 
     * @return The value of this node.
     */
    public final String getValue()
    {
        return this.value;
    }
    
    /**
     * Sets the value of this node.
     * 
     * @param value The value to set.
     */
    public final void setValue(String value)
    	throws IllegalArgumentException
    {
    	// A rejected value leaves the previous text unchanged.
    	if(StringUtils.equals(value, null))
    	{
    		throw new IllegalArgumentException("value");
    	}
    	
        this.value = value;
    }

    /**
     * Write this XText to a specified XmlWriter.
     * 
     * @param writer
     * A XmlWriter to write this XText node to.
     * 
     * @exception XMLStreamException Occurs
     * when an error occurs when writing XML to the XmlWriter.
     */
    public void writeTo(XmlWriter writer) throws XMLStreamException
    {
        writer.writeString(this.value);
    }
    
    
    /*
     * (non-Javadoc)
     * @see norraro.xml.linq.XObject#getNodeAdapter()
     */
    public Node getNodeAdapter()
    {
    	 // The adapter is created on first request and reused afterwards.
    	 if(this.adapter == null)
         {
             this.adapter = new XTextDOMAdapter(this);
         }
         
         return this.adapter;
    }
}

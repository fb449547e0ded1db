package norraro.xml.linq;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XProcessingInstructionDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Represents an XML processing instruction
 */
public class XProcessingInstruction extends XNode 
{
    public static final TypeInformation<XProcessingInstruction> TypeInfo =
                                        TypeInformation.get( XProcessingInstruction.class );
        
    private String name;
    private String data; 


    /**
     * Initializes a new instance of this class from an existing one.
     * 
     * @param other
     *            An object containing initialization information.
     */
    public XProcessingInstruction(XProcessingInstruction other)
        throws IllegalArgumentException
    {
        if (other == null)
        {
            throw new IllegalArgumentException("other");
        }

        // Only target and data are copied from other.
        this.name= other.name;
        this.data= other.data;
    }

	public XProcessingInstruction(String target, String data)
			throws IllegalArgumentException {
		// Target is checked before data, so when both are null the message is "name".
		if (StringUtils.equals(target, null)) {
			throw new IllegalArgumentException("name");
		}

		if (StringUtils.equals(data, null)) {
			throw new IllegalArgumentException("data");
		}

		this.name = target;
		this.data = data;
	}

    /**
     * Gets or Sets the data for this processing instruction. 
     * Said otherwise, this is the value of this processing instruction
     * 
     * @return The value of this processing instruction.
     */
    public final String getData()
    {
        return this.data;
    }
    
    public final void setData(String data)
    	throws IllegalArgumentException
    {
    	// A rejected value leaves the old data in place.
    	if(StringUtils.equals(data, null))
    	{
    		throw new IllegalArgumentException("value");
    	}
    	
        this.data= data;
    }

    /**
     * Gets the node type for this XProcessingInstruction.
     * 
     * @return XmlNodeType.ProcessingInstruction
     */
    public XmlNodeType getNodeType()
    {
        return XmlNodeType.ProcessingInstruction;
    }

    /**
     * Gets or Sets the target of this processing instruction.
     * 
     * @return The target of this processing instruction.
     */
    public final String getTarget()
    {
        return this.name;
    }
    
    public final void setTarget(String value)
    	throws IllegalArgumentException
    {
    	// A rejected value leaves the old target in place.
    	if(StringUtils.equals(value, null))
    	{
    		throw new IllegalArgumentException("value");
    	}
    	
        this.name= value;
    }

    /**
     * Output this XProcessingInstruction to the specified XmlWriter.
     * 
     * @param writer
     *            The XmlWriter to output this XProcessingInstruction to.
     * @exception XMLStreamException
     *                when an error occurs when writing XML to the specified
     *                writer
     */
    public void writeTo(XmlWriter writer) throws XMLStreamException
    {
        // Target and data are passed to the writer exactly as stored.
        writer.writeProcessingInstruction(this.name, this.data);
    }
    
    
    /*
     * (non-Javadoc)
     * @see norraro.xml.linq.XObject#getNodeAdapter()
     */
    public Node getNodeAdapter()
    {
    	 // The adapter is created on first request, and the same instance is returned afterwards.
    	 if(this.adapter == null)
         {
             this.adapter = new XProcessingInstructionDOMAdapter(this);
         }
         
         return this.adapter;
    }

}

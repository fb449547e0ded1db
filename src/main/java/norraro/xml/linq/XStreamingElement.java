package norraro.xml.linq;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.FileUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.xml.XmlWriter;
import ixtazo.hubedition.util.xml.XmlWriterSettings;

/**
 * Represents a potentially streaming XML Element
 * 
 */
public class XStreamingElement 
{
    public static final TypeInformation<XStreamingElement> TypeInfo =
                                        TypeInformation.get( XStreamingElement.class );
    
    
    private XName name;
    /**
     * Stays null until the first add, so getContents returns null for an element created with only
     * a name.
     */
    private ArrayList<Object> contents;
    
    /**
     * Creates and initializes a new instance of this class.
     * 
     * @param name
     * 
     * The name of this XStreamingElement.
     */
    public XStreamingElement(XName name)
    {
    	setName(name);
    }
    

    /**
     * Creates and initializes a new instance of this class from the specified name
     * and content.
     * @param name
     * 
     * The name of the newly constructed XStreamingElement.
     * @param content
     * 
     * The content of the newly constructed XStreamingElement.
     * 
     */
    public XStreamingElement(XName name, Object content)
    {
    	this(name);
        // A single non-array argument selects this overload rather than the varargs one.
        this.add(content);
    }
    
    /**
     * Creates and initializes a new instance of this class from the specified name
     * and content.
     * @param name
     * 
     * The name of the newly constructed XStreamingElement.
     * @param contents
     * 
     * The content of the newly constructed XStreamingElement.
     * 
     */
    public XStreamingElement(XName name, Object... contents)
    {
    	this(name);
        this.add(contents);
    }
    

    /**
     * Gets the name of this XStreamingElement.
     * 
     * @return The name of this XStreamingElement.
     */
    public final XName getName()
    {
        return this.name;
    }
    
    /**
     * Sets the name of this XStreamingElement.
     * 
     * @param value The name of this XStreamingElement.
     */
    public final void setName(XName value)
    {
    	this.name=value;
    }

    /**
     * 
     * @return  The content of this XStreamingElement.
     */
    public final Iterable<Object> getContents()
    {
    	return this.contents;
    }
    

    /**
     * Adds the specified content as children to this XStreamingElement.
     * 
     * @param content
     * 
     * The content to add.
     */
    public final void add(Object content)
    {
    	if(this.contents==null)
    	{
    		this.contents=new ArrayList<Object>();
    	}
    	
    	this.contents.add(content);
    }
    

    /**
     * Adds the specified content as children to this XStreamingElement.
     * 
     * @param items
     * The content to add.
     */
    public final void add(Object... items)
    {
    	if(this.contents==null)
    	{
    		this.contents=new ArrayList<Object>();
    	}
    	
    	// The whole array is stored as one entry rather than spread out. writeContents flattens
    	// it, including nested arrays, at write time.
    	this.contents.add(items);
    }

	/**
     * Creates a writer for the specified file name and serializes this
     * XStreamingElement object to it.
     *
     * @param fname A file name to write this XStreamingElement to.
     *
     * @exception XMLStreamException Thrown when an error occurs when writing
     * the XML of this XStreamingElement.
     */
	public final void save(String fname) throws IllegalStateException, IOException,
			XMLStreamException 
	{
		// The file writer is closed even when serialization throws.
		Writer tw = FileUtils.createText(fname);
		try 
		{
			save(tw);
		}
		finally 
		{
			if (tw != null)
			{
				tw.close();
			}
		}
	}

	
	/**
     * Serializes this XStreamingElement object to a Writer.
     *
     * @param writer The writer to write this XStreamingElement to.
     *
     * @exception XMLStreamException Occurs
     * when an error occurs when writing XML to the specified writer.
     */
	public final void save(Writer writer) throws IllegalStateException,
			XMLStreamException 
	{
		save(writer, SaveOptions.None);
	}

	
	/**
     * Serializes this XStreamingElement to a XmlWriter.
     *
     * @param writer
     * The XmlWriter to write this XStreamingElement to.
     *
     * @exception XMLStreamException Occurs
     * when an error occurs when writing XML to the specified writer.
     */
	public final void save(XmlWriter writer) throws IllegalStateException,
			XMLStreamException 
	{
		this.writeTo(writer);
	}

	

	/**
     * Creates a writer for the specified file name and serializes this
     * XStreamingElement object to it, using the specified save options.
     * 
     * @param fname A file name to write this XStreamingElement to.
     * @param options
     * The save options to use.
     * 
     * @exception XMLStreamException Occurs
     * when an error occurs when writing XML to the specified file.
     * 
     */
    public final void save(String fname, EnumSet<SaveOptions> options)
        throws IllegalStateException, IOException, XMLStreamException
    {
    	Writer tw = FileUtils.createText(fname);
        try
        {
            save(tw, options);
        }
        finally
        {
            if (tw != null)
            {
                tw.close();
            }
        }
    }
    

    /**
     * Serializes this XStreamingElement object to a Writer, with the specified
     * save options.
     * 
     * @param writer
     * The Writer to write this XStreamingElement to.
     * @param options
     * The save options to use.
     * 
     * @exception XMLStreamException Occurs
     * when an error occurs when writing XML to the specified writer.
     */
    public final void save(Writer writer, EnumSet<SaveOptions> options)
        throws IllegalStateException, XMLStreamException
    {
    	XmlWriterSettings settings = new XmlWriterSettings();
        // Output never starts with an XML declaration.
        settings.setOmitXmlDeclaration(true);
        
        // Indenting is turned off only when options is exactly {DisableFormatting}. A set holding
        // DisableFormatting together with another flag still indents.
        settings.setIndent(!options.equals(EnumSet.of(SaveOptions.DisableFormatting)));
        
        XmlWriter tw = XmlWriter.create(writer, settings);
        try
        {
            save(tw);
        }
        finally
        {
            if (tw != null)
            {
                // The XmlWriter is disposed even when writing fails.
                tw.dispose();
            }
        }
        
    }
    

    /**
     * Gets the XML text for this XStreamingElement.
     * 
     * @return The XML content for this XStreamingElement as a String.
     */
    @Override
    public String toString()
    {
    	try
    	{
    		return toString(SaveOptions.None);
    	}
    	catch(Exception e)
    	{
    		// toString cannot declare checked exceptions, so failures are handed to
    		// WrappedException instead.
    		return WrappedException.wrapExceptionIfNeeded(e);
    	}    	
    }
    
    
    /**
     * Gets the XML text for this XStreamingElement, using the specified save option.
     * 
     * @param options
     * The save options to use.
     * 
     * @return The XML content for this XStreamingElement as a String.
     */
    public final String toString(EnumSet<SaveOptions> options)
        throws IllegalStateException, XMLStreamException
    {
    	StringWriter sw = new StringWriter();
        save(sw, options);
        return sw.toString();
    }
    
    
    /**
     * Serializes this XStreamingElement to a XmlWriter.
     * 
     * @param writer The XmlWriter to write this XStreamingElement to.
     */
    public final void writeTo(XmlWriter writer)
        throws IllegalStateException, XMLStreamException
    {
        // The name must be set; a null name fails here before anything is written.
        writer.writeStartElement(this.name.getLocalName(), this.name.getNamespace().getNamespaceName());
        writeContents(this.contents, writer);
        writer.writeEndElement();
    }
    

    
    private final void writeContents(Iterable<Object> contents, XmlWriter writer)
        throws IllegalStateException, XMLStreamException
    {
    	Iterator<?> oIter = XUtil.expandArray(contents).iterator();
        try
        {
            while (oIter.hasNext())
            {
                Object node = oIter.next();
                // Null entries are skipped and write nothing.
                if (node == null)
                {
                    continue;
                }

                // The checks run in this order: nodes write themselves, arrays are written
                // recursively, attributes go through writeAttribute, and anything else is written
                // as text from its toString.
                if (XNode.class.isInstance(node))
                {
                    ((XNode)node).writeTo(writer);
                }
                else if (Object[].class.isInstance(node))
                {
                    writeContents(Arrays.asList((Object[])node), writer);
                }
                else if (XAttribute.class.isInstance(node))
                {
                    writeAttribute((XAttribute)node, writer);
                }
                else
                {
                	XText text = new XText(node.toString());
                    text.writeTo(writer);
                }
            }
        }
        finally
        {
            // The iterator is disposed even when writing fails.
            CollectionUtils.dispose(oIter);
        }     
    }

    
    /**
     * XElement.writeTo writes its attributes through this as well.
     */
    static void writeAttribute(XAttribute attribute, XmlWriter writer)
        throws IllegalStateException, XMLStreamException
    {
        // Namespace declarations are written as xmlns attributes. One in the xmlns namespace
        // becomes a prefixed declaration xmlns:localName; any other becomes the default xmlns
        // declaration carrying the attribute value, unless the start tag has declared that
        // default already.
        if (attribute.isNamespaceDeclaration())
        {
            if (XNamespace.op_Equality(attribute.getName().getNamespace(), XNamespace.getXmlns()))
            {
                writer.writeAttributeString("xmlns", attribute.getName().getLocalName(), XNamespace.getXmlns().getNamespaceName(), attribute.getValue());
            }
            else if (!"".equals(writer.lookupPrefix(attribute.getValue())))
            {
                writer.writeAttributeString("xmlns", attribute.getValue());
            }
        }
        else
        {
            // Ordinary attributes are written with local name, namespace URI and value.
            writer.writeAttributeString(attribute.getName().getLocalName(), attribute.getName().getNamespace().getNamespaceName(), attribute.getValue());
        }
    }
}

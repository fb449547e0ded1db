package norraro.xml.linq;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import norraro.xml.linq.adapters.XElementDOMAdapter;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Represents an XML element. Its attributes form a doubly linked list through
 * XAttribute.next and previous, from the first attribute to the last.
 */
public class XElement extends XContainer
{
    public static final TypeInformation<XElement> TypeInfo =
                                        TypeInformation.get( XElement.class );

    private XName name;
    private XAttribute firstAttribute;
    private XAttribute lastAttribute;

    public XElement(XName name)
        throws IllegalArgumentException
    {
        if (name == null)
        {
            throw new IllegalArgumentException("name");
        }

        this.name = name;
    }

    /**
     * Creates an element with the specified name and content; attributes in the content become
     * attributes of the element.
     */
    public XElement(XName name, Object... content)
        throws IllegalArgumentException, IllegalStateException
    {
        this(name);
        this.add(content);
    }

    /**
     * Deep copy: the attributes and nodes of other have an owner, so add copies each of them.
     */
    public XElement(XElement other)
        throws IllegalArgumentException, IllegalStateException
    {
        this(other.name);
        this.add(other.attributes());
        this.add(other.nodes());
    }

    public final XName getName()
    {
        return this.name;
    }

    public final XAttribute getFirstAttribute()
    {
        return this.firstAttribute;
    }

    public final void setFirstAttribute(XAttribute value)
    {
        this.firstAttribute = value;
    }

    public final XAttribute getLastAttribute()
    {
        return this.lastAttribute;
    }

    public final void setLastAttribute(XAttribute value)
    {
        this.lastAttribute = value;
    }

    /**
     * The attributes in list order. The successor is read before an attribute is handed out, so
     * the caller may remove it on the way.
     */
    public final Iterable<XAttribute> attributes()
    {
        return new Iterable<XAttribute>()
        {
            public Iterator<XAttribute> iterator()
            {
                return new Iterator<XAttribute>()
                {
                    XAttribute next = XElement.this.firstAttribute;

                    public boolean hasNext()
                    {
                        return this.next != null;
                    }

                    public XAttribute next()
                    {
                        XAttribute a = this.next;
                        this.next = a.getNextAttribute();
                        return a;
                    }
                };
            }
        };
    }

    /**
     * An element holds at most one attribute of a name, so this is empty or that attribute.
     */
    public final Iterable<XAttribute> attributes(XName name)
    {
        XAttribute a = this.attribute(name);
        return a == null ? XAttribute.getEmptySequence() : Collections.singletonList(a);
    }

    /**
     * Returns the attribute with the specified name, or null when there is none.
     */
    public final XAttribute attribute(XName name)
    {
        for (XAttribute a = this.firstAttribute; a != null; a = a.getNextAttribute())
        {
            if (XName.op_Equality(a.getName(), name))
                return a;
        }
        return null;
    }

    public final Iterable<XNode> descendantNodesAndSelf()
    {
        return prepend((XNode)this, this.descendantNodes());
    }

    public final Iterable<XElement> descendantsAndSelf()
    {
        return prepend(this, this.descendants());
    }

    public final Iterable<XElement> descendantsAndSelf(XName name)
    {
        return prepend(XName.op_Equality(this.name, name) ? this : null, this.descendants(name));
    }

    /**
     * Yields first, unless it is null, and then every item of rest.
     */
    private static <T> Iterable<T> prepend(final T first, final Iterable<T> rest)
    {
        return new Iterable<T>()
        {
            public Iterator<T> iterator()
            {
                return new Iterator<T>()
                {
                    boolean firstDone = (first == null);
                    Iterator<T> restIter = rest.iterator();

                    public boolean hasNext()
                    {
                        return !this.firstDone || this.restIter.hasNext();
                    }

                    public T next()
                    {
                        if (this.firstDone)
                            return this.restIter.next();
                        this.firstDone = true;
                        return first;
                    }
                };
            }
        };
    }

    /**
     * An attribute is linked in as the last attribute, copied first when it has an owner. Any
     * other content is left to the node handling.
     */
    @Override
    public boolean onAddingObject(Object content, boolean rejectAttribute, XNode addBeforeNode, boolean deserializing)
        throws IllegalArgumentException, IllegalStateException
    {
        XAttribute a = ClassUtils.safeCast(content, XAttribute.class);
        if (a == null)
        {
            return false;
        }

        a = (XAttribute)XUtil.getDetachedObject(a);
        a.setOwner(this);
        if (this.lastAttribute == null)
        {
            this.firstAttribute = a;
        }
        else
        {
            this.lastAttribute.setNextAttribute(a);
            a.setPreviousAttribute(this.lastAttribute);
        }
        this.lastAttribute = a;
        return true;
    }

    public XmlNodeType getNodeType()
    {
        return XmlNodeType.Element;
    }

    /**
     * Writes the start tag with the attributes, then each child node, then the end tag.
     */
    public void writeTo(XmlWriter writer) throws XMLStreamException
    {
        writer.writeStartElement(this.name.getLocalName(), this.name.getNamespaceName());
        for (XAttribute a = this.firstAttribute; a != null; a = a.getNextAttribute())
        {
            XStreamingElement.writeAttribute(a, writer);
        }
        for (XNode n = this.getFirstNode(); n != null; n = n.getNextNode())
        {
            n.writeTo(writer);
        }
        writer.writeEndElement();
    }

    public Node getNodeAdapter()
    {
         // The adapter is created on first request and reused afterwards.
         if (this.adapter == null)
         {
             this.adapter = new XElementDOMAdapter(this);
         }

         return this.adapter;
    }
}

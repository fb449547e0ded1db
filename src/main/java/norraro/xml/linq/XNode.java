package norraro.xml.linq;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlReader;
import ixtazo.hubedition.util.xml.XmlWriter;

/**
 * Base type for the nodes of a container. Siblings form a doubly linked list through next and
 * previous; the owner keeps the first and last node of that list.
 */
public abstract class XNode extends XObject
{
    public static final TypeInformation<XNode> TypeInfo =
                                        TypeInformation.get( XNode.class );

    private XNode next;
    private XNode previous;

    public final XNode getNextNode()
    {
        return this.next;
    }

    public final void setNextNode(XNode value)
    {
        this.next = value;
    }

    public final XNode getPreviousNode()
    {
        return this.previous;
    }

    public final void setPreviousNode(XNode value)
    {
        this.previous = value;
    }

    /**
     * Inserts the content just before this node, flattened as XContainer.add does. A node that
     * already has an owner is copied, and anything that is not a node becomes text.
     * 
     * @param content  The content to insert.
     */
    public final void addBeforeSelf(Object content)
        throws IllegalArgumentException, IllegalStateException
    {
        if (this.owner == null)
        {
            throw new IllegalStateException("The node has no parent");
        }

        Iterator<Object> it = XUtil.expandArray(content).iterator();
        try
        {
            while (it.hasNext())
            {
                XNode node = (XNode)XUtil.getDetachedObject(XUtil.toNode(it.next()));
                node.setOwner(this.owner);
                node.next = this;
                node.previous = this.previous;
                // Inserting before the first node moves the owner's first node.
                if (this.previous == null)
                    this.owner.setFirstNode(node);
                else
                    this.previous.next = node;
                this.previous = node;
            }
        }
        finally
        {
            CollectionUtils.dispose(it);
        }
    }

    /**
     * Unlinks this node from its owner; its siblings are joined to each other.
     */
    public final void remove()
        throws IllegalStateException
    {
        if (this.owner == null)
        {
            throw new IllegalStateException("The node has no parent");
        }

        if (this.previous == null)
            this.owner.setFirstNode(this.next);
        else
            this.previous.next = this.next;

        if (this.next == null)
            this.owner.setLastNode(this.previous);
        else
            this.next.previous = this.previous;

        this.owner = null;
        this.next = null;
        this.previous = null;
    }

    /**
     * Reads the node at the reader's position and moves the reader past it. An element is read
     * with its attributes and content, up to and past its end tag. Whitespace is kept only with
     * PreserveWhitespace. Any other node type (declaration, document type, the reader's initial
     * state) is stepped over and gives null, which XContainer.add ignores.
     */
    public static XNode readFrom(XmlReader reader, EnumSet<LoadOptions> options)
        throws IllegalArgumentException, IllegalStateException, XMLStreamException
    {
        XNode node = null;

        switch (reader.getNodeType())
        {
            case Element:
                XElement e = new XElement(XName.get(reader.getLocalName(), reader.getNamespaceURI()));
                e.fillLineInfoAndBaseUri(reader, options);
                for (boolean more = reader.moveToFirstAttribute(); more; more = reader.moveToNextAttribute())
                {
                    XAttribute a = new XAttribute(XName.get(reader.getLocalName(), reader.getNamespaceURI()), reader.getValue());
                    a.fillLineInfoAndBaseUri(reader, options);
                    e.add(a);
                }
                reader.moveToElement();
                reader.read();
                e.readContentFrom(reader, options);
                // The end tag; the reader reports one for an empty element as well.
                reader.read();
                return e;
            case Text:
                node = new XText(reader.getValue());
                break;
            case Whitespace:
                if (options.contains(LoadOptions.PreserveWhitespace))
                    node = new XText(reader.getValue());
                break;
            case Comment:
                node = new XComment(reader.getValue());
                break;
            case ProcessingInstruction:
                node = new XProcessingInstruction(reader.getLocalName(), reader.getValue());
                break;
            default:
                break;
        }

        if (node != null)
            node.fillLineInfoAndBaseUri(reader, options);
        reader.read();
        return node;
    }

    /**
     * Writes this node to the specified XmlWriter.
     * 
     * @param writer  The XmlWriter to write to.
     */
    public abstract void writeTo(XmlWriter writer) throws XMLStreamException;

    /**
     * Orders nodes of one tree as they appear in the document: an ancestor before its descendants,
     * siblings in list order. Nodes of different trees throw IllegalArgumentException.
     */
    public static Comparator<XNode> getDocumentOrderComparer()
    {
        return XNode::compareDocumentOrder;
    }

    private static int compareDocumentOrder(XNode x, XNode y)
    {
        ArrayList<XNode> a = pathFromRoot(x);
        ArrayList<XNode> b = pathFromRoot(y);
        if (a.get(0) != b.get(0))
        {
            throw new IllegalArgumentException("The nodes are not in the same tree");
        }

        int i = 0;
        while (i < a.size() && i < b.size() && a.get(i) == b.get(i))
            i++;
        // One path holds the other: the shorter one is the ancestor, or both are the same node.
        if (i == a.size() || i == b.size())
            return a.size() - b.size();

        for (XNode n = a.get(i); n != null; n = n.next)
        {
            if (n == b.get(i))
                return -1;
        }
        return 1;
    }

    private static ArrayList<XNode> pathFromRoot(XNode node)
    {
        ArrayList<XNode> path = new ArrayList<XNode>();
        for (XNode n = node; n != null; n = n.owner)
            path.add(0, n);
        return path;
    }
}

/*
 * Keeps a node's children as a doubly linked sibling list with first and last ends, and lets
 * callers add, remove and walk them. Added content passes the onAddingObject hook, is turned into
 * nodes, gets this container as owner and is linked at the tail, or before the entry-time first
 * child for addFirst. The walks are lazy Yielder state machines stacked on each other: nodes gives
 * direct children, descendantNodes walks them depth-first, and descendants, elements and their
 * name filters narrow those results. Each layer keeps its inner iterator open between yields and
 * disposes it when done or in dispose.
 */
package norraro.xml.linq;

import java.util.EnumSet;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlReader;

/**
 * Of the members shown, only onAddingObject can be overridden; the list handling, insertion and
 * walks are all final, so subclasses change behaviour only through that hook.
 */
public abstract class XContainer extends XNode
{
    // Fields
    private XNode first;
    /**
     * addNode treats a null first as an empty list and then sets both ends to the new node;
     * otherwise it touches only last, so both references must describe the same chain.
     */
    private XNode last;

    // Properties
    public final XNode getFirstNode()
    {
        return this.first;
    }
    
    /**
     * Writes the end reference only, with no sibling linking or owner change, so the caller must
     * keep it consistent with the nodes' previous and next links.
     */
    public final void setFirstNode(XNode value)
    {
        this.first = value;
    }
    
    public final XNode getLastNode()
    {
        return this.last;
    }
    
    /**
     * Same contract as setFirstNode; addNode appends after whatever this holds, so a stale value
     * would misplace every later addition.
     */
    public final void setLastNode(XNode value)
    {
        this.last = value;
    }

    // Methods
    private final void checkChildType(Object content, boolean elementOnly)
        throws IllegalArgumentException
    {
        // Null, strings and nodes pass as they are; anything else must be convertible to an
        // Iterable, whose items are checked recursively, so a list of strings and nodes passes
        // while an Integer throws IllegalArgumentException naming its class.
        if (content == null || String.class.isInstance(content) || XNode.class.isInstance(content))
            return;
        
        if (ClassUtils.hasConversionToIterable(content))
        {
            // The iterator is disposed in finally so it is released even when a nested item
            // throws.
            Iterator<?> iter = ClassUtils.convertToIterable(content).iterator();
            try
            {
                while (iter.hasNext())
                    this.checkChildType(iter.next(), elementOnly);
            }
            finally
            {
                CollectionUtils.dispose(iter);
            }
        }
        else
            throw new IllegalArgumentException(new StringBuilder("Invalid child type: ").append(content.getClass()).toString());
    }
    
    /**
     * Null adds nothing. The content is flattened by XUtil.expandArray, and each item is offered
     * to onAddingObject with the current last child as anchor; only when the hook returns false is
     * it converted by XUtil.toNode and appended. Since last is read again on each pass, every item
     * is anchored after the one appended just before it.
     */
    public final void add(Object content) 
        throws IllegalArgumentException, IllegalStateException
    {
        if (content == null)
            return;

        Iterator<Object> it = XUtil.expandArray(content).iterator();
        try
        {
            while (it.hasNext())
            {
                Object c = it.next();
                if (false == this.onAddingObject(c, false, this.last, false))
                    this.addNode(XUtil.toNode(c));                    
            }
        }
        finally
        {
            CollectionUtils.dispose(it);
        }
    }
    
    /**
     * The node returned by XUtil.getDetachedObject, not the argument itself, is the one that gets
     * this owner and is linked in, so a caller cannot count on its own reference being the
     * inserted child.
     */
    private final void addNode(XNode node)
        throws IllegalArgumentException, IllegalStateException
    {
        this.checkChildType(node, false);
        node = (XNode)XUtil.getDetachedObject(node);
        node.setOwner(this);
        // Empty list: the node becomes both ends. Otherwise it is linked both ways to the old last
        // and becomes the new last; nodes walks the next links and addFirst reads the previous
        // links.
        if (this.first == null)
        {
            this.first = this.last = node;
        }
        else
        {
            this.last.setNextNode(node);
            node.setPreviousNode(this.last);
            this.last = node;
        }
    }
    
    /**
     * Null array adds nothing; each flattened item goes to add(Object), which flattens it again
     * and runs the hook per item.
     */
    public final void add(Object... content) 
        throws IllegalArgumentException, IllegalStateException
    {
        if (content == null)
            return;

        Iterator<Object> it = XUtil.expandArray(content).iterator();
        try
        {
            while (it.hasNext())
                this.add(it.next());
        }
        finally
        {
            CollectionUtils.dispose(it);
        }
    }
    
    /**
     * Goes through addFirst(Object...), so each item passes onAddingObject as well.
     */
    public final void addFirst(Object content) 
        throws IllegalArgumentException, IllegalStateException
    {
        // Wrapping in a one-element array means a null argument is not stopped by the null check
        // of addFirst(Object...) and reaches expandArray and the hook.
        this.addFirst(new Object[] { content });
    }
    
    /**
     * Null adds nothing. Otherwise every item is inserted before the node that was first on entry,
     * so the items keep their order, and the hook is given that node's previous sibling as the
     * anchor.
     */
    public final void addFirst(Object... content) 
        throws IllegalArgumentException, IllegalStateException
    {
        if (content == null)
            return;

        // With no children there is no anchor node, so the content is appended through add
        // instead.
        if (this.first == null)
            this.add(content);
        else
        {
            // The anchor stays the first child from entry: with children [x], addFirst(a, b) puts
            // a before x giving [a, x], then b before x giving [a, b, x].
            XNode anchor = this.first;
            Iterator<Object> it = XUtil.expandArray(content).iterator();
            try
            {
                while (it.hasNext())
                {
                    Object c = it.next();
                    if (false == this.onAddingObject(c, false, anchor.getPreviousNode(), true))
                        anchor.addBeforeSelf(c);
                }
            }
            finally
            {
                CollectionUtils.dispose(it);
            }
        }
    }
    
    /**
     * Called for each item before the default insertion; returning true tells add and addFirst the
     * item is handled and they skip inserting it. The default returns false for every item, so a
     * plain container always takes the normal path. Both callers pass false for rejectAttribute;
     * add passes false as the last argument and addFirst passes true.
     */
    public boolean onAddingObject(Object content, boolean rejectAttribute, XNode addBeforeNode, boolean deserializing)
        throws IllegalArgumentException, IllegalStateException
    {
        return false;
    }
    
    /**
     * Lazy walk over the direct children in list order; the first child is read on the first
     * advance, not when iterator is called.
     */
    public final Iterable<XNode> nodes()
    {
        return new Iterable<XNode>()
        {
            public Iterator<XNode> iterator()
            {
                return new Yielder<XNode>()
                {
                    // Temporary variables
                    XNode node;
                    XNode next;
                    
                    protected boolean advance() throws Exception
                    {
                        // Statement 0 marks the first advance only; it positions the walk at the
                        // first child.
                        switch(this.currentStatement)
                        {
                            case 0:
                                this.node = XContainer.this.getFirstNode();
                        }
                        while (true)
                        {
                            // Unless resuming after a yield, a null node ends the walk, which
                            // covers both an empty container and stepping past the last child.
                            if (!skipLoopCondition && node == null)
                                return yieldBreak();
                            
                            switch(this.currentStatement)
                            {
                                // Resuming after a yield (statement 1): move to the successor
                                // saved before the yield, then loop to test it.
                                case 1:
                                    this.resetControlVariables();
                                    this.node = this.next;
                                    continue;
                                default:
                                    // The successor is read before yielding, so the walk goes on
                                    // from it even if the caller unlinks the yielded node, as
                                    // removeNodes does.
                                    this.next = this.node.getNextNode();
                                    return yieldReturn(this.node, 1, true);
                            }
                        }
                    }    
                };
            }
        };
    }
    
    /**
     * Depth-first pre-order walk: each direct child is yielded, and if it is a container its own
     * descendantNodes come in full before the next sibling. For children a and d where a holds b
     * and b holds c, the order is a, b, c, d. Each nesting level holds one nested iterator.
     */
    public final Iterable<XNode> descendantNodes()
    {
        return new Iterable<XNode>()
        {
            public Iterator<XNode> iterator()
            {
                return new Yielder<XNode>()
                {
                    // Temporary fields
                    XNode node;
                    XContainer container;
                    boolean isContainer;
                    
                    Iterator<XNode> nodeIter;
                    XNode descendant;
                    Iterator<XNode> descendantIter;
                    
                    protected boolean advance() throws Exception
                    {
                        switch(this.currentStatement)
                        {
                            case 0:
                                // Statement 0 only: the direct-child iterator is created once per
                                // walk.
                                this.nodeIter = nodes().iterator();
                        }
                        
                        try 
                        {
                            while (skipLoopCondition || nodeIter.hasNext())
                            {
                                // When skipLoopCondition is set on resuming, the body is
                                // re-entered with the node already held instead of fetching
                                // another one.
                                if (!skipLoopCondition)
                                    this.node = nodeIter.next();
                                
                                // Each node is yielded before its own descendants
                                switch(this.currentStatement)
                                {
                                    // Statement 1 means the node itself was just yielded; now
                                    // decide whether to descend into it.
                                    case 1:
                                        this.resetControlVariables();
                                        this.container = ClassUtils.safeCast(this.node, XContainer.class);
                                        this.isContainer = (this.container != null);
                                        break;
                                    // Statement 2 means a descendant was just yielded; go straight
                                    // back to the inner loop with the same container and iterator.
                                    case 2:
                                        break;
                                    default:
                                        return yieldReturn(this.node, 1, true);
                                }
                                
                                if (isContainer)
                                {
                                    switch(this.currentStatement)
                                    {
                                        // On resuming inside the inner loop the existing
                                        // descendant iterator is kept; a new one is built only
                                        // when first entering this child.
                                        case 2:
                                            break;
                                        default:
                                            this.descendantIter = this.container.descendantNodes().iterator();
                                            break;
                                    }
                                    
                                    try
                                    {
                                        while(skipLoopCondition || descendantIter.hasNext())
                                        {
                                            if (!skipLoopCondition)
                                                this.descendant = this.descendantIter.next();
                                            
                                            switch(this.currentStatement)
                                            {
                                                // Clears the resume state so the next inner item is
                                                // fetched normally.
                                                case 2:
                                                    this.resetControlVariables();
                                                    break;
                                                default:
                                                    return yieldReturn(this.descendant, 2, true);
                                            }
                                        }
                                    }
                                    finally
                                    {
                                        // Iterators are closed only when the walk leaves for good,
                                        // by finishing or throwing; on a yield they stay open for
                                        // the next advance, and dispose closes them if the caller
                                        // stops early.
                                        if (false == this.isReturningThroughYieldReturn())
                                            CollectionUtils.dispose(this.descendantIter);
                                    }
                                }
                            }            
                        }
                        finally
                        {
                            if (false == this.isReturningThroughYieldReturn())
                                CollectionUtils.dispose(this.nodeIter);
                        }

                        return this.yieldBreak();                        
                    }
                    
                    // Releases whichever iterators a suspended walk still holds, inner one first,
                    // and nulls them so a second dispose does nothing; exceptions are handed to
                    // WrappedException.wrapExceptionIfNeeded.
                    public void dispose()
                    {
                        try
                        {
                            if (this.descendantIter != null)
                            {
                                CollectionUtils.dispose(this.descendantIter);
                                this.descendantIter = null;
                            }
                            if (this.nodeIter != null)
                            {
                                CollectionUtils.dispose(this.nodeIter);
                                this.nodeIter = null;
                            }
                        }
                        catch(Exception ex)
                        {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                };
            }
        };
    }
    
    /**
     * Same order as descendantNodes, keeping only elements; other node kinds are passed over
     * without a yield.
     */
    public final Iterable<XElement> descendants()
    {
        return new Iterable<XElement>()
        {
            public Iterator<XElement> iterator()
            {
                return new Yielder<XElement>()
                {
                    // Temporary fields
                    Iterator<XNode> nodeIter;
                    XNode node;
                    XElement element;
                    
                    protected boolean advance() throws Exception
                    {
                        switch(this.currentStatement)
                        {
                            case 0:
                                this.nodeIter = descendantNodes().iterator();
                        }
                        
                        try 
                        {
                            while (skipLoopCondition || nodeIter.hasNext())
                            {
                                if (!skipLoopCondition)
                                    this.node = nodeIter.next();
                                
                                switch(this.currentStatement)
                                {
                                    // Resuming after a yield: nothing is left to do for this node.
                                    case 1:
                                        break;
                                    default:
                                        // safeCast gives null for a non-element, as the null check
                                        // relies on; such nodes fall through to the reset and the
                                        // loop moves on.
                                        this.element = ClassUtils.safeCast(this.node, XElement.class);
                                        if (this.element != null)
                                            return this.yieldReturn(this.element, 1, true);
                                        break;                                
                                }
                                
                                this.resetControlVariables();
                            }
                        }
                        finally
                        {
                            if (false == this.isReturningThroughYieldReturn())
                                CollectionUtils.dispose(this.nodeIter);
                        }
                        
                        return this.yieldBreak();
                    }
                    
                    public void dispose()
                    {
                        try
                        {
                            if (this.nodeIter != null)
                            {
                                CollectionUtils.dispose(this.nodeIter);
                                this.nodeIter = null;
                            }
                        }
                        catch(Exception ex)
                        {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                };
            }            
        };
    }
    
    /**
     * Descendant elements whose name equals name under XName.op_Equality, in descendants order.
     * Each setup stores the name in a field and returns the instance so it chains onto the
     * anonymous-class expression; every new Yielder gets the Iterable's copy.
     */
    public final Iterable<XElement> descendants(final XName name)
    {
        return new Iterable<XElement>()
        {
            XName name;
                        
            public Iterable<XElement> setup(XName value)
            {
                this.name = value;
                return this;
            }
            
            public Iterator<XElement> iterator()
            {
                return new Yielder<XElement>()
                {
                    // Temporary fields
                    Iterator<XElement> elementIter;
                    XElement element;
                    // Shadows the Iterable's name; filled by setup when the Yielder is created.
                    XName name;
                    
                    public Yielder<XElement> setup(XName value)
                    {
                        this.name = value;
                        return this;
                    }
                    
                    protected boolean advance() throws Exception
                    {
                        switch(this.currentStatement)
                        {
                            case 0:
                                this.elementIter = descendants().iterator();
                        }
                        
                        try 
                        {
                            while (skipLoopCondition || elementIter.hasNext())
                            {
                                if (!skipLoopCondition)
                                    this.element = this.elementIter.next();
                                
                                switch(this.currentStatement)
                                {
                                    case 1:
                                        break;
                                    default:
                                        if (XName.op_Equality(this.element.getName(), this.name))
                                            return this.yieldReturn(this.element, 1, true);
                                        break;
                                }
                                
                                this.resetControlVariables();
                            }
                        }
                        finally
                        {
                            if (false == this.isReturningThroughYieldReturn())
                                CollectionUtils.dispose(this.elementIter);
                        }
                        
                        return this.yieldBreak();
                    }
                    
                    public void dispose()
                    {
                        try
                        {
                            if (this.elementIter != null)
                            {
                                CollectionUtils.dispose(this.elementIter);
                                this.elementIter = null;
                            }
                        }
                        catch(Exception ex)
                        {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                }.setup(this.name);
            }
        }.setup(name);
    }
    
    /**
     * Direct children that are elements, in list order; nested elements are not visited.
     */
    public final Iterable<XElement> elements()
    {
        return new Iterable<XElement>()
        {
            public Iterator<XElement> iterator()
            {
                return new Yielder<XElement>()
                {
                    // Temporary fields
                    Iterator<XNode> nodeIter;
                    XNode node;
                    XElement element;
                    
                    protected boolean advance() throws Exception
                    {
                        switch(this.currentStatement)
                        {
                            case 0:
                                this.nodeIter = nodes().iterator();
                        }
                        
                        try 
                        {
                            while (skipLoopCondition || nodeIter.hasNext())
                            {
                                if (!skipLoopCondition)
                                    this.node = nodeIter.next();
                                
                                switch(this.currentStatement)
                                {
                                    case 1:
                                        break;
                                    default:
                                        this.element = ClassUtils.safeCast(this.node, XElement.class);
                                        if (this.element != null)
                                            return this.yieldReturn(this.element, 1, true);
                                        break;
                                }
                                
                                this.resetControlVariables();
                            }
                        }
                        finally
                        {
                            if (false == this.isReturningThroughYieldReturn())
                                CollectionUtils.dispose(this.nodeIter);
                        }
                        
                        return this.yieldBreak();
                    }
                    
                    public void dispose()
                    {
                        try
                        {
                            if (this.nodeIter != null)
                            {
                                CollectionUtils.dispose(this.nodeIter);
                                this.nodeIter = null;
                            }
                        }
                        catch(Exception ex)
                        {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                };
            }
        };
    } 
    
    /**
     * Direct child elements whose name matches, built like descendants(name) but over elements().
     */
    public final Iterable<XElement> elements(final XName name)
    {
        return new Iterable<XElement>()
        {
            XName name;
            
            public Iterable<XElement> setup(XName value)
            {
                this.name = value;
                return this;
            }
            
            public Iterator<XElement> iterator()
            {
                return new Yielder<XElement>()
                {
                    // Temporary fields
                    Iterator<XElement> elementIter;
                    XElement element;
                    XName name;
                    
                    public Yielder<XElement> setup(XName value)
                    {
                        this.name = value;
                        return this;
                    }
                    
                    protected boolean advance() throws Exception
                    {
                        switch(this.currentStatement)
                        {
                            case 0:
                                this.elementIter = elements().iterator();
                        }
                        
                        try 
                        {
                            while (skipLoopCondition || elementIter.hasNext())
                            {
                                if (!skipLoopCondition)
                                    this.element = this.elementIter.next();
                                
                                switch(this.currentStatement)
                                {
                                    case 1:
                                        break;
                                    default:
                                        if (XName.op_Equality(this.element.getName(), this.name))
                                            return this.yieldReturn(this.element, 1, true);
                                        break;
                                }
                                
                                this.resetControlVariables();
                            }
                        }
                        finally
                        {
                            if (false == this.isReturningThroughYieldReturn())
                                CollectionUtils.dispose(elementIter);
                        }
                        
                        return this.yieldBreak();
                    }
                    
                    public void dispose()
                    {
                        try
                        {
                            if (this.elementIter != null)
                            {
                                CollectionUtils.dispose(this.elementIter);
                                this.elementIter = null;
                            }
                        }
                        catch(Exception ex)
                        {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                }.setup(this.name);
            }
        }.setup(name);
    }
    
    /**
     * Returns the first direct child element with a matching name, or null if there is none; the
     * finally disposes the iterator on the early return too.
     */
    public final XElement element(XName name)
    {
        Iterator<XElement> iter = elements().iterator();
        try
        {
            while(iter.hasNext())
            {
                XElement element = iter.next();
                if (XName.op_Equality(element.getName(), name))
                    return element;
            }
        }
        finally
        {
            CollectionUtils.dispose(iter); 
        }
        
        return null;
    }
    
    /**
     * Appends each node read through add, so onAddingObject sees them as well. Stops at end of
     * input or when the reader sits on an end element, leaving that end tag for the caller; each
     * readFrom call must move the reader on, or the loop never ends.
     */
    public final void readContentFrom(XmlReader reader, EnumSet<LoadOptions> options)
        throws IllegalArgumentException, IllegalStateException, XMLStreamException
    {
        while(!reader.isEOF() && reader.getNodeType() != XmlNodeType.EndElement)
            this.add(XNode.readFrom(reader, options));
    }
    
    /**
     * Calls remove on each child in order; this depends on nodes() saving every successor before
     * it yields.
     */
    public final void removeNodes() 
        throws IllegalStateException
    {
        Iterator<XNode> iter = nodes().iterator();
        try
        {
            while (iter.hasNext())
            {
                XNode node = iter.next();
                node.remove();
            }
        }
        finally
        {
            CollectionUtils.dispose(iter);
        }
    }

    /**
     * Clears all children before adding, so the old ones are gone even if add then throws; null
     * content leaves the container empty.
     */
    public final void replaceNodes(Object content) 
        throws IllegalArgumentException, IllegalStateException
    {
        this.removeNodes();
        this.add(content);
    }

    /**
     * Same order of steps for several items; a null array also leaves the container empty.
     */
    public final void replaceNodes(Object... content)
        throws IllegalArgumentException, IllegalStateException
    {
        this.removeNodes();
        this.add(content);
    }

    // Static
    public static final TypeInformation<XContainer> TypeInfo = TypeInformation.get(XContainer.class);
}

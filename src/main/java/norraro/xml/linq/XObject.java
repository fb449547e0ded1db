package norraro.xml.linq;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import org.w3c.dom.Node;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;
import ixtazo.hubedition.util.xml.IXmlLineInfo;
import ixtazo.hubedition.util.xml.XmlNodeType;
import ixtazo.hubedition.util.xml.XmlReader;

/**
 * Base type for xml objects
 * 
 */
public abstract class XObject implements IXmlLineInfo 
{
    public static final TypeInformation<XObject> TypeInfo =
                                        TypeInformation.get( XObject.class );
    
    /**
     * A reference to this object's owner XContainer
     */
    protected XContainer owner;
    
    /**
     * A list of the object's annotations
     */
    private ArrayList<Object> annotations;
    
    /**
     * This object's base URI
     */
    private String baseuri;
    
    /**
     * This object's line number
     */
    private int line;
    
    /**
     * This object's column number
     */
    private int column;

    /**
     * The DOM node adapter for this object, created lazily by subclasses
     */
    protected Node adapter;

    /**
     * Gets the xml:base from this object.
     */
    public final String getBaseUri()
    {
        return this.baseuri;
    }
    
    /**
     * Sets the xml:base for this object.
     * 
     * @param value
     */
    public final void setBaseUri(String value)
    {
        this.baseuri = value;
    }
    
    /**
     * Gets the XDocument for this XObject.
     * 
     * @return The XDocument for this XObject, or null for a detached tree.
     */
    public final XDocument getDocument()
    {
        // A document is its own document; any other object walks up its owners to the first
        // document it finds.
        if (XDocument.class.isInstance(this))
        {
            return (XDocument)this;
        }
        
        
        XObject objectParent = this.owner;
        
        while ( objectParent != null )
        {
            if ( XDocument.class.isInstance( objectParent ) )
            {
              return (XDocument)objectParent;
            }

            objectParent = objectParent.owner;
        }

        // No document was found above: a detached tree has none, and it is left as it is.
        return null;
    }

    
    /**
     * Gets the underlying node adapter associated with this object.
     * 
     * @return The node adapter associated with this object.
     */
    public abstract Node getNodeAdapter();
    
    /**
     * Gets the node type for this XObject.
     * 
     * @return A XmlNodeType containing the node type of this XObject
     */
    public abstract XmlNodeType getNodeType();
    
    /**
     * Gets the Parent of this XObject
     * 
     * @return The XObject that contains this XObject, or null.
     */
    public final XElement getParent()
    {
        // Only an owner that is an XElement counts as a parent. getOwner still returns an owner of
        // any other container type.
        return ClassUtils.safeCast( this.owner, XElement.class );
    }
    
    /**
     * Gets the XContainer that contains this XObject.
     * 
     * @return The XContainer that contains this XObject, or null.
     */
    public final XContainer getOwner()
    {
        return this.owner;
    }
    
    /**
     * Sets the XContainer that contains this XObject.
     * 
     * @param value  The XContainer that contains this XObject
     */
    public final void setOwner(XContainer value)
    {
        this.owner = value;
    }

    /**
     * Adds an object to the annotation list of this XObject.
     * 
     * @param annotation  An object that contains the annotation.
     */
    public final void addAnnotation(Object annotation)
        throws IllegalArgumentException
    {
        // Null annotations are refused, so the lookups below can call getClass on every stored
        // entry.
        if (annotation == null)
        {
            throw new IllegalArgumentException("annotation");
        }

        // The list is created only on the first add. Objects that never get an annotation keep it
        // null, and every reader here checks for that.
        if (this.annotations == null)
        {
            this.annotations = new ArrayList<Object>();
        }

        this.annotations.add(annotation);
    }

    /**
     * Get the first annotation object of the specified type from this XObject.
     * 
     * @param typeInfo  The Type of the annotation to retrieve.
     * @return The first annotation object that matches the specified type, or
     *         null if no annotation is the specified type.
     */
    @SuppressWarnings("unchecked")
    public final <T> T annotation(TypeInformation<T> typeInfo)
    {
        // Looks up by the exact class behind typeInfo and casts the result; a miss stays null.
        return typeInfo.cast(annotation(typeInfo.getTypeClass()));
    }

    /**
     * Get the first annotation object of the specified type from this XObject.
     * 
     * @param type  The Type of the annotation to retrieve.
     * @return The first annotation object that matches the specified type, or
     *         null if no annotation is the specified type.
     */
    public final Object annotation(Class<?> type)
    {
        // With no list yet there are no annotations, so the result is null.
        if (this.annotations != null)
        {
            for (Iterator< ? > iterator = this.annotations.iterator(); iterator.hasNext();)
                {
                    Object o = iterator.next();
                    // Matching uses the exact runtime class. An annotation whose class is a
                    // subclass of type, or implements an interface type, is not found. The first
                    // match in insertion order wins.
                    if (o.getClass() == type)
                    {
                        return o;
                    }
                }
            }

        return null;
    }

    /**
     * Gets a collection of annotations of the specified type for this XObject.
     * 
     * @param typeInfo  The type of the annotations to retrieve.
     * @return An IEnumerable<Object> of objects containing the annotations
     *         from this XObject.
     */
    public final <T> Iterable<T> annotations(final TypeInformation<T> typeInfo)
    {
        // Lazy: nothing is read until iteration, and each call to iterator starts a fresh pass
        // over the current annotations.
        return new Iterable<T>()
        {
            TypeInformation<T> typeInfo;

            public Iterable<T> setup(TypeInformation<T> typeInfo)
            {
                this.typeInfo = typeInfo;
                return this;
            }

            public Iterator<T> iterator()
            {
                return new Yielder<T>()
                {
                    Iterator<?> oIter;
                    T o;
                    TypeInformation<T> typeInfo;

                    public Yielder<T> setup(TypeInformation<T> typeInfo)
                    {
                        this.typeInfo = typeInfo;
                        return this;
                    }

                    @Override
                    protected boolean advance() throws Exception
                    {
                        switch (currentStatement)
                        {
                            case 0:
                                // The inner sequence is created only on the first advance and
                                // reused by later ones. It applies the same exact-class filter as
                                // annotations(Class).
                                oIter = XObject.this.annotations(typeInfo.getTypeClass()).iterator();
                        }

                        try
                        {
                            // The items come from an ArrayList iterator. Adding or removing
                            // annotations between two steps makes ArrayList throw
                            // ConcurrentModificationException on a later step.
                            while (skipLoopCondition || oIter.hasNext())
                            {
                                if (!skipLoopCondition)
                                {
                                    o = typeInfo.cast(oIter.next());
                                }

                                switch (currentStatement)
                                {
                                    default:
                                        return yieldReturn(o, 1, true);

                                    case 1:
                                        resetControlVariables();
                                        break;
                                }
                            }
                        }
                        finally
                        {
                            // The inner iterator is released when the loop finishes or throws. It
                            // is kept while a value is being handed out, so the next advance can
                            // continue from it.
                            if (!this.isReturningThroughYieldReturn())
                            {
                                CollectionUtils.dispose(oIter);
                            }
                        }

                        return yieldBreak();
                    }
                    
                    @Override
                    public void dispose()
                    {
                        try
                        {
                            // Covers an enumeration stopped early. Nulling the field makes a
                            // second dispose do nothing.
                            if (oIter != null)
                            {
                                CollectionUtils.dispose(oIter);
                                oIter = null;
                            }
                        }
                        catch (Exception e)
                        {
                            WrappedException.wrapExceptionIfNeeded(e);
                        }
                    }
                }.setup(typeInfo);
            }
        }.setup(typeInfo);
    }
    
    /**
     * Gets a collection of annotations of the specified type for this XObject.
     * 
     * @param type  The type of the annotations to retrieve.
     * @return An IEnumerable<Object> of objects containing the annotations
     *         from this XObject.
     */
    public final Iterable<Object> annotations(final Class<?> type)
    {
        return new Iterable<Object>()
        {
            Class<?> type;

            public Iterable<Object> setup(Class<?> type)
            {
                this.type = type;
                return this;
            }

            public Iterator<Object> iterator()
            {
                return new Yielder<Object>()
                {
                    Iterator<?> oIter;
                    Object o;
                    Class<?> type;

                    public Yielder<Object> setup(Class<?> type)
                    {
                        this.type = type;
                        return this;
                    }

                    @Override
                    protected boolean advance() throws Exception
                    {
                        switch (currentStatement)
                        {
                            case 0:
                                
                                // With no list the sequence is empty, and no iterator is created.
                                if (XObject.this.annotations == null)
                                {
                                    return yieldBreak();
                                }

                                oIter = XObject.this.annotations.iterator();
                        }

                        while (skipLoopCondition || oIter.hasNext())
                        {
                            if (!skipLoopCondition)
                            {
                                o = oIter.next();
                            }


                            switch (currentStatement)
                            {
                                default:	                                    
                                    // Exact class comparison, as in annotation(Class). Entries of
                                    // other classes are stepped over without yielding.
                                    if (o.getClass() == type)
                                    {
                                        return yieldReturn(o, 1, true); 
                                    }
                                    break;
    
                                case 1:
                                    break;
                            }

                            resetControlVariables();
                        }

                        return yieldBreak();
                    }
                }.setup(this.type);
            }
        }.setup(type);
    }

    /**
     * Removes an annotation from the list of annotations of this XObject
     * for the specified type.
     * 
     * @param typeInfo  The Type of the annotation to remove.
     */
    public final <T> void removeAnnotations(TypeInformation<T> typeInfo)
    {
        this.removeAnnotations(typeInfo.getTypeClass());
    }

    /**
     * Removes an annotation from the list of annotations of this XObject
     * for the specified type.
     * 
     * @param type  The Type of the annotation to remove.
     */
    public final void removeAnnotations(Class<?> type)
    {
        if (this.annotations == null)
        {
            return;
        }

        for (int i = 0; i < this.annotations.size(); i++)
        {
            // Removes every entry whose exact class is type. After a removal the index steps back,
            // so the entry shifted into slot i is checked too. With [A, A, B] and type A, both A
            // entries go and [B] remains.
            if (this.annotations.get(i).getClass() == type)
            {
                this.annotations.remove(i);
                i--;
            }
        }

    }
    
    /*
     * (non-Javadoc)
     * @see ixtazo.hubedition.util.xml.IXmlLineInfo#getLineNumber()
     */
    public final int getLineNumber()
    {
        return this.line;
    }
    
    /**
     * Sets the line number of this XObject
     * 
     * @param value  The line number to set.
     */
    public final void setLineNumber(int value)
    {
        this.line=value;
    }
    
    /*
     * (non-Javadoc)
     * @see ixtazo.hubedition.util.xml.IXmlLineInfo#getLinePosition()
     */
    public final int getLinePosition()
    {
        return this.column;
    }
    
    /**
     * Sets the line position of this XObject
     * 
     * @param value  The line position to set.
     */
    public final void setLinePosition(int value)
    {
        this.column = value; 
    }
    
    /*
     * (non-Javadoc)
     * @see ixtazo.hubedition.util.xml.IXmlLineInfo#hasLineInfo()
     */
    public boolean hasLineInfo()
    {
        // Only the line number decides. The default 0, or any negative line, means no line info
        // even when a column is set.
        if(this.line > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Fills both the line info and the base uri of this XObject given
     * an XmlReader and LoadOptions.
     * 
     * @param reader  The XmlReader where to take line info and base info from
     * @param options The active Load Options.
     */
    public final void fillLineInfoAndBaseUri(XmlReader reader, EnumSet<LoadOptions> options)
    {
        // options must not be null. Line info is copied only when the reader implements
        // IXmlLineInfo and reports some; otherwise the earlier values stay.
        if (options.contains(LoadOptions.SetLineInfo))
        {
            IXmlLineInfo li = ClassUtils.safeCast(reader, IXmlLineInfo.class);
            if (li != null && li.hasLineInfo())
            {
                this.setLineNumber(li.getLineNumber());
                this.setLinePosition(li.getLinePosition());
            }
        }

        // With SetBaseUri, the base URI from the reader replaces any previous value, whatever it
        // is.
        if (options.contains(LoadOptions.SetBaseUri))
        {
            this.setBaseUri(reader.getBaseURI());
        }
    }
}

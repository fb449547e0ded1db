package norraro.xml.linq;

import ixtazo.hubedition.util.TypeInformation;

/**
 * Represents arguments for an XML Change Event
 *
 */
public class XObjectChangeEventArgs {

    
    public static final TypeInformation<XObjectChangeEventArgs> TypeInfo =
                                        TypeInformation.get( XObjectChangeEventArgs.class );

    /**
     * Read-Only XObjectChangeEventArgs representing added objects
     */
    public static final XObjectChangeEventArgs Add =
        new XObjectChangeEventArgs(XObjectChange.Add);
    /**
     * Read-Only XObjectChangeEventArgs representing renamed objects
     */
    public static final XObjectChangeEventArgs Name =
        new XObjectChangeEventArgs(XObjectChange.Name);
    /**
     * Read-Only XObjectChangeEventArgs representing removed objects
     */
    public static final XObjectChangeEventArgs Remove =
        new XObjectChangeEventArgs(XObjectChange.Remove);
    /**
     * Read-Only XObjectChangeEventArgs representing objects of which
     * the value has changed
     */
    public static final XObjectChangeEventArgs Value =
        new XObjectChangeEventArgs(XObjectChange.Value);
    /**
     * There is no setter, so the shared Add, Name, Remove and Value instances keep their change
     * type.
     */
    private XObjectChange type;

    /**
     * Initializes a new instance of this class.
     * 
     * @param objectChange
     */
    public XObjectChangeEventArgs(XObjectChange objectChange)
    {
        this.type = XObjectChange.getDefaultValue();
        // The argument replaces the default unconditionally, so a null argument is stored as null.
        this.type = objectChange;
    }

    /**
     * Gets the type of change performed on the XObject.
     * 
     * @return The type of change performed on the XObject.
     */
    public final XObjectChange getObjectChange()
    {
        return this.type;
    }
}

/*
 * Short holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderShort<FieldOwnerType> extends RefParmHolderShort
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderShort()
    {
    }

    public FieldRefParmHolderShort(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Short getVal();

    public abstract void setVal(Short val);
}

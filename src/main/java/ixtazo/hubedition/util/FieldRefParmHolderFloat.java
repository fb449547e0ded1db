/*
 * Float holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderFloat<FieldOwnerType> extends RefParmHolderFloat
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderFloat()
    {
    }

    public FieldRefParmHolderFloat(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Float getVal();

    public abstract void setVal(Float val);
}

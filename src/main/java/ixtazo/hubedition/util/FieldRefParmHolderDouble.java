/*
 * Double holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderDouble<FieldOwnerType> extends RefParmHolderDouble
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderDouble()
    {
    }

    public FieldRefParmHolderDouble(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Double getVal();

    public abstract void setVal(Double val);

}

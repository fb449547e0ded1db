/*
 * Long holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderLong<FieldOwnerType> extends RefParmHolderLong
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderLong()
    {
    }

    public FieldRefParmHolderLong(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Long getVal();

    public abstract void setVal(Long val);

}

/*
 * Integer holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderInteger<FieldOwnerType> extends RefParmHolderInteger
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderInteger()
    {
    }

    public FieldRefParmHolderInteger(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Integer getVal();

    public abstract void setVal(Integer val);

}

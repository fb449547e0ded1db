/*
 * Character holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderChar<FieldOwnerType> extends RefParmHolderChar
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderChar()
    {
    }

    public FieldRefParmHolderChar(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Character getVal();

    public abstract void setVal(Character val);

}

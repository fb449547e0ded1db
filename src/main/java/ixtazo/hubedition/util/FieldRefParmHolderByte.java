/*
 * Byte holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderByte<FieldOwnerType> extends RefParmHolderByte
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderByte()
    {
    }

    public FieldRefParmHolderByte(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Byte getVal();

    public abstract void setVal(Byte val);

}

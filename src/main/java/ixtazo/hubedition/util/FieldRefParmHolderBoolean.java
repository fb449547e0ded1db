/*
 * Boolean holder base whose subclasses read and write the value through the owner kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolderBoolean<FieldOwnerType> extends RefParmHolderBoolean
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolderBoolean()
    {
    }

    public FieldRefParmHolderBoolean(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract Boolean getVal();

    public abstract void setVal(Boolean val);

}

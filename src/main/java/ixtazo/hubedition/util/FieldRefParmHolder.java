/*
 * Holder base whose subclasses read and write a value through the owner object kept in obj.
 */
package ixtazo.hubedition.util;

public abstract class FieldRefParmHolder<T,FieldOwnerType> extends RefParmHolder<T>
{
    protected FieldOwnerType obj ;

    public FieldRefParmHolder()
    {
    }

    public FieldRefParmHolder(FieldOwnerType obj)
    {
        this.obj = obj;
    }

    public abstract T getVal();

    public abstract void setVal(T val);

}

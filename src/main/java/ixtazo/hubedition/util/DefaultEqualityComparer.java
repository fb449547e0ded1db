/*
 * Compares objects by equals and hashCode after checking that each argument is an instance of the
 * class given at construction. Subclasses can replace equalsImpl and getHashCodeImpl, but the
 * final public methods keep the null and type checks in front of them.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;

class DefaultEqualityComparer implements IEqualityComparator<Object>, Serializable
{
    private static final long serialVersionUID = -3976116146408811095L;
    private Class<?> comparatorArgumentClass;

    protected boolean equalsImpl(Object obj1, Object obj2)
    {
        return obj1.equals(obj2);
    }

    protected int getHashCodeImpl(Object obj)
    {
        return obj.hashCode();
    }

    public DefaultEqualityComparer(Class<?> comparatorArgumentClass)
    {
        this.comparatorArgumentClass = comparatorArgumentClass;
    }

    @Override
    public final boolean equals(Object obj1, Object obj2)
    {
        // Nulls are settled before the type check: two nulls are equal, one null is unequal, and
        // neither case throws.
        if (obj1 == obj2) return true;
        if (obj1 == null || obj2 == null) return false;
        if (!comparatorArgumentClass.isInstance(obj1) || !comparatorArgumentClass.isInstance(obj2))
            throw new IllegalArgumentException("obj1 or obj2 is of a type that cannot be cast to type T");

        return this.equalsImpl(obj1, obj2);
    }

    @Override
    public final int getHashCode(Object obj)
    {
        // A null hashes to 0 without a type check, consistent with equals accepting nulls.
        if (obj == null) return 0;
        if (!comparatorArgumentClass.isInstance(obj))
            throw new IllegalArgumentException("obj is of a type that cannot be cast to type T");

        return getHashCodeImpl(obj);
    }
}

/*
 * Holds one value that callers can read and replace, standing in for a parameter passed by
 * reference. The value is reached through getVal and setVal and through the public val field.
 * Holders support pre and post increment and decrement: the base incr and decr dispatch on the
 * value's run-time type, and typed subclasses override them. The factory methods choose a typed
 * subclass from a TypeInformation constant and fall back to this base class.
 */
package ixtazo.hubedition.util;

public class RefParmHolder<T> {
  
  public RefParmHolder() {
    this.val = null;
  }
  
  public RefParmHolder(T val) {
    this.val = val;
  }

  /**
   * Same storage that getVal and setVal use, so writes through either path are seen by both.
   */
  @Deprecated
  public T val;
  
  public T getVal() {
    return val; 
  }
  
  public void setVal(T newVal) {
    this.val = newVal;
  }
  
  /**
   * Returns the stored value so an assignment can sit inside an expression.
   */
  public final T setValAndReturn(T newVal) {
    setVal(newVal);
    return newVal;
  }

  protected void incr() {
    Object v = getVal();
    // Each branch boxes the result back into the value's own wrapper type. Byte and short results
    // are cast back, so a Byte 127 becomes -128.
    if (v instanceof Byte) setVal((T)(Byte.valueOf((byte)(((Byte)v).byteValue() + 1))));
    else if (v instanceof Double) setVal((T)(Double)(((Double)v).doubleValue() + 1.0));
    else if (v instanceof Float) setVal((T)(Float)(((Float)v).floatValue() + 1.0f));
    else if (v instanceof Integer) setVal((T)(Integer)(((Integer)v).intValue() + 1));
    else if (v instanceof Long) setVal((T)(Long)(((Long)v).longValue() + 1l));
    else if (v instanceof Short) setVal((T)(Short.valueOf((short)(((Short)v).shortValue() + 1))));
    else throw new UnsupportedOperationException();
  }

  protected void decr() {
    Object v = getVal();
    // Same dispatch as incr; a null value or a type outside the six numeric wrappers, such as
    // Boolean or Character, throws UnsupportedOperationException.
    if (v instanceof Byte) setVal((T)(Byte.valueOf((byte)(((Byte)v).byteValue() - 1))));
    else if (v instanceof Double) setVal((T)(Double)(((Double)v).doubleValue() - 1.0));
    else if (v instanceof Float) setVal((T)(Float)(((Float)v).floatValue() - 1.0f));
    else if (v instanceof Integer) setVal((T)(Integer)(((Integer)v).intValue() - 1));
    else if (v instanceof Long) setVal((T)(Long)(((Long)v).longValue() - 1l));
    else if (v instanceof Short) setVal((T)(Short.valueOf((short)(((Short)v).shortValue() - 1))));
    else throw new UnsupportedOperationException();
  }
  
  /**
   * Increments the value and returns it (pre increment).
   * @return the incremented value
   */
  public final T valPreIncr() {
    // Goes through incr, so a subclass override applies here too.
    incr();
    return getVal();
  }
  
  /**
   * Decrements the value and returns it (pre decrement).
   * @return the decremented value
   */
  public final T valPreDecr() {
    decr();
    return getVal();
  }

  /**
   * Increments the value and returns the previous value.
   * @return the value before incrementing
   */
  public final T valPostIncr() {
    // The old value is read before incrementing, so a held 4 is returned while 5 is left stored.
    T ret = getVal();
    incr();
    return ret;
  }
  
  /**
   * Decrements the value and returns the previous value.
   * @return the value before decrementing
   */
  public final T valPostDecr() {
    T ret = getVal();
    decr();
    return ret;
  }
  
  public static <T> RefParmHolder<T> createGenericRefParmHolder(TypeInformation<T> typeInfo) {
    // Matches by identity against the TypeInformation constants. The Boolean and Character holders
    // have no incr or decr of their own, so those calls reach the base versions and throw.
    if (typeInfo == TypeInformation.Byte) return (RefParmHolder<T>)(new RefParmHolderByte());
    if (typeInfo == TypeInformation.Double) return (RefParmHolder<T>)(new RefParmHolderDouble());
    if (typeInfo == TypeInformation.Float) return (RefParmHolder<T>)(new RefParmHolderFloat());
    if (typeInfo == TypeInformation.Integer) return (RefParmHolder<T>)(new RefParmHolderInteger());
    if (typeInfo == TypeInformation.Long) return (RefParmHolder<T>)(new RefParmHolderLong());
    if (typeInfo == TypeInformation.Short) return (RefParmHolder<T>)(new RefParmHolderShort());
    if (typeInfo == TypeInformation.Boolean) return (RefParmHolder<T>)(new RefParmHolderBoolean());
    if (typeInfo == TypeInformation.Character) return (RefParmHolder<T>)(new RefParmHolderChar());
    // Any other type information gets a base holder holding null.
    return new RefParmHolder<T>();
  }
  
  public static <T> RefParmHolder<T> createGenericRefParmHolder(TypeInformation<T> typeInfo, T value) {
  // Each branch passes value through that type's cast before the typed constructor takes it; the
  // fallback keeps value as given.
  if (typeInfo == TypeInformation.Byte) return (RefParmHolder<T>)(new RefParmHolderByte(TypeInformation.Byte.cast(value)));
  if (typeInfo == TypeInformation.Double) return (RefParmHolder<T>)(new RefParmHolderDouble(TypeInformation.Double.cast(value)));
  if (typeInfo == TypeInformation.Float) return (RefParmHolder<T>)(new RefParmHolderFloat(TypeInformation.Float.cast(value)));
  if (typeInfo == TypeInformation.Integer) return (RefParmHolder<T>)(new RefParmHolderInteger(TypeInformation.Integer.cast(value)));
  if (typeInfo == TypeInformation.Long) return (RefParmHolder<T>)(new RefParmHolderLong(TypeInformation.Long.cast(value)));
  if (typeInfo == TypeInformation.Short) return (RefParmHolder<T>)(new RefParmHolderShort(TypeInformation.Short.cast(value)));
  if (typeInfo == TypeInformation.Boolean) return (RefParmHolder<T>)(new RefParmHolderBoolean(TypeInformation.Boolean.cast(value)));
  if (typeInfo == TypeInformation.Character) return (RefParmHolder<T>)(new RefParmHolderChar(TypeInformation.Character.cast(value)));
  return new RefParmHolder<T>(value);
  }
  
}

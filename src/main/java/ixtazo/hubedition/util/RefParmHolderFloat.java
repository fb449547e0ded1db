/*
 * Float holder defaulting to 0.0f whose increment and decrement add or subtract 1.0f directly
 * instead of dispatching on the value's type.
 */
package ixtazo.hubedition.util;

public class RefParmHolderFloat extends RefParmHolder<Float> {
  
  public RefParmHolderFloat(float val) {
    super(Float.valueOf(val));
  }

  public RefParmHolderFloat() {
    super(Float.valueOf(0.0f));
  }

  @Override
  protected void incr() {
    setVal(getVal().floatValue() + 1.0f);
  }

  @Override
  protected void decr() {
    setVal(getVal().floatValue() - 1.0f);
  }
  
}

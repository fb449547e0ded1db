/*
 * Double holder defaulting to 0.0 whose increment and decrement add or subtract 1.0 directly
 * instead of dispatching on the value's type.
 */
package ixtazo.hubedition.util;

public class RefParmHolderDouble extends RefParmHolder<Double> {
  
  public RefParmHolderDouble(double val) {
    super(Double.valueOf(val));
  }

  public RefParmHolderDouble() {
    super(Double.valueOf(0.0));
  }

  @Override
  protected void incr() {
    setVal(getVal().doubleValue() + 1.0);
  }

  @Override
  protected void decr() {
    setVal(getVal().doubleValue() - 1.0);
  }
  
}

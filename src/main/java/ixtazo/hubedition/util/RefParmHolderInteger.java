/*
 * Integer holder defaulting to 0; increment and decrement overflow like int arithmetic, so
 * Integer.MAX_VALUE plus one becomes Integer.MIN_VALUE.
 */
package ixtazo.hubedition.util;

public class RefParmHolderInteger extends RefParmHolder<Integer> {
  
  public RefParmHolderInteger(int val) {
    super(Integer.valueOf(val));
  }

  public RefParmHolderInteger() {
    super(Integer.valueOf(0));
  }

  @Override
  protected void incr() {
    setVal(getVal().intValue() + 1);
  }

  @Override
  protected void decr() {
    setVal(getVal().intValue() - 1);
  }
  
}

/*
 * Long holder defaulting to 0 with its own increment and decrement, which wrap on overflow as long
 * arithmetic does.
 */
package ixtazo.hubedition.util;

public class RefParmHolderLong extends RefParmHolder<Long> {
  
  public RefParmHolderLong(long val) {
    super(Long.valueOf(val));
  }

  public RefParmHolderLong() {
    super(Long.valueOf(0l));
  }

  @Override
  protected void incr() {
    setVal(getVal().longValue() + 1l);
  }

  @Override
  protected void decr() {
    setVal(getVal().longValue() - 1l);
  }
  
}

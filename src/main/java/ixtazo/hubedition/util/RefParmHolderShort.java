/*
 * Short holder defaulting to 0; results are cast back to short, so 32767 incremented becomes
 * -32768 and -32768 decremented becomes 32767.
 */
package ixtazo.hubedition.util;

public class RefParmHolderShort extends RefParmHolder<Short> {
  
  public RefParmHolderShort(short val) {
    super(Short.valueOf(val));
  }

  public RefParmHolderShort() {
    super(Short.valueOf((short)0));
  }

  @Override
  protected void incr() {
    setVal((short)(getVal().shortValue() + 1));
  }

  @Override
  protected void decr() {
    setVal((short)(getVal().shortValue() - 1));
  }
  
}

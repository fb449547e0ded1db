/*
 * Byte holder defaulting to 0 whose increment and decrement wrap within byte range, so 127 plus
 * one gives -128.
 */
package ixtazo.hubedition.util;

public class RefParmHolderByte extends RefParmHolder<Byte> {
  
  public RefParmHolderByte(byte val) {
    super(Byte.valueOf(val));
  }

  public RefParmHolderByte() {
    super(Byte.valueOf((byte)0));
  }

  @Override
  protected void incr() {
    setVal((byte)(getVal().byteValue() + 1));
  }

  @Override
  protected void decr() {
    setVal((byte)(getVal().byteValue() - 1));
  }
  
}

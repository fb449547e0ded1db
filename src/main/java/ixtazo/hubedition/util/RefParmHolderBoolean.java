/*
 * Boolean holder defaulting to false; increment and decrement throw, since the base dispatch has
 * no Boolean branch.
 */
package ixtazo.hubedition.util;

public class RefParmHolderBoolean extends RefParmHolder<Boolean> {
  
  public RefParmHolderBoolean(boolean val) {
    super(Boolean.valueOf(val));
  }

  public RefParmHolderBoolean() {
    super(Boolean.FALSE);
  }

}

/*
 * Character holder defaulting to the zero char; increment and decrement throw
 * UnsupportedOperationException.
 */
package ixtazo.hubedition.util;

public class RefParmHolderChar extends RefParmHolder<Character> {
  
  public RefParmHolderChar(char val) {
    super(Character.valueOf(val));
  }

  public RefParmHolderChar() {
    super(Character.valueOf((char)0));
  }
  
}

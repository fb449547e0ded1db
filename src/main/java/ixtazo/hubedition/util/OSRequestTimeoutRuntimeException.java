/*
 * Wraps an OSRequestTimeoutException as a RuntimeException whose message is always taken from that
 * wrapped cause.
 */
package ixtazo.hubedition.util;

public class OSRequestTimeoutRuntimeException extends RuntimeException {
  private static final long serialVersionUID = -4735651742633167235L;
  
  public OSRequestTimeoutRuntimeException(OSRequestTimeoutException cause){
    super(cause);
  }
  
  @Override
  public String getMessage(){
    return getCause().getMessage();
  }

}

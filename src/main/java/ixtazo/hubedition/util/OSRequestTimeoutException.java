/*
 * Reports a timed-out request as a ThreadDeath error that carries the given thread's stack, and
 * can be wrapped as an unchecked exception.
 */
package ixtazo.hubedition.util;

public class OSRequestTimeoutException extends ThreadDeath {
  private static final long serialVersionUID = -4401621298141893104L;
  
  protected static final String TIMEOUT_MESSAGE = "Request timed out";

  public OSRequestTimeoutException(Thread t){
    // Copies the stack of the thread passed in, not the stack of the thread building this object.
    this.setStackTrace(t.getStackTrace());
  }
  
  public RuntimeException asRuntimeException(){
    return new OSRequestTimeoutRuntimeException(this);
  }
  
  @Override
  public String getMessage(){
    return TIMEOUT_MESSAGE;
  }
}

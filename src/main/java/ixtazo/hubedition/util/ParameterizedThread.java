/*
 * Runs a one-argument action on a new thread and passes it a value given at start time; without an
 * action, run falls back to Thread.run.
 */
package ixtazo.hubedition.util;

import ixtazo.hubedition.util.delegates.Action;

public class ParameterizedThread extends Thread {

  private Action.Action1_Lambda<Object> parameterizedThreadStart;
  private Object data;
  private boolean dataSet;

  public ParameterizedThread(Action.Action1_Lambda<Object> parameterizedThreadStart) {
    this.parameterizedThreadStart = parameterizedThreadStart;
  }

  public synchronized void start(Object data) {
    // Only the first call stores data; a repeated start still reaches super.start, which throws
    // because a thread starts once.
    if (!dataSet) {
      this.data = data;
      dataSet = true;
    }

    super.start();
  }

  @Override
  public synchronized void start() {
    // The plain start passes null to the action.
    start(null);
  }

  @Override
  public void run() {
    if (parameterizedThreadStart != null) {
      parameterizedThreadStart.execute(data);
    } else {
      super.run();
    }
  }

  public static void start(Thread threadToStart, Object data) {
    // When safeCast yields null for a thread that is not a ParameterizedThread,
    // IllegalStateException is thrown.
    ParameterizedThread parameterizedThread = ClassUtils.safeCast(threadToStart, ParameterizedThread.class);
    if (parameterizedThread == null) {
      throw new IllegalStateException("InvalidOperation_ThreadWrongThreadStart");
    }
    parameterizedThread.start(data);
  }
}

package ixtazo.hubedition.util;

public class ThreadUtils {

	/**
	 * Checks if the thread is in one of the states that indicates that it's blocked or waiting.
	 * 
	 * @param threadState state of the thread.
	 * @return true if the thread is in a blocked or waiting state or false otherwise. 
	 */
	public static boolean ThreadStateIsBlockedOrAnyWaiting(Thread.State threadState) {
		return threadState == Thread.State.BLOCKED ||
						 threadState == Thread.State.WAITING ||
						 threadState == Thread.State.TIMED_WAITING;
	}

    /**
     * Sleeps the current thread.
     * @param millis duration in milliseconds to sleep the current thread
     */
    public static void sleep(long millis) {
        try {
            // Catching InterruptedException leaves the thread's interrupt status cleared; the
            // exception goes to WrappedException.wrapExceptionIfNeeded.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
    }


    /**
     * Sleeps the current thread.
     * @param millis duration in milliseconds to sleep the current thread
     */
    public static void sleep(int millis) {
        sleep((long) millis);
    }

    public static void sleep(TimeSpan timeSpan) {
        sleep((long) timeSpan.getTotalMilliseconds());
    }

    public static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            WrappedException.wrapExceptionIfNeeded(e);
        }
    }


    public static boolean join(Thread thread, int timeout) {
        try {
            // A timeout of 0 waits until the thread ends, as Thread.join defines.
            thread.join(timeout);
        } catch (InterruptedException e) {
            return WrappedException.wrapExceptionIfNeeded(e);
        }
        // True only when the thread finished within the timeout; still alive gives false.
        return !thread.isAlive();
    }
}

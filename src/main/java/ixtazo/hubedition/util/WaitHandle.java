/*
 * Waits up to a millisecond timeout for one semaphore permit and reports whether it was acquired;
 * an interruption is rethrown wrapped.
 */
package ixtazo.hubedition.util;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class WaitHandle {

	public static boolean waitOne(Semaphore semaphore, int millisecondsTimeout, boolean exitContext) {
		try {
			return semaphore.tryAcquire(millisecondsTimeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}
}

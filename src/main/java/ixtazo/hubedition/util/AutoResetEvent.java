/*
 * A signal that lets one waiter through per set. It is a semaphore that never holds more than one
 * permit, and taking the permit clears the signal.
 */
package ixtazo.hubedition.util;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AutoResetEvent implements IDisposable
{
    private final Semaphore event;

	public AutoResetEvent(boolean initialState) {
		event = new Semaphore(initialState ? 1 : 0);
    }

	public synchronized void set() {
        // Synchronized so two set calls can't both see zero permits and release twice; setting an
        // already signalled event does nothing.
        if (event.availablePermits() == 0)
            event.release();
    }

	public synchronized void reset() {
        event.drainPermits();
    }
	
	public void waitOne() {
		try {
			event.acquire();
        } catch (InterruptedException e) {
			WrappedException.wrapExceptionIfNeeded(e);
		}
    }

	public boolean waitOne(TimeSpan timeout) {
        return waitOne((long)timeout.getTotalMilliseconds(), TimeUnit.MILLISECONDS);
	}

	public boolean waitOne(int millisecondsTimeout) {
        return waitOne(millisecondsTimeout, TimeUnit.MILLISECONDS);
    }

	public boolean waitOne(long timeout, TimeUnit unit) {
        try {
            // True only if the permit was taken within the timeout, which also resets the event.
            return event.tryAcquire(timeout, unit);
        } catch (InterruptedException e) {
            return WrappedException.wrapExceptionIfNeeded(e);
        }
    }

	public synchronized boolean isSignalled() {
        if (event.availablePermits() > 0)
            return true;
        return false;
	}

	@Override
	public void dispose() {
    	close();
	}

	public void close() {

	}
}

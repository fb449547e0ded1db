/*
 * Static wrappers that take the object's own monitor and call wait, notify or notifyAll on it,
 * rejecting a null object with IllegalArgumentException.
 */
package ixtazo.hubedition.util;

public class Monitor {
	public static final String VALUE_CANNOT_NULL = "Value cannot be null";

	public static final boolean wait(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException(VALUE_CANNOT_NULL);
		}

		synchronized (obj) {
			try {
				obj.wait();
			} catch (InterruptedException e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}
		return true;
	}

	/**
	 * Returns false when at least timeout milliseconds passed, taken as a timeout, and true when
	 * woken sooner: timeout 500 woken after 120 ms gives true. With timeout 0 the wait has no
	 * limit and the result is always false.
	 */
	public static final boolean wait(Object obj, final long timeout) {
		if (obj == null) {
			throw new IllegalArgumentException(VALUE_CANNOT_NULL);
		}

		synchronized (obj) {
			final long startTime = System.currentTimeMillis();

			try {
				obj.wait(timeout);
			} catch (InterruptedException e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			} catch (Throwable t) {
			}

			if ((System.currentTimeMillis() - startTime) >= timeout) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The long cast drops any fractional milliseconds.
	 */
	public static final boolean wait(Object obj, TimeSpan timeout) {
		return wait(obj, (long) timeout.getTotalMilliseconds());
	}

	public static final void pulseAll(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException(VALUE_CANNOT_NULL);
		}

		synchronized (obj) {
			obj.notifyAll();
		}
	}

	public static final void pulse(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException(VALUE_CANNOT_NULL);
		}

		synchronized (obj) {
			obj.notify();
		}
	}
}

package ixtazo.hubedition.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

/**
 * Everything except getCause reports the cause. So messages, traces and toString read as if the
 * cause had been thrown directly.
 */
public class WrappedException extends RuntimeException {

	private static final long serialVersionUID = 4255279073889775055L;

	public WrappedException(Exception ex) {
		super(ex);
	}

	@Override
	public Exception getCause() {
		// The constructor only accepts an Exception, so this cast holds.
		return (Exception) super.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return getCause().getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return getCause().getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return getCause().getStackTrace();
	}

	@Override
	public void printStackTrace() {
		getCause().printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream s) {
		getCause().printStackTrace(s);
	}

	@Override
	public void printStackTrace(PrintWriter s) {
		getCause().printStackTrace(s);
	}

	@Override
	public String toString() {
		return getCause().toString();
	}

	/**
	 * If getCause() is of type TException then it unwraps and rethrows it,
	 * otherwise, it rethrows the current WrappedException
	 */
	@SuppressWarnings("unchecked")
	public <TException extends Exception> void rethrowAndUnwrapIfCauseType(Class<TException> type) throws TException {
		var cause = getCause();
		if (type.isInstance(cause)) {
			throw type.cast(cause);
		}
		throw this;
	}

	/**
	 * This wrapping method does 2 things:
	 * <ul>
	 * <li>Unwraps InvocationTargetException if it is applicable</li>
	 * <li>Rethrows Error or RuntimeException if it is applicable</li>
	 * </ul>
	 * If none of these cases is applicable, then it wraps the exception and
	 * throws it.
	 * 
	 * Throws: WrappedException, Error, RuntimeException Returns: Nothing
	 */
	@SuppressWarnings("unchecked")
	public static <TResult> TResult wrapExceptionIfNeeded(Throwable e) {
		// Only one InvocationTargetException layer is removed before the check.
		if (e instanceof InvocationTargetException) {
			e = e.getCause();
		}
		ExceptionUtils.throwIfErrorOrRuntime(e);
		// Always throws. The generic TResult only lets callers write this call as a return value,
		// as WaitHandle does.
		throw new WrappedException((Exception) e);
	}

	/**
	 * Unwraps a wrapped exception if it is of type WrappedException. Otherwise,
	 * it just returns the input exception.
	 */
	@SuppressWarnings("unchecked")
	public static <TThrowable extends Throwable> TThrowable unwrapExceptionIfNeeded(Throwable e, Class<TThrowable> type) {
		// Only one level is unwrapped. A WrappedException with a null cause is returned as it is.
		if (e instanceof WrappedException) {
			var wrappedException = (WrappedException) e;
			var cause = wrappedException.getCause();
			e = cause != null ? cause : e;
		}
		// Throws ClassCastException when the result is not of the requested type.
		return type.cast(e);
	}

	/**
	 * Unwraps a wrapped exception if it is of type WrappedException. Otherwise,
	 * it just returns the input exception.
	 */
	public static Exception unwrapExceptionIfNeeded(Throwable e) {
		return unwrapExceptionIfNeeded(e, Exception.class);
	}

	/**
	 * Unwraps a wrapped throwable if it is of type WrappedException. Otherwise,
	 * it just returns the input throwable.
	 */
	public static Throwable unwrapThrowableIfNeeded(Throwable e) {
		return unwrapExceptionIfNeeded(e, Throwable.class);
	}
}

/*
 * Helpers that rethrow failures as a chosen checked type, format stacks and messages, and search
 * cause chains. The formatting methods first strip a WrappedException; when what remains is an
 * InvocationTargetException with no message and a non-null cause, they use that cause, and
 * otherwise they use the original argument unchanged.
 */
package ixtazo.hubedition.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;

import ixtazo.hubedition.util.delegates.Action;
import ixtazo.hubedition.util.delegates.Func;

public class ExceptionUtils
{

    public static <TException extends Exception> void wrapException(Class<TException> exceptionType, Action.Action0_Lambda code) throws TException
    {
        // The action is adapted to a Func so that both overloads share one catch path.
        wrapException(exceptionType, Func.fromAction(code));
    }

    public static <T, TException extends Exception> T wrapException(Class<TException> exceptionType, Func.Func0_Lambda<T> code) throws TException
    {
        try
        {
            return code.execute();
        }
        catch(Exception ex)
        {
            // A checked failure of the code arrives as a WrappedException; other unchecked ones
            // pass through.
            if (ex instanceof RuntimeException && !(ex instanceof WrappedException))
                throw (RuntimeException) ex;
            // Unwrapping makes the new exception's cause the real failure rather than the wrapper.
            ex = WrappedException.unwrapExceptionIfNeeded(ex);
            TException output;
            try
            {
                // exceptionType needs a public constructor taking a Throwable; if it is missing or
                // throws, that failure goes to WrappedException instead of throwing TException,
                // and a constructor's own exception is taken from the InvocationTargetException's
                // cause.
                Constructor<TException> constructor = exceptionType.getConstructor(Throwable.class);
                output = constructor.newInstance(ex);
            }
            catch (InvocationTargetException itex)
            {
                return WrappedException.wrapExceptionIfNeeded(itex.getCause());
            }
            catch (Exception e)
            {
                return WrappedException.wrapExceptionIfNeeded(e);
            }
            // Thrown after the inner try, so its catch blocks cannot intercept it.
            throw output;
        }
    }

    public static String getExceptionStack(Throwable ex)
    {
        ex = unwrapInvocationTargetExceptionIfNeeded(ex);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        return sw.toString();
    }

    public static void throwIfError(Throwable ex)
    {
        // Only Errors are rethrown; any other throwable returns normally so the caller can handle
        // it.
        if (ex instanceof Error)
        {
            throw (Error) ex;
        }
    }

    public static void throwIfErrorOrRuntime(Throwable ex)
    {
        throwIfError(ex);

        if (ex instanceof RuntimeException)
        {
            throw (RuntimeException) ex;
        }
    }

    /**
     * Walks ex and then its causes, returning the first one assignable to type, or null; e.g. an
     * IOException caused by a SocketException, searched with IOException, returns the outer
     * exception itself.
     */
    public static <T extends Throwable> T findCauseOfType(Class<T> type, Throwable ex)
    {
        return findCauseOfType(type, ex, new HashSet<Throwable>());
    }

    private static <T extends Throwable> T findCauseOfType(Class<T> type, Throwable ex, HashSet<Throwable> visited)
    {
        if (ex == null)
        {
            return null;
        }
        else if (visited.contains(ex))
        {
            return null;
        }
        else
        {
            visited.add(ex);

            if (type.isAssignableFrom(ex.getClass()))
            {
                return type.cast(ex);
            }

            return findCauseOfType(type, ex.getCause(), visited);
        }
    }

    private static Throwable unwrapInvocationTargetExceptionIfNeeded(Throwable ex)
    {
        Throwable unwrapped = WrappedException.unwrapThrowableIfNeeded(ex);

        if (unwrapped.getMessage() == null)
        {
            if (unwrapped instanceof InvocationTargetException)
            {
                Throwable innerEx = ((InvocationTargetException) unwrapped).getCause();
                if (innerEx != null)
                    return innerEx;
            }
        }

        // Returns the original argument, not the unwrapped one, when no cause is substituted.
        return ex;
    }

    private static String getExceptionTypeAndMessage(Throwable throwable)
    {
        return StringUtils.concat(new String[] { throwable.getClass().getName() , ": " , throwable.getMessage() });
    }

    public static String getExceptionTypeOrMessage(Throwable throwable)
    {
        String exMessage;

        throwable = unwrapInvocationTargetExceptionIfNeeded(throwable);

        // Falls back to the class name when the message is null.
        if (throwable.getMessage() != null)
        {
            exMessage = throwable.getMessage();
        }
        else
        {
            exMessage = throwable.getClass().getName();
        }

        return exMessage;
    }

    public static String toString(Throwable throwable)
    {
        throwable = unwrapInvocationTargetExceptionIfNeeded(throwable);
        String exStack = LogUtils.getStackTrace(throwable);

        // Type and message on the first line, then the stack text from LogUtils.
        return StringUtils.concat(new String[] { getExceptionTypeAndMessage(throwable), "\n", exStack });
    }

}

/*
 * Formats errors and exceptions as text and writes them through an SLF4J logger, taking
 * java.util.logging levels and mapping them onto SLF4J calls in log(Logger, Level, String). The
 * Throwable overloads wrap their argument in a new Exception, and every exception path ends in
 * logException(Logger, Exception, String). A null logger is replaced by the "global" logger, and
 * the error builders check isErrorEnabled first so no text is built only to be discarded.
 */
package ixtazo.hubedition.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log utilities
 * 
 *
 */
public final class LogUtils {

	/**
	 * Writes one semicolon-separated line,
	 * date;user;interfaceId;methodId;actionId;actionName;message, for example
	 * "<date>;admin;3;7;12;Save;failed".
	 */
	public static void logError(Logger logger, DateTime date, String userName, int interfaceId, int methodId, int actionId, String actionName, String ipaddress, String message) {
		if (logger == null) logger = LoggerFactory.getLogger("global");
		if (!logger.isErrorEnabled()) return;
		StringBuilder ret = new StringBuilder(userName.length() + actionName.length() + message.length());
		ret.append(date.toString()).append(';');
		ret.append(userName).append(';');
		ret.append(String.valueOf(interfaceId)).append(';');
		ret.append(String.valueOf(methodId)).append(';');
		ret.append(String.valueOf(actionId)).append(';');
		ret.append(actionName).append(';');
		ret.append(message);

		log(logger, Level.SEVERE, ret.toString());
	}

	/**
	 * Output is the optional user message on its own line, the exception class and message, the
	 * full printed stack trace, and, when a cause exists, the cause's message after "Cause:".
	 */
	public static void logException(Logger logger, Exception ex, String userMessage) {
		if (logger == null) logger = LoggerFactory.getLogger("global");
		if (!logger.isErrorEnabled()) return;
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		StringBuilder sb = new StringBuilder();

		if (userMessage != null) {
			sb.append(userMessage).append('\n');
		}
		sb.append("Exception: ").append(ex.getClass());
		sb.append(" raised with reason: ").append(ex.getMessage()).append(" and stack trace: \n");
		sb.append(sw.toString());

		if (ex.getCause() != null) {
			sb.append("Cause: \n");
			sb.append(ex.getCause().getMessage());
		}
		log(logger, Level.SEVERE, sb.toString());
	}

	public static void logException(Logger logger, Exception ex) {
		logException(logger, ex, null);
	}

	public static void logException(Logger logger, Throwable ex, String userMessage) {
		// Wrapping makes the throwable the cause, so the printed trace shows it under "Caused by"
		// and the header carries its toString as the wrapper's message.
		Exception exc = new Exception(ex);
		logException(logger, exc, userMessage);
	}

	public static void logException(Logger logger, Throwable ex) {
		Exception exc = new Exception(ex);
		logException(logger, exc, null);
	}

	public static void logStackTrace(Logger logger, Exception ex, String userMessage) {
		logException(logger, ex, userMessage);
	}

	public static void logStackTrace(Logger logger, Throwable ex, String userMessage) {
		Exception exc = new Exception(ex);
		logException(logger, exc, userMessage);
	}

	public static String getStackTrace(Throwable ex) {
		return getStackTrace(ex, true);
	}

	public static String getStackTrace(Throwable ex, boolean useCustomStackTrace) {
		if (useCustomStackTrace && (ex instanceof IExceptionWithCustomStackTrace)) {
			return ((IExceptionWithCustomStackTrace) ex).getCustomStackTrace();
		} else {
			return getStackTraceExceptTop(0, ex);
		}
	}

	/**
	 * Skips the first numberOfItemsExcluded frames and prefixes each remaining one with "   at ",
	 * with newlines between lines and none trailing; three frames with 1 excluded give two lines,
	 * and excluding all of them gives an empty string.
	 */
	public static String getStackTraceExceptTop(int numberOfItemsExcluded, Throwable ex) {
		StackTraceElement[] elems = ex.getStackTrace();
		StringBuilder sb = new StringBuilder();

		for (int i = numberOfItemsExcluded; i < elems.length; i++) {
			sb.append("   at ").append(elems[i].toString());
			if (i != elems.length - 1) sb.append('\n');
		}

		return sb.toString();
	}

	/**
	 * Picks the most verbose enabled level, so the message is written whenever the logger has any
	 * level on; each branch's Level is the one log maps back to that SLF4J method.
	 */
	public static void forceLog(Logger logger, String msg) {
		if (logger == null) logger = LoggerFactory.getLogger("global");

		if (logger.isTraceEnabled()) {
			log(logger, Level.FINER, msg);
		} else if (logger.isDebugEnabled()) {
			log(logger, Level.FINE, msg);
		} else if (logger.isInfoEnabled()) {
			log(logger, Level.INFO, msg);
		} else if (logger.isWarnEnabled()) {
			log(logger, Level.WARNING, msg);
		} else if (logger.isErrorEnabled()) {
			log(logger, Level.SEVERE, msg);
		}
	}

	public static void log(Logger logger, Level level, String[] messages) {
		for (String msg : messages) {
			log(logger, level, msg);
		}
	}

	/**
	 * FINER and FINEST go to trace; FINE and any other level not matched above, such as CONFIG, go
	 * to debug.
	 */
	public static void log(Logger logger, Level level, String msg) {
		if (level.equals(Level.SEVERE)) {
			logger.error(msg);
		} else if (level.equals(Level.WARNING)) {
			logger.warn(msg);
		} else if (level.equals(Level.INFO)) {
			logger.info(msg);
		} else if (level.equals(Level.FINER) || level.equals(Level.FINEST)) {
			logger.trace(msg);
		} else {
			logger.debug(msg);
		}
	}

}

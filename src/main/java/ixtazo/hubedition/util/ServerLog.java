/*
 * Static logging front end that sends every message to one SLF4J logger named after this class.
 * The level-specific writers call the logger directly, while write with a java.util.logging Level
 * and the exception overloads hand the logger to LogUtils along with the level or exception.
 */
package ixtazo.hubedition.util;

import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLog {
	
	public static final String DefaultSource = "IxtaZo Platform";
	private static Logger logger = LoggerFactory.getLogger(ServerLog.class.getName());
	
	public ServerLog() {
		setUp(DefaultSource);
	}
	
	public static void setUp(String source) {
	}
	
	public static void setUp(String source, String logName) {
	}
	
	public static void createSource(String source) {
	}
	
	public static void write(String message, Level level) {
		LogUtils.log(logger, level, message);
	}
	
	public static void writeInfo(String message) {
		logger.info(message);
	}
	
	public static void writeError(String message) {
		logger.error(message);
	}
	
	public static void writeWarning(String message) {
		logger.warn(message);
	}
	
	public static void writeDebug(String message) {
		logger.debug(message);
	}
	
	public static void writeError(Exception e) {
		// A null custom message means only the exception is passed on to LogUtils.
		writeError(e, null);
	}
	
	public static void writeError(Exception e, String customMessage) {
		LogUtils.logException(logger, e, customMessage);
	}

}

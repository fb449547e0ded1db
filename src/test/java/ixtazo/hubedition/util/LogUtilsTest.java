/*
 * Checks the logging helpers: ServerLog output captured from the standard error stream, Stopwatch
 * timing, how LogUtils maps java.util.logging levels onto SLF4J calls, and how stack traces are
 * rendered. Level mapping is observed through a dynamic-proxy Logger that records each logging
 * call instead of writing it, so these tests need no logging back end.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;
import org.slf4j.Logger;

import ixtazo.hubedition.util.logging.Stopwatch;

public class LogUtilsTest {

	/**
	 * A logger that records "method:message" and has every level up to the given one enabled.
	 */
	private static Logger recorder(List<String> lines, String mostDetailedEnabled) {
		// Ordered from least to most detailed, so a level is enabled when its index is at most the
		// index of the chosen level; a name not in the list, such as "None", gives -1 and disables
		// all five.
		List<String> levels = List.of("Error", "Warn", "Info", "Debug", "Trace");
		int enabled = levels.indexOf(mostDetailedEnabled);
		return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] { Logger.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.startsWith("is")) {
				// Strips "is" and "Enabled" from the method name, so isDebugEnabled looks up
				// "Debug" at index 3, which is enabled only for a recorder built with "Debug" or
				// "Trace".
				return levels.indexOf(name.substring(2, name.length() - 7)) <= enabled;
			}
			// Only the first argument is kept, which is the message text for the calls these tests
			// make.
			lines.add(name + ":" + args[0]);
			return null;
		});
	}

	@Test
	public void serverLogWritesThroughSlf4jAndStopwatchTimes() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush is on so every write reaches the buffer before it is read back.
		System.setErr(new PrintStream(captured, true, "UTF-8"));
		try {
			ServerLog.writeError(new IOException("disk full"), "saving report");
			ServerLog.write("half done", Level.WARNING);
		} finally {
			// Restored in finally so later tests write to the real stream even if a write throws.
			System.setErr(err);
		}
		String text = captured.toString("UTF-8");
		assertTrue(text, text.contains("ERROR ixtazo.hubedition.util.ServerLog - saving report\nException: class java.io.IOException raised with reason: disk full"));
		// The logged exception's trace must be printed, starting from this test method where the
		// exception was created.
		assertTrue(text, text.contains("at " + getClass().getName() + ".serverLogWritesThroughSlf4jAndStopwatchTimes"));
		assertTrue(text, text.contains("WARN ixtazo.hubedition.util.ServerLog - half done"));

		Stopwatch stopwatch = Stopwatch.startNew();
		assertTrue(stopwatch.getIsRunning());
		Thread.sleep(50);
		stopwatch.stop();
		long elapsed = stopwatch.getElapsedMilliseconds();
		assertTrue(elapsed >= 50);
		assertFalse(stopwatch.getIsRunning());
		Thread.sleep(20);
		// A stopped stopwatch keeps its reading, so the 20 ms pause must not add to it.
		assertEquals(elapsed, stopwatch.getElapsedMilliseconds());
		stopwatch.reset();
		try {
			// After reset the stopwatch is not running, so stop is expected to refuse with
			// IllegalStateException.
			stopwatch.stop();
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void levelsMapToSlf4jAndForceLogUsesTheMostDetailed() {
		List<String> lines = new ArrayList<String>();
		Logger logger = recorder(lines, "Info");
		// SEVERE, INFO, CONFIG and FINEST are expected to reach error, info, debug and trace
		// respectively.
		LogUtils.log(logger, Level.SEVERE, "a");
		LogUtils.log(logger, Level.INFO, "b");
		LogUtils.log(logger, Level.CONFIG, "c");
		LogUtils.log(logger, Level.FINEST, "d");
		// forceLog writes at the most detailed level the logger has enabled: info for the Info
		// recorder, warn for Warn, trace for Trace.
		LogUtils.forceLog(logger, "e");
		LogUtils.forceLog(recorder(lines, "Warn"), "f");
		LogUtils.forceLog(recorder(lines, "Trace"), "g");
		// The expected line joins the values with semicolons and leaves out the argument just
		// before the message.
		LogUtils.logError(logger, new DateTime(2024, 2, 3), "ana", 1, 2, 3, "Save", "127.0.0.1", "failed");
		// With every level disabled, logException records nothing, as the expected list shows.
		LogUtils.logException(recorder(lines, "None"), new IOException());
		assertEquals(List.of("error:a", "info:b", "debug:c", "trace:d", "info:e", "warn:f", "trace:g",
				"error:" + new DateTime(2024, 2, 3) + ";ana;1;2;3;Save;failed"), lines);
	}

	@Test
	public void stackTracesHonourCustomTracesAndExcludedFrames() {
		class Custom extends Exception implements IExceptionWithCustomStackTrace {
			private static final long serialVersionUID = 1L;

			@Override
			public String getCustomStackTrace() {
				return "custom";
			}
		}
		Custom custom = new Custom();
		assertEquals("custom", LogUtils.getStackTrace(custom));
		// Passing false ignores the custom text and lists the real frames, one "   at
		// class.method(" line each.
		String full = LogUtils.getStackTrace(custom, false);
		assertTrue(full.startsWith("   at " + getClass().getName() + ".stackTracesHonourCustomTracesAndExcludedFrames("));
		// Dropping one top frame removes exactly the first line.
		assertEquals(full.substring(full.indexOf('\n') + 1), LogUtils.getStackTraceExceptTop(1, custom));
		// Dropping as many frames as exist leaves an empty string.
		assertEquals("", LogUtils.getStackTraceExceptTop(custom.getStackTrace().length, custom));
	}
}

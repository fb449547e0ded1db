/*
 * Measures time between two DateTime readings: start records the start time, stop fixes the end,
 * and until stop is called the elapsed time is measured against the current time, so it keeps
 * growing.
 */
package ixtazo.hubedition.util.logging;

import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.TimeSpan;

public class Stopwatch {

	private DateTime startTime;
	private DateTime stopTime;

	public Stopwatch() {
		reset();
	}

	public TimeSpan getElapsed() {
		// If running get now.
		if(stopTime == null) {
			// No stop time means the watch is still running; started at 10:00:00 and read at
			// 10:00:02, this gives two seconds.
			return DateTime.getNow().subtract(startTime);
		} else {
			return stopTime.subtract(startTime);
		}
	}

	public long getElapsedMilliseconds() {
		// The cast drops any fraction, so 1500.9 milliseconds becomes 1500.
		return (long) getElapsed().getTotalMilliseconds();
	}

	public long getElapsedTicks() {
		throw new UnsupportedOperationException("Not implemented!");
	}

	public boolean getIsRunning() {
		return startTime != null && stopTime == null;
	}

	public static long getTimestamp() {
		throw new UnsupportedOperationException("Not implemented!");
	}

	public void reset() {
		startTime = null;
		stopTime = null;
	}

	public void restart() {
		start();
	}

	public void start() {
		startTime = DateTime.getNow();
		stopTime = null;
	}

	public static Stopwatch startNew() {
		Stopwatch sw = new Stopwatch();
		sw.start();
		return sw;
	}

	public void stop() {
		// Stopping a watch that was never started or was reset throws; a second stop moves the
		// stop time to the later call.
		if(startTime == null) throw new IllegalStateException();

		stopTime = DateTime.getNow();
	}
}

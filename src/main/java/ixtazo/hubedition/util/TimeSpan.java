/*
 * Keeps one signed millisecond count: the constructors fold their parts into it, and each getter
 * derives its part by integer division and remainder, so equality and hashing need only that
 * count.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;

/**
 * An immutable time interval held in milliseconds. The component getters keep the sign of the
 * interval, so -90 minutes gives -1 hours and -30 minutes.
 */
public final class TimeSpan implements Serializable {

	private static final long serialVersionUID = 2604409725587362251L;

	private static final long MillisPerSecond = 1000L;
	private static final long MillisPerMinute = 60 * MillisPerSecond;
	private static final long MillisPerHour = 60 * MillisPerMinute;
	private static final long MillisPerDay = 24 * MillisPerHour;

	public static final TimeSpan Zero = new TimeSpan(0L);

	private final long milliseconds;

	private TimeSpan(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	public TimeSpan(int hours, int minutes, int seconds) {
		// Each int part is widened to long by the multiplication, so large inputs do not overflow
		// int; (1, 30, 0) gives 3,600,000 + 1,800,000 = 5,400,000.
		this(hours * MillisPerHour + minutes * MillisPerMinute + seconds * MillisPerSecond);
	}

	public static TimeSpan fromMilliseconds(long milliseconds) {
		return new TimeSpan(milliseconds);
	}

	public double getTotalMilliseconds() {
		return milliseconds;
	}

	public int getDays() {
		return (int) (milliseconds / MillisPerDay);
	}

	public int getHours() {
		// Whole days are removed by the modulo: 90,000,000 ms is 25 hours, giving 1 here and 1
		// from getDays.
		return (int) (milliseconds / MillisPerHour % 24);
	}

	public int getMinutes() {
		return (int) (milliseconds / MillisPerMinute % 60);
	}

	public int getSeconds() {
		return (int) (milliseconds / MillisPerSecond % 60);
	}

	public int getMilliseconds() {
		return (int) (milliseconds % MillisPerSecond);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null argument also fails this test and returns false.
		if (TimeSpan.class.isInstance(obj) == false)
			return false;
		return this.milliseconds == ((TimeSpan) obj).milliseconds;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, the same way Long.hashCode does.
		return (int) (milliseconds ^ (milliseconds >>> 32));
	}
}

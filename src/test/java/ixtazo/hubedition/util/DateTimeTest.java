/*
 * Tests for DateTime and TimeSpan arithmetic, .NET-style format patterns, parsing, and the checks
 * that refuse impossible dates or misuse. Most cases start from one fixed instant in a leap year,
 * so adding time crosses into February 29.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeTest {

	/**
	 * Shared start point: 2024-02-28 23:30, the day before a leap day.
	 */
	private final DateTime date = new DateTime(2024, 2, 28, 23, 30, 0);

	@Test
	public void addsTimeSpansFormatsAndParses() throws Exception {
		// 23:30 plus 1:45 is 01:15 on February 29.
		DateTime later = date.add(new TimeSpan(1, 45, 0));
		assertEquals("2024-02-29 01:15:00", later.toString("yyyy-MM-dd HH:mm:ss"));
		assertEquals("2024-02-27 23:30", date.subtract(new TimeSpan(24, 0, 0)).toString("yyyy-MM-dd HH:mm"));
		TimeSpan difference = later.subtract(date);
		// 1 h 45 min is 105 minutes × 60,000 ms = 6,300,000 ms.
		assertEquals(6300000.0, difference.getTotalMilliseconds(), 0);
		assertEquals(1, difference.getHours());
		assertEquals(45, difference.getMinutes());
		// .NET-style letters: "dddd" is the full weekday, "h" the 12-hour hour, "tt" the AM/PM
		// marker.
		assertEquals("Wednesday, 28/02/24 11:30 PM", date.toString("dddd, dd/MM/yy h:mm tt", Locale.US));
		assertEquals(new DateTime(2024, 2, 29, 12, 5, 6), DateTime.parse("2024-02-29 12:05:06"));
		// Day-first text with dots is accepted, as well as the ISO-like form above.
		assertEquals(new DateTime(2024, 2, 29), DateTime.parse("29.02.2024"));
		assertEquals(new DateTime(2024, 3, 5), DateTime.parse("05 Mar 2024", "dd MMM yyyy", Locale.US));
	}

	@Test
	public void timeSpanComponentsKeepTheSign() {
		// -90 minutes splits into -1 hour and -30 minutes; each part keeps the sign. Adding it to
		// 23:30 gives 22:00.
		TimeSpan span = TimeSpan.fromMilliseconds(-90 * 60000L);
		assertEquals(-1, span.getHours());
		assertEquals(-30, span.getMinutes());
		assertEquals("22:00", date.add(span).toString("HH:mm"));
		// 90,061,001 ms = 86,400,000 (1 day) + 3,600,000 (1 h) + 60,000 (1 min) + 1,000 (1 s) + 1
		// ms.
		TimeSpan parts = TimeSpan.fromMilliseconds(90061001L);
		assertEquals(1, parts.getDays());
		assertEquals(1, parts.getHours());
		assertEquals(1, parts.getSeconds());
		assertEquals(1, parts.getMilliseconds());
		assertEquals(new TimeSpan(23, 30, 0), date.getTimeOfDay());
	}

	@Test
	public void invalidDatesAreRefused() {
		try {
			// 2023 is not a leap year, so the constructor rejects February 29.
			new DateTime(2023, 2, 29);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			DateTime.parse("30/02/2024");
			fail();
		} catch (ParseException e) {
		}
		try {
			// Mixed "-" and "/" separators are refused rather than read as some format.
			DateTime.parse("2024-02/29");
			fail();
		} catch (ParseException e) {
		}
		try {
			// The invariant info is read-only; setters on it throw.
			DateTimeFormatInfo.getInvariantInfo().setDateSeparator(".");
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void customFormatsMapToJava() {
		DateTimeFormatInfo info = DateTimeFormatInfo.getInstance(Locale.US);
		// In a pattern, "/" and ":" become the info's date and time separators, so "dd/MM/yyyy
		// HH:mm" prints with "." and "-".
		info.setDateSeparator(".");
		info.setTimeSeparator("-");
		assertEquals("28.02.2024 23-30", date.toString("dd/MM/yyyy HH:mm", info));
		// A single "y" prints the year mod 100 without padding (2024 gives 24, 2009 gives 9), and
		// "t" prints the first letter of the AM/PM marker.
		assertEquals("24 2 28 P", date.toString("y M d t", Locale.US));
		assertEquals("9", new DateTime(2009, 1, 1).toString("y", Locale.US));
		DateTime millis = new DateTime(2024, 1, 2, 3, 4, 5, 120);
		assertEquals("05.120 05", millis.toString("ss.FFF ss.FFF", Locale.US).substring(0, 9));
		// With zero milliseconds, "FFF" prints no digits and the dot before it goes too, leaving
		// "05".
		assertEquals("05", new DateTime(2024, 1, 2, 3, 4, 5).toString("ss.FFF", Locale.US));
		// "r" is the RFC 1123 pattern; only the fixed first 16 characters are compared.
		assertEquals("Wed, 28 Feb 2024", date.toString("r", Locale.US).substring(0, 16));
	}

	@Test
	public void equalInstantsHashAlikeInEveryZone() {
		TimeZone previous = TimeZone.getDefault();
		// The default zone is changed so local and UTC times differ, and it is put back in finally
		// so later tests see the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			DateTime local = new DateTime(0L);
			DateTime utc = new DateTime(0L, DateTimeKind.Utc);
			// Two DateTimes made from the same epoch millisecond are equal, and hash alike,
			// whatever their kind.
			assertEquals(local, utc);
			assertEquals(local.hashCode(), utc.hashCode());
		} finally {
			TimeZone.setDefault(previous);
		}
	}

	@Test
	public void calendarArithmetic() {
		assertEquals(29, DateTime.daysInMonth(2024, 2));
		assertEquals(28, DateTime.daysInMonth(2023, 2));
		// Wednesday gives 3, so the week is counted from Sunday as 0.
		assertEquals(3, date.getDayOfWeek());
		assertEquals(new DateTime(2024, 3, 28, 23, 30, 0), date.addMonths(1));
		// 1.5 days is 36 hours: 23:30 on Feb 28 plus 36 h is 11:30 on Mar 1, passing through Feb
		// 29.
		assertEquals(new DateTime(2024, 3, 1, 11, 30, 0), date.addDays(1.5));
		assertEquals(new DateTime(2024, 1, 29, 23, 30, 0), date.addDays(-30.0));
		// -720 hours and -43,200 minutes are both -30 days, so all three land on Jan 29.
		assertEquals(new DateTime(2024, 1, 29, 23, 30, 0), date.addHours(-720.0));
		assertEquals(new DateTime(2024, 1, 29, 23, 30, 0), date.addMinutes(-43200.0));
		assertEquals(250, date.addSeconds(2.25).getMillisecond());
		// 23:30:00 minus 1.5 s is 23:29:58.500; fractional seconds keep their milliseconds, as in
		// 2.25 s giving 250 above.
		assertEquals(new DateTime(2024, 2, 28, 23, 29, 58, 500), date.addSeconds(-1.5));
		assertEquals(new DateTime(2024, 2, 28), date.getDate());
		assertEquals(date, DateTime.createFromTicks(date.getTicks()));
		assertTrue(date.isLessThan(date.addMinutes(1)));
		// A UTC DateTime at epoch 0 reports hour 0 whatever the default zone is.
		assertEquals(0, new DateTime(0L, DateTimeKind.Utc).getHour());
	}
}

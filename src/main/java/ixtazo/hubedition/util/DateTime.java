package ixtazo.hubedition.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * A date and time value backed by a Calendar, normally in the default time
 * zone.
 */
public final class DateTime implements Externalizable, Comparable<DateTime>{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructors that take a Calendar keep the caller's instance, so later changes to it show
	 * here.
	 */
	private java.util.Calendar calendar;

	/**
	 * Only the (millis, kind) constructor sets this; every other path leaves it Unspecified.
	 */
	private DateTimeKind dateKind = DateTimeKind.Unspecified;

	private static DateTime MinValue = new DateTime(1, 1, 1);
	private static DateTime MaxValue = new DateTime(9999, 12, 31);
	/**
	 * Shared instance: getNullDate always returns this same object.
	 */
	private static final DateTime NullDate = new DateTime(1900, 1, 1, 0, 0, 0);

	public int type = NOT_DEFINED;

	public static final int NOT_DEFINED = -1;
	public static final int DATE_TIME = 0;
	public static final int DATE = 1;
	public static final int TIME = 2;

	public static DateTime getNullDate() {
		return NullDate;
	}

	/**
	 * Creates a DateTime with the current date and time in the default time zone
	 */
	public DateTime() {
		this(Calendar.getInstance());
	}

	/**
	 * Creates a DateTime with the given time in milliseconds since January 1,
	 * 1970 GMT, and in the default time zone
	 *
	 * @param timeInMilliseconds
	 *            milliseconds since January 1, 1970 GMT,
	 */
	public DateTime(long timeInMilliseconds) {
		this.calendar = Calendar.getInstance();
		this.calendar.setTimeZone(TimeZone.getDefault());
		this.calendar.setTimeInMillis(timeInMilliseconds);
	}

	/**
	 * Creates a DateTime with the given time in milliseconds since January 1,
	 * 1970 GMT, and in the given DateTimeKind
	 *
	 * @param timeInMilliseconds
	 *            milliseconds since January 1, 1970 GMT,
	 * @param kind
	 *            the kind specifying if it is UTC, local time, or unspecified
	 */
	public DateTime(long timeInMilliseconds, DateTimeKind kind) {
		this.calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getDefault();
		if (kind == DateTimeKind.Utc) {
			// Only Utc switches the zone. Local and Unspecified both use the default zone, though
			// the kind is kept as given.
			tz = TimeZone.getTimeZone("UTC");
		}
		this.dateKind = kind;
		this.calendar.setTimeZone(tz);
		this.calendar.setTimeInMillis(timeInMilliseconds);
	}

	/**
	 * Creates a DateTime from the given calendar, switched to the default time
	 * zone
	 *
	 * @param calendar
	 *            the calendar holding the given date and time
	 */
	public DateTime(Calendar calendar) {
		this.calendar = calendar;
		// Changes the zone of the caller's calendar. The instant is kept and the field values
		// shift.
		this.calendar.setTimeZone(TimeZone.getDefault());
	}

	/**
	 * Creates a DateTime from the values of the XMLGregorianCalendar, with
	 * undefined values defaulting to January 1, 1900. The timezone of the
	 * XMLGregorianCalendar is cleared and the result is placed in the default
	 * timezone.
	 *
	 * @param xmlGregCal
	 *            the XMLGregorianCalendar being converted to DateTime
	 */
	public DateTime(XMLGregorianCalendar xmlGregCal) {

		// Clearing the timezone first makes toGregorianCalendar read the fields as default-zone
		// local time, so 10:30 stays 10:30 instead of being shifted. This also changes the
		// caller's object.
		xmlGregCal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);

		calendar = xmlGregCal.toGregorianCalendar();

		// Forces the AD era, whatever era toGregorianCalendar produced.
		calendar.set(Calendar.ERA, GregorianCalendar.AD);

		calendar.setTimeZone(TimeZone.getDefault());

		// Missing date fields default to 1900-01-01, so a time-only value such as 10:30 becomes
		// 1900-01-01 10:30.
		if (xmlGregCal.getYear() == DatatypeConstants.FIELD_UNDEFINED) {
			calendar.set(Calendar.YEAR, 1900);
		}

		if (xmlGregCal.getMonth() == DatatypeConstants.FIELD_UNDEFINED) {
			calendar.set(Calendar.MONTH, 0);
		}

		if (xmlGregCal.getDay() == DatatypeConstants.FIELD_UNDEFINED) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Creates a DateTime given the values of the different variables and in the
	 * default timezone
	 *
	 * @param year
	 * @param month
	 *            - start at 1 for January
	 * @param day
	 */
	public DateTime(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	/**
	 * Creates a DateTime given the values of the different variables and in the
	 * default timezone
	 *
	 * @param year
	 * @param month
	 *            - start at 1 for January
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public DateTime(int year, int month, int day, int hour, int minute, int second) {
		this.setDateTime(year, month, day, hour, minute, second, 0);
	}

	/**
	 * Creates a DateTime given the values of the different variables and in the
	 * default timezone
	 *
	 * @param year
	 * @param month
	 *            - start at 1 for January
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @param milliseconds
	 */
	public DateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds) {
		this.setDateTime(year, month, day, hour, minute, second, milliseconds);
	}

	private void setDateTime(int year, int month, int day, int hour, int minute, int second, int milliseconds) {
		this.calendar = Calendar.getInstance();
		this.calendar.setTimeZone(TimeZone.getDefault());
		// The month is 1-based here and 0-based in Calendar.
		this.calendar.set(year, month - 1, day, hour, minute, second);
		// set() leaves the milliseconds of the current time from getInstance, so they are set
		// explicitly.
		this.calendar.set(Calendar.MILLISECOND, milliseconds);
		// The lenient Calendar rolls invalid values over: day 30 of month 2 becomes a March date,
		// and hour 24 becomes the next day. Reading the fields back rejects such values. A local
		// time skipped by a daylight-saving change fails the second check.
		if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month - 1
				|| calendar.get(Calendar.DATE) != day) {
			throw new IllegalArgumentException("Invalid DateTime representation");
		}

		if (calendar.get(Calendar.HOUR_OF_DAY) != hour || calendar.get(Calendar.MINUTE) != minute
				|| calendar.get(Calendar.SECOND) != second || calendar.get(Calendar.MILLISECOND) != milliseconds) {

			throw new IllegalArgumentException("Invalid DateTime representation");
		}
	}

	/**
	 * Creates a DateTime with the instant of the given Date in the default
	 * timezone, unless it is null, and then performs the equivalent of creating
	 * DateTime(1900, 1, 1)
	 *
	 * @param date
	 */
	public DateTime(Date date) {
		if (date == null) {
			// Null gives a value equal to the null date, but a new instance.
			setDateTime(1900, 1, 1, 0, 0, 0, 0);
		} else {
			this.calendar = Calendar.getInstance();
			this.calendar.setTimeZone(TimeZone.getDefault());
			this.calendar.setTime(date);
		}
	}

	public long getTicks() {
		// Ticks are 100-ns units counted from 1970: 1500 ms gives 15,000,000.
		return calendar.getTimeInMillis() * 10000;
	}

	public long getTimeInMillis() {
		return this.calendar.getTimeInMillis();
	}

	public int getYear() {
		return this.calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return this.calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return this.calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return this.calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return this.calendar.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return this.calendar.get(Calendar.SECOND);
	}

	public int getDayOfYear() {
		return this.calendar.get(Calendar.DAY_OF_YEAR);
	}

	public DateTimeKind getKind() {
		return this.dateKind;
	}

	private DateTime add(int field, int value) {

		// Works on a clone so this value is unchanged. The result is in the default zone with
		// Unspecified kind.
		Calendar calendarCopy = (Calendar) this.calendar.clone();

		calendarCopy.add(field, value);

		return new DateTime(calendarCopy);
	}

	public DateTime add(TimeSpan timespan) {

		Calendar calendarCopy = (Calendar) this.calendar.clone();

		// Each unit is added separately and days are calendar days, so across a daylight-saving
		// change a day can add 23 or 25 hours.
		calendarCopy.add(Calendar.MILLISECOND, timespan.getMilliseconds());
		calendarCopy.add(Calendar.SECOND, timespan.getSeconds());
		calendarCopy.add(Calendar.MINUTE, timespan.getMinutes());
		calendarCopy.add(Calendar.HOUR, timespan.getHours());
		calendarCopy.add(Calendar.DAY_OF_MONTH, timespan.getDays());

		return new DateTime(calendarCopy);

	}

	public DateTime subtract(TimeSpan timespan) {

		Calendar calendarCopy = (Calendar) this.calendar.clone();

		calendarCopy.add(Calendar.MILLISECOND, -timespan.getMilliseconds());
		calendarCopy.add(Calendar.SECOND, -timespan.getSeconds());
		calendarCopy.add(Calendar.MINUTE, -timespan.getMinutes());
		calendarCopy.add(Calendar.HOUR, -timespan.getHours());
		calendarCopy.add(Calendar.DAY_OF_MONTH, -timespan.getDays());

		return new DateTime(calendarCopy);
	}

	public DateTime addYears(int value) {
		return this.add(Calendar.YEAR, value);
	}

	public DateTime addMonths(int value) {
		return this.add(Calendar.MONTH, value);
	}

	public DateTime addDays(double value) {
		// The offset is truncated to whole milliseconds in a long, so spans of any length fit.
		return new DateTime(this.calendar.getTimeInMillis() + (long) (value * 86400000));
	}

	public DateTime addDays(int value) {
		return this.add(Calendar.DAY_OF_MONTH, value);
	}

	public DateTime addHours(int value) {
		return this.add(Calendar.HOUR_OF_DAY, value);
	}

	public DateTime addHours(double value) {
		return new DateTime(this.calendar.getTimeInMillis() + (long) (value * 3600000));
	}

	public DateTime addMinutes(int value) {
		return this.add(Calendar.MINUTE, value);
	}

	public DateTime addMinutes(double value) {
		return new DateTime(this.calendar.getTimeInMillis() + (long) (value * 60000));
	}

	public DateTime addSeconds(double value) {

		// Whole seconds and the fraction are added separately so sub-second parts survive: 2.25
		// adds 2 s and 250 ms, -1.5 adds -1 s and -500 ms.
		double intPart = (long) value;
		double decPart = value % 1;

		Calendar calendarCopy = (Calendar) this.calendar.clone();

		calendarCopy.add(Calendar.SECOND, (int) intPart);
		calendarCopy.add(Calendar.MILLISECOND, (int) (decPart * 1000));

		return new DateTime(calendarCopy);

	}

	public DateTime addMilliseconds(int value) {
		return this.add(Calendar.MILLISECOND, value);
	}

	public DateTime getDate() {

		Calendar calendarCopy = (Calendar) this.calendar.clone();

		calendarCopy.set(Calendar.HOUR_OF_DAY, 0);
		calendarCopy.set(Calendar.MINUTE, 0);
		calendarCopy.set(Calendar.SECOND, 0);
		calendarCopy.set(Calendar.MILLISECOND, 0);

		return new DateTime(calendarCopy);
	}

	public int getDayOfWeek() {
		// DAY_OF_WEEK counts 1 for Sunday, so this gives 0 for Sunday through 6 for Saturday.
		return this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * @return the current date/time in the default time zone
	 */
	public static DateTime getNow() {
		return new DateTime(Calendar.getInstance());
	}

	public static DateTime getToday() {
		// Midnight of the current day in the default zone.
		java.util.Calendar today = Calendar.getInstance();

		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		return new DateTime(today);
	}

	/**
	 * Computes the difference between this DateTime and otherDate, returning a
	 * TimeSpan of this minus otherDate.
	 *
	 * @param otherDate
	 * @return the difference as a TimeSpan
	 */
	public TimeSpan subtract(DateTime otherDate) {
		// Positive when this is later than otherDate.
		return TimeSpan
				.fromMilliseconds(this.calendar.getTimeInMillis() - otherDate.calendar.getTimeInMillis());
	}

	@Override
	public String toString() {
		return this.toString(DateTimeFormatInfo.getCurrentInfo());
	}

	public String toString(Locale locale) {
		return this.toString(DateTimeFormatInfo.getInstance(locale));
	}

	public String toString(DateTimeFormatInfo dateTimeFormatInfo) {
		return this.toString("G", dateTimeFormatInfo);
	}

	public String toString(String format) {
		return this.toString(format, DateTimeFormatInfo.getCurrentInfo());

	}

	public String toString(String format, Locale locale) {
		return this.toString(format, DateTimeFormatInfo.getInstance(locale));
	}

	public String toString(String format, DateTimeFormatInfo dateTimeFormatInfo) {
		return dateTimeFormatInfo.format(format, this);
	}

	public Date toDate() {
		return calendar.getTime();
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		// Externalizable needs the public no-arg constructor, which builds a default-zone
		// calendar. Only its instant is overwritten here, so the kind is not restored.
		this.calendar.setTimeInMillis(input.readLong());
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Only the instant is written; zone and kind are lost.
		output.writeLong(this.calendar.getTimeInMillis());
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj instanceof DateTime) {
			// Equality is by instant only; zone and kind are ignored.
			if (this.calendar.getTimeInMillis() == ((DateTime) obj).calendar.getTimeInMillis()) {
				return true;
			}
			return false;
		}

		return false;
	}

	public static boolean equals(DateTime dt1, DateTime dt2) {
		// Two nulls are equal; a single null is not.
		if ((dt1 == null) || (dt2 == null)) {
			if (dt1 == dt2) {
				return true;
			}
			return false;
		}

		return dt1.equals(dt2);
	}

	public static DateTime parse(String source) throws ParseException {
		return (new DateTimeFormatInfo()).parse(source);
	}

	public static DateTime parse(String source, String format, Locale locale) throws ParseException {

		// The result is in the default zone, and text that doesn't match throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat(format, locale);

		return new DateTime(sdf.parse(source));
	}

	@Override
	public int compareTo(DateTime o) {
		long diff = this.calendar.getTimeInMillis() - o.calendar.getTimeInMillis();
		if (diff > 0) {
			return 1;
		}
		if (diff < 0) {
			return -1;
		}
		return 0;
	}

	@Override
	public int hashCode() {
		// From the instant alone, as equals compares, so equal values in other zones hash alike.
		return Long.hashCode(this.calendar.getTimeInMillis());
	}

	public Calendar getCalendar() {
		// Returns a copy so callers can't change this value.
		return (Calendar) this.calendar.clone();
	}

	public XMLGregorianCalendar getXMLGregorianCalendar(QName fields) {

		DatatypeFactory factory = null;
		try {
			factory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new RuntimeException(e);
		}
		XMLGregorianCalendar xmlGregCal =
				factory.newXMLGregorianCalendar((GregorianCalendar) this.calendar.clone());

		// Only the DATE and TIME constants, compared by reference, drop fields. Any other name
		// keeps both date and time.
		if (fields == DatatypeConstants.DATE) {
			xmlGregCal.setHour(DatatypeConstants.FIELD_UNDEFINED);
			xmlGregCal.setMinute(DatatypeConstants.FIELD_UNDEFINED);
			xmlGregCal.setSecond(DatatypeConstants.FIELD_UNDEFINED);
			xmlGregCal.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);

		} else if (fields == DatatypeConstants.TIME) {
			xmlGregCal.setYear(DatatypeConstants.FIELD_UNDEFINED);
			xmlGregCal.setMonth(DatatypeConstants.FIELD_UNDEFINED);
			xmlGregCal.setDay(DatatypeConstants.FIELD_UNDEFINED);
		}
		// The offset is always left out, so the XML value is a local time with no zone.
		xmlGregCal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);

		return xmlGregCal;
	}

	public static DateTime getMinValue() {
		return MinValue;
	}

	public static DateTime getMaxValue() {
		return MaxValue;
	}

	/**
	 * Returns the number of days for the specified month and year
	 *
	 * @param year
	 *            The Year
	 * @param month
	 *            The month, starting at 1 for January
	 * @return the number of days in the month
	 */
	public static int daysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// day 0 of the following (zero-based) month is the last day of the
		// requested month
		cal.set(year, month, 0);
		// Month 2 gives 28 or 29, depending on the year.
		return cal.getActualMaximum(Calendar.DATE);
	}

	public boolean isLessThan(DateTime other) {
		// compareTo returns only -1, 0 or 1, so testing for -1 is enough.
		if (this.compareTo(other) == -1) {
			return true;
		}
		return false;
	}

	public boolean isGreaterThan(DateTime o2) {
		if (this.compareTo(o2) == 1) {
			return true;
		}
		return false;
	}

	public TimeSpan getTimeOfDay() {
		return new TimeSpan(this.getHour(), this.getMinute(), this.getSecond());
	}

	public DateTime toLocalTime() {
		// Shares this calendar rather than copying it, so both values change together.
		return new DateTime(this.calendar);
	}

	public int getMillisecond() {
		return this.calendar.get(Calendar.MILLISECOND);
	}

	/* The kind is ignored; the result is in the default time zone. */
	public static DateTime specifyKind(DateTime dateTime, DateTimeKind dateTimeKind) {
		// Also shares the calendar with dateTime.
		return new DateTime(dateTime.calendar);
	}

	public static DateTime getDateTime(Object columnValue, OSResultSet rs, int columnIndex)
			throws SQLException, ParseException {
		// DateTime values pass through and strings are parsed, with empty text giving the null
		// date. Anything else is read again from the result set column.
		if (columnValue instanceof DateTime) {
			return (DateTime) columnValue;
		}

		if (columnValue instanceof String) {
			return ConvertUtils.toDateTime(columnValue);
		}

		return rs.getDate(columnIndex);
	}

	public static DateTime getUtcNow() {
		DateTime result = new DateTime();
		// The no-arg constructor's local calendar is replaced by a GMT one. The instant is the
		// same, the fields are in GMT, and the kind is still Unspecified.
		result.calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		return result;
	}

	public static DateTime createFromTicks(long ticks) {
		// The inverse of getTicks. Sub-millisecond ticks are dropped: 15,009,999 gives 1500 ms.
		return new DateTime(ticks / 10000);
	}

	public static DateTime createFromTicks(long ticks, DateTimeKind kind) {
		return new DateTime(ticks / 10000, kind);
	}
}

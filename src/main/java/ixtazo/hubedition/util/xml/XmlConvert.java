/*
 * Converts XML text values to Java types. Booleans accept only the four literals 1, true, 0 and
 * false, doubles also accept INF and -INF, and integers go through the standard Java parsers.
 */
package ixtazo.hubedition.util.xml;

import java.math.BigDecimal;

import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.GUID;
import ixtazo.hubedition.util.NumberFormatInfo;
import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TimeSpan;

public class XmlConvert {
	public static boolean toBoolean(String s) {
		// Trimming first lets " true " parse as true.
		s = s.trim();

		if(StringUtils.equals(s, "1")
			|| StringUtils.equals(s, "true")) return true;

		if(StringUtils.equals(s, "0")
			|| StringUtils.equals(s, "false")) return false;

		// Any other text, including an empty string after trimming, ends here.
		throw new IllegalArgumentException("Wrong format '" + s + "' is not boolean value");
	}

    public static BigDecimal toDecimal(String s) {

        // Parsing is left to a new NumberFormatInfo; the text is not trimmed here.
        NumberFormatInfo nfi = new NumberFormatInfo();
        return nfi.parse(s);
    }

	public static double toDouble(String s) {
		s = s.trim();

		// These spellings are checked first because Double.parseDouble rejects "INF".
		if (StringUtils.equals(s, "-INF"))
			return Double.NEGATIVE_INFINITY;
		if (StringUtils.equals(s, "INF"))
			return Double.POSITIVE_INFINITY;

        double d = Double.parseDouble(s);
        // Negative zero compares equal to 0.0, so the leading minus sign is the only way to tell
        // it apart here.
        if (d == 0.0 && (s.charAt(0) == '-')) {
            // a negative zero is returned as positive zero
            return 0.0;
        }
        return d;
    }

	public static GUID toGuid(String s) {
		return new GUID(s);
	}

	public static int toInt32(String s) {
		// Only this integer parser trims; toInt64, toUInt64 and toUInt32 throw
		// NumberFormatException on surrounding spaces.
		return Integer.parseInt(s.trim());
	}

	public static long toInt64(String s) {
		return Long.parseLong(s);
	}

	public static float toSingle(String s) {
		throw new UnsupportedOperationException();
	}

	public static TimeSpan toTimeSpan(String s) {
		throw new UnsupportedOperationException();
	}

	public static DateTime toDateTime (String s, XmlDateTimeSerializationMode m) {
		throw new UnsupportedOperationException();
	}

	public static long toUInt64(String s) {
		return Long.parseLong(s);
	}

	public static int toUInt32(String s) {
		return Integer.parseInt(s);
	}

	public static String verifyNCName (String name) {
		return name;
	}
	
	public static String toString(DateTime dt, XmlDateTimeSerializationMode dtsm) {
		throw new UnsupportedOperationException();
	}
}

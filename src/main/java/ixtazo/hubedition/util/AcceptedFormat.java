/*
 * Matches a date-time string against one regex and, on a match, returns the format string with its
 * placeholder separators replaced by the ones the input used. getFormat reads the date and time
 * separators through checkSeparator, and a null from either rejects the input.
 */
package ixtazo.hubedition.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AcceptedFormat {
    Pattern pattern;
    String format;
    int[] dateSeparatorPos;
    int[] timeSeparatorPos;

    public AcceptedFormat(String pattern, String format, int[] dateSeparatorPos, int[] timeSeparatorPos) {
        this.pattern = Pattern.compile(pattern);
        this.format = format;
        this.dateSeparatorPos = dateSeparatorPos;
        this.timeSeparatorPos = timeSeparatorPos;
    }

    public String getFormat(String dateTime) {
        Matcher matcher = pattern.matcher(dateTime);
        if (matcher.matches()) {
            String dateSeparator = checkSeparator(matcher, dateSeparatorPos, DateTimeFormatInfo.defDateSeparator);
            String timeSeparator = checkSeparator(matcher, timeSeparatorPos, DateTimeFormatInfo.defTimeSeparator);
            if (dateSeparator != null && timeSeparator != null)
                return format
                        .replaceAll(DateTimeFormatInfo.defDateSeparator, dateSeparator)
                        .replaceAll(DateTimeFormatInfo.defTimeSeparator, timeSeparator);
        }
        return null;
    }

    /**
     * Every group listed in separatorPos must capture the same text, or null comes back. With an
     * empty list the default is returned unchanged. For example, groups "/" and "/" give "/", but
     * "/" and "-" give null.
     */
    private String checkSeparator(Matcher m, int[] separatorPos, String defaultSeparator) {
        String separator = defaultSeparator;
        for (int i=0; i < separatorPos.length; i++) {
            if (i == 0) separator = m.group(separatorPos[i]);
            if (!separator.equals(m.group(separatorPos[i]))) return null;
        }
        return separator;
    }
}

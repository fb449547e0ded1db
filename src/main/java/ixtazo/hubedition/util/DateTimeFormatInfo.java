/*
 * Parses date strings against an ordered table of regex-guarded patterns and formats DateTime
 * values from C#-style format strings. Parsing copies the shared table under the class lock and
 * walks it in order. Each entry that accepts the input gets a non-lenient SimpleDateFormat from a
 * caller-supplied mapper, and the first successful parse is returned as a DateTime. Formatting
 * sends one-letter standard formats to locale DateFormat styles and converts any other pattern to
 * a SimpleDateFormat pattern carrying #-delimited markers, which are stripped from the formatted
 * text afterwards. Each instance holds a locale and date and time separators; read-only instances
 * reject separator changes.
 */
package ixtazo.hubedition.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import ixtazo.hubedition.util.delegates.Func;

public class DateTimeFormatInfo
{
    /**
     * Shared by every getInvariantInfo caller; it is read-only, so the separator setters on it
     * throw IllegalStateException.
     */
    private static DateTimeFormatInfo INVARIANT = new DateTimeFormatInfo(Locale.ROOT, true);
    private Locale locale;
    private boolean readonly = false;
    static String defDateSeparator = "/";
    static String defTimeSeparator = ":";
    String dateSeparator = "/";
    String timeSeparator = ":";

    /**
     * Tried in order, and the first entry that both matches and parses wins, so entries with more
     * fields come before those with fewer.
     */
    static AcceptedFormat[] acceptedFormats = null;
    static String fourDig;
    static String doubleDig;
    static String sep;
    static String wSpace;
    static String fullTime;
    static String shortTime;
    static
    {
        fourDig = "\\d{4}";
        doubleDig = "\\d{1,2}";
        // Each sep is a capturing group, so in a date-and-time pattern groups 1 and 2 sit in the
        // date and 3 and 4 in the time, the numbers passed in the two int arrays.
        sep = "(.)";
        wSpace = "\\s+";
        fullTime = doubleDig + sep + doubleDig + sep + doubleDig;
        shortTime = doubleDig + sep + doubleDig;
        // Entry 0 is the replaceable default format (see setDefaultDateTimeFormat)
        acceptedFormats = new AcceptedFormat[]{
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig + wSpace + fullTime, "dd/MM/yyyy HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig + wSpace + fullTime, "dd/MM/yyyy HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig + wSpace + fullTime, "dd-MM-yyyy HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig + wSpace + fullTime, "yyyy/MM/dd HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig + wSpace + fullTime, "yyyy-MM-dd HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig + wSpace + fullTime, "yyyy.MM.dd HH:mm:ss", new int[]{1,2}, new int[]{3,4}),
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig + wSpace + shortTime, "dd/MM/yyyy HH:mm", new int[]{1,2}, new int[]{3}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig + wSpace + shortTime, "yyyy/MM/dd HH:mm", new int[]{1,2}, new int[]{3}),
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig, "dd/MM/yyyy", new int[]{1,2}, new int[]{}),
              new AcceptedFormat(doubleDig + sep+doubleDig +sep+fourDig, "dd-MM-yyyy", new int[]{1,2}, new int[]{}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig, "yyyy/MM/dd", new int[]{1,2}, new int[]{}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig, "yyyy-MM-dd", new int[]{1,2}, new int[]{}),
              new AcceptedFormat(fourDig + sep+doubleDig +sep+doubleDig, "yyyy.MM.dd", new int[]{1,2}, new int[]{}),
              new AcceptedFormat(fullTime, "HH:mm:ss", new int[]{}, new int[]{1,2}),
              new AcceptedFormat(shortTime, "HH:mm", new int[]{}, new int[]{1}),
        };
    }

    private DateTimeFormatInfo(Locale locale, boolean readonly)
    {
        this.locale = locale;
        this.readonly = readonly;
    }

    private void checkReadOnly()
    {
        if (readonly)
            throw new IllegalStateException("The DateTimeFormatInfo object is read-only.");
    }

    /**
     * Works on a clone, so a concurrent setDefaultDateTimeFormat cannot change entries mid-loop.
     * Any exception from an entry, including one thrown by the mapper, is swallowed and the next
     * entry is tried. Only when none succeeds does it throw ParseException at offset 0. The
     * Calendar is created with the default time zone and locale.
     */
    private DateTime parse(String toParse, Func.Func1_Lambda<String, SimpleDateFormat> mapper) throws ParseException
    {
        AcceptedFormat[] formats;
        synchronized (DateTimeFormatInfo.class)
        {
            formats = acceptedFormats.clone();
        }

        for (int i = 0; i < formats.length; i++)
        {
            try
            {
                String jdf = formats[i].getFormat(toParse);
                if (jdf == null)
                    continue;
                SimpleDateFormat sdf = mapper.execute(jdf);
                sdf.setLenient(false);
                Date date = parseDateTentative(toParse, sdf);
                Calendar toRet = Calendar.getInstance();
                toRet.setTime(date);
                return new DateTime(toRet);
            }
            catch (Exception ex)
            {
            }
        }
        throw new ParseException("Could not find pattern for date " + toParse, 0);
    }

    /**
     * Runs under the same class lock that parse uses for its copy. The regex must capture the date
     * separators as groups 1 and 2 and the time separators as 3 and 4. Entry 1 starts as a
     * duplicate of entry 0, so the built-in dd/MM/yyyy HH:mm:ss shape still parses after entry 0
     * is replaced.
     */
    public static synchronized void setDefaultDateTimeFormat(String jFormat, String regexPattern)
    {
        acceptedFormats[0] = new AcceptedFormat(regexPattern, jFormat, new int[]{1, 2}, new int[]{3, 4});
    }

    public void setDateSeparator(String dateSeparator)
    {
        checkReadOnly();
        this.dateSeparator = dateSeparator;
    }

    public void setTimeSeparator(String timeSeparator)
    {
        checkReadOnly();
        this.timeSeparator = timeSeparator;
    }

    public DateTimeFormatInfo()
    {
        this(Locale.ROOT, false);
    }

    /**
     * Caches each distinct custom format string's conversion, so innerConvertCSharpFormatToJava
     * runs once per pattern.
     */
    private static ConcurrentHashMap<String, String> cSharpFormatToJava = new ConcurrentHashMap<>();

    private static String convertCSharpFormatToJava(String csharpFormat)
    {
        return cSharpFormatToJava.computeIfAbsent(csharpFormat, (String x) -> innerConvertCSharpFormatToJava(x));
    }

    private static String innerConvertCSharpFormatToJava(String csharpFormat)
    {
        // Turns C# specifiers into SimpleDateFormat letters and tags the ones Java cannot express
        // with quoted markers: F becomes #'S'#S, so the output holds the literal #S# before the
        // digits, and single y, t and z get similar markers. Literal % and # gain a leading #, and
        // an escaped backslash is parked as #'\'# so the later escape steps skip it. Order
        // matters: dddd before ddd, .FFF before FFF before FF before F, zzz before zz before z.
        // Finally a backslash-escaped character becomes a quoted literal, so \h turns into 'h'.
        return csharpFormat.replace("\\\\", "#'\\'#")
                .replaceAll("(?<!\\\\)(%|#)", "#$1")
                .replaceAll("(?<!\\\\)dddd", "EEEE")
                .replaceAll("(?<!\\\\)ddd", "EEE")
                .replaceAll("(?<!\\\\)gg*", "GG")
                .replaceAll("(?<!\\\\)\\.FFF", ".#'SSS'#SSS")
                .replaceAll("(?<!\\\\)FFF", "#'SSS'#SSS")
                .replaceAll("(?<!\\\\)\\.FF", ".#'SS'#SS")
                .replaceAll("(?<!\\\\)FF", "#'SS'#SS")
                .replaceAll("(?<!\\\\)\\.F", ".#'S'#S")
                .replaceAll("(?<!\\\\)F", "#'S'#S")
                .replaceAll("(?<!\\\\)f", "S")
                .replaceAll("(?<![\\\\y])y(?!y)", "#'y'#yy")
                .replaceAll("(?<![\\\\t])t(?!t)", "a#'a'#")
                .replaceAll("(?<!\\\\)tt", "a")
                .replaceAll("(?<!\\\\)zzz", "#'XXX'#XXX")
                .replaceAll("(?<!\\\\)zz", "#'XX'#X")
                .replaceAll("(?<!\\\\)z", "#'X'#X")
                .replace("##'\\'##", "\\\\")
                .replaceAll("\\\\(.)", "'$1'")
                .replaceAll("(?:'(''))|('')", "$1");
    }

    /**
     * Removes the converted pattern's markers to emulate C# trimming. A year ending in 07 under y
     * gives #y#07, and dropping #y#0 leaves 7. The t specifier gives PM#a#, and dropping M#a#
     * leaves P. A zero fraction such as .#SSS#000 vanishes with its dot, while .#SSS#123 keeps
     * .123. An offset #X#+05 becomes +5 and a UTC Z becomes +0. The last step turns ## back into a
     * literal #.
     */
    private static String adjustCSharpFormatResultToJava(DateTime dateTime, String dateString)
    {
        return dateString.replace("#%", "")
                .replace("#y#0", "").replace("#y#", "")
                .replace("M#a#", "")
                .replace("#X#+0", "+")
                .replace("#X#-0", "-")
                .replace("#X#Z", "+0")
                .replace("#X#", "")
                .replace("#XX#Z", "+00")
                .replace("#XX#", "")
                .replace("#XXX#Z", "+00:00")
                .replace("#XXX#", "")
                .replace(".#SSS#000", "")
                .replace("#SSS#000", "")
                .replace("#SSS#", "")
                .replace(".#SS#00", "")
                .replace("#SS#00", "")
                .replace("#SS#", "")
                .replace(".#S#0", "")
                .replace("#S#0", "")
                .replace("#S#", "")
                .replace("##", "#");
    }

    /**
     * One-letter C# standard formats pick locale DateFormat styles, and r or R gives a fixed GMT
     * pattern; any other string is treated as a custom pattern. Afterwards every / and : in the
     * output, including those from quoted literals or locale patterns, is replaced by dateSp and
     * timeSp. These are replaceAll replacement strings, so a $ or \ in them is interpreted.
     */
    private static String format(String format, DateTime date, Locale loc, String dateSp, String timeSp)
    {
        DateFormat netFormat = null;
        if (format.equals("d"))
        {
            netFormat = DateFormat.getDateInstance(DateFormat.SHORT, loc);
        }
        else if (format.equals("D"))
        {
            netFormat = DateFormat.getDateInstance(DateFormat.FULL, loc);
        }
        else if (format.equals("f"))
        {
            netFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, loc);
        }
        else if (format.equals("F"))
        {
            netFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, loc);
        }
        else if (format.equals("g"))
        {
            netFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, loc);
        }
        else if (format.equals("G"))
        {
            netFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, loc);
        }
        else if (format.equals("t"))
        {
            netFormat = DateFormat.getTimeInstance(DateFormat.SHORT, loc);
        }
        else if (format.equals("T"))
        {
            netFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc);
        }
        else if (format.equalsIgnoreCase("r"))
        {
            netFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH':'mm':'ss 'GMT'", loc);
            netFormat.setTimeZone(TimeZone.getTimeZone(""));
        }
        String dateToRet;
        if (netFormat == null)
        {
            dateToRet = adjustCSharpFormatResultToJava(date, new SimpleDateFormat(convertCSharpFormatToJava(format), loc).format(date.toDate()));
        }
        else
        {
            dateToRet = netFormat.format(date.toDate());
        }
        return dateToRet.replaceAll(defDateSeparator, dateSp)
                .replaceAll(defTimeSeparator, timeSp);
    }

    /**
     * Tries a strict parse in the formatter's own zone first. On failure, a strict parse in UTC
     * must succeed, which confirms the fields are valid, before a lenient parse in the original
     * zone is accepted. This admits wall-clock times invalid only in that zone, such as one
     * skipped by a daylight-saving jump, without letting leniency roll over input like month 13.
     * The finally block leaves sdf non-lenient in its original zone, which matters because
     * parse(String) reuses one formatter.
     */
    public static Date parseDateTentative(String date, SimpleDateFormat sdf) throws ParseException
    {
        sdf.setLenient(false);
        Date toRet = null;
        try
        {
            toRet = sdf.parse(date);
        }
        catch (ParseException ex)
        {
            TimeZone tz = sdf.getTimeZone();
            try
            {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                sdf.parse(date); // must parse strictly in UTC before retrying leniently
                sdf.setLenient(true);
                sdf.setTimeZone(tz);
                toRet = sdf.parse(date);
            }
            catch (ParseException pex)
            {
                throw pex;
            }
            finally
            {
                sdf.setLenient(false);
                sdf.setTimeZone(tz);
            }
        }
        return toRet;
    }

    /**
     * Format dateTime with pattern. Single-letter C# standard date/time formats are recognized;
     * any other pattern is interpreted as a C# custom date/time format.
     */
    public String format(String pattern, DateTime obj)
    {
        return format(pattern, obj, locale, dateSeparator, timeSeparator);
    }

    @Deprecated
    public String format(String pattern, DateTime obj, Locale loc)
    {
        return format(pattern, obj, loc, dateSeparator, timeSeparator);
    }

    /**
     * Reuses one default-locale SimpleDateFormat, re-patterned for each entry, so the instance
     * locale plays no part here.
     */
    public DateTime parse(String source) throws ParseException
    {
        SimpleDateFormat formatter = new SimpleDateFormat();
        return this.parse(source, (String x) -> {
            formatter.applyPattern(x);
            return formatter;
        });
    }

    public DateTime parse(String source, Locale loc) throws ParseException
    {
        return this.parse(source, (String x) -> {
            return new SimpleDateFormat(x, loc);
        });
    }

    public static DateTimeFormatInfo getInvariantInfo()
    {
        return INVARIANT;
    }

    /**
     * Returns a new read-only instance on each call, whereas getInstance returns a writable one.
     */
    public static DateTimeFormatInfo getCurrentInfo()
    {
        return new DateTimeFormatInfo(LocaleUtils.getDefaultLocale(), true);
    }

    public static DateTimeFormatInfo getInstance(Locale locale)
    {
        return new DateTimeFormatInfo(locale, false);
    }
}

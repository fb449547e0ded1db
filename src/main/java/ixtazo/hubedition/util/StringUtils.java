package ixtazo.hubedition.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import ixtazo.hubedition.util.delegates.Func;

/**
 * Static string helpers. Unless a method checks for null itself, a null string argument throws
 * NullPointerException.
 */
public class StringUtils {
	/**
	 * Platform line separator read once at class load, so it is not always "\n".
	 */
	public static final String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
	
	/**
	 * Builds an alternation regex with each element quoted so metacharacters match literally, e.g.
	 * {',', '.'} gives "(\Q,\E)|(\Q.\E)". A null or empty array yields "\W", so splitting then
	 * happens on any non-word character.
	 */
	private static String stringRegExpFromArray(Object arr, final Func.Func1_Lambda<Object, String> f) {
		if (arr == null || Array.getLength(arr) == 0) {
			return "\\W"; //$NON-NLS-1$
		}
		
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < Array.getLength(arr); i++ ) {
			if (sb.length() > 0)
				sb.append('|');
			
			sb.append('(').append(escapeRegExp(f.execute(Array.get(arr, i)))).append(')');
		}
		return sb.toString();
	}
	
	private static String stringRegExpFromCharArray(char[] arr) {
		return stringRegExpFromArray(arr, new Func.Func1_Lambda<Object, String>() {
			public String executeImplLambda(Object param) {
				return ((Character)param).toString();
			}
		});
	}
	
	private static String stringRegExpFromStringArray(String[] arr) {
		return stringRegExpFromArray(arr, new Func.Func1_Lambda<Object, String>() {
			public String executeImplLambda(Object param) {
				return (String) param;
			}
		});
	}

	/**
	 * Picks the locale used to lowercase both sides for a case-insensitive compare. Null means
	 * callers compare case-sensitively. Any value not listed maps to null, and a null comparison
	 * throws NullPointerException from the switch.
	 */
	private static Locale getLocaleForComparison(StringComparison comparison) {
		switch (comparison) {
			case CurrentCultureIgnoreCase:
				return LocaleUtils.getDefaultLocale();
			case InvariantCultureIgnoreCase:
				return Locale.ROOT;
			case OrdinalIgnoreCase:
				return Locale.ENGLISH;
			default:
				return null;
		}
	}

	/**
	 * Pads left the given string by adding whitespace to it until
	 * it reaches totalWidth characters.
	 * 
	 * <p>
	 * The string won't be cut even if it has more than totalWidth characters.
	 * </p>
	 * 
	 * @param str String to pad
	 * @param totalWidth The total width of the string, after padding it (the final desired number of characters).
	 * @return Padded string
	 */
	public static String padLeft(String str, int totalWidth) {
		return padLeft(str, totalWidth, ' ');
	}
	
	/**
	 * Pads left the given string by adding characters to it until
	 * it reaches totalWidth characters.
	 * 
	 * <p>
	 * The string won't be cut even if it has more than totalWidth characters.
	 * </p>
	 * 
	 * @param str String to pad
	 * @param totalWidth The total width of the string, after padding it (the final desired number of characters).
	 * @param paddingChar Character to use in the padding
	 * @return Padded string
	 */
	public static String padLeft(String str, int totalWidth, char paddingChar) {
		// str must not be null. A string already at or past totalWidth is returned unchanged,
		// never cut, e.g. padLeft("ab", 5, '0') gives "000ab".
		int padLength = totalWidth - str.length();
		if (padLength <= 0) {
			return str;
		}
		
		return createLeftPad(padLength, paddingChar, str);
	}

	/**
	 * Pads right the given string by adding whitespace to it until
	 * it reaches totalWidth characters.
	 * 
	 * <p>
	 * The string won't be cut even if it has more than totalWidth characters.
	 * </p>
	 * 
	 * @param str String to pad
	 * @param totalWidth The total width of the string, after padding it (the final desired number of characters).
	 * @return Padded string
	 */
	public static String padRight(String str, int totalWidth) {
		return padRight(str, totalWidth, ' ');
	}
	
	/**
	 * Pads right the given string by adding characters to it until
	 * it reaches totalWidth characters.
	 * 
	 * <p>
	 * The string won't be cut even if it has more than totalWidth characters.
	 * </p>
	 * 
	 * @param str String to pad
	 * @param totalWidth The total width of the string, after padding it (the final desired number of characters).
	 * @param paddingChar Character to use in the padding
	 * @return Padded string
	 */
	public static String padRight(String str, int totalWidth, char paddingChar) {
		// Same rule as padLeft, e.g. padRight("ab", 5, '0') gives "ab000".
		int padLength = totalWidth - str.length();
		if (padLength <= 0) {
			return str;
		}
		
		return createRightPad(padLength, paddingChar, str);
	}


	/**
	 * Cached space strings for lengths 1 to 39. Slot 0 stays null and is never read, since callers
	 * only pad by a positive length.
	 */
	static String[] commonPads = new String[40];
	static {
		for (int i = 1; i < commonPads.length; i++) {
			StringBuilder sb = new StringBuilder(i);
			for (int j = 0; j < i; j++) {
				sb.append(' ');
			}
			commonPads[i] = sb.toString();
		}
	}
	
	private static String createLeftPad(int length, char paddingChar, String str) {
		StringBuilder sb = new StringBuilder(length + str.length());
		
		// The cache serves only space padding shorter than 40. Any other character or length is
		// appended one char at a time.
		if (paddingChar == ' ' && length < commonPads.length) {
			return sb.append(commonPads[length]).append(str).toString();
		} else {
			for (int i = 0; i < length; i++) {
				sb.append(paddingChar);
			}
		}
		
		return sb.append(str).toString();
	}
	
	private static String createRightPad(int length, char paddingChar, String str) {
		StringBuilder sb = new StringBuilder(length + str.length()).append(str);
		
		if (paddingChar == ' ' && length < commonPads.length) {
			return sb.append(commonPads[length]).toString();
		} else {
			for (int i = 0; i < length; i++) {
				sb.append(paddingChar);
			}
		}
		
		return sb.toString();
	}
	

	/**
	 * Trims a string.
	 * 
	 * Removes all leading and ending characters that are equal
	 * to ch. 
	 * 
	 * @param str
	 * @param ch
	 * @return A new string with the characters ch removed
	 */
	public static String trim(String str, char ch) {
		// An all-ch string gives "", because the second loop stops at firstNonSpaceIndex. Example:
		// trim("xxabxx", 'x') gives "ab".
		int firstNonSpaceIndex = 0;
		int len = str.length();

		while (firstNonSpaceIndex < len && str.charAt(firstNonSpaceIndex) == ch)
			firstNonSpaceIndex++;

		int lastNonSpaceIndex = len - 1;

		while (lastNonSpaceIndex >= firstNonSpaceIndex
				&& str.charAt(lastNonSpaceIndex) == ch)
			lastNonSpaceIndex--;

		return str.substring(firstNonSpaceIndex, lastNonSpaceIndex + 1);
	}

	/**
	 * Trims a string from the left.
	 * 
	 * Removes all leading characters that are equal
	 * to ch. 
	 * 
	 * @param str
	 * @param ch
	 * @return A new string with the characters ch removed
	 */
	public static String trimStart(String str, char ch) {
		int firstNonSpaceIndex = 0;
		int len = str.length();

		while (firstNonSpaceIndex < len && str.charAt(firstNonSpaceIndex) == ch)
			firstNonSpaceIndex++;

		return str.substring(firstNonSpaceIndex);
	}

	public static String trimStart(String str) {
		int firstNonSpaceIndex = 0;
		int len = str.length();

		// Whitespace here follows Character.isWhitespace, not String.trim's rule of chars up to
		// U+0020.
		while (firstNonSpaceIndex < len && Character.isWhitespace(str.charAt(firstNonSpaceIndex)))
			firstNonSpaceIndex++;

		return str.substring(firstNonSpaceIndex);
	}

	/**
	 * Trims a string.
	 * 
	 * Removes all trailing characters that are equal
	 * to ch. 
	 * 
	 * @param str
	 * @param ch
	 * @return A new string with the characters ch removed
	 */
	public static String trimEnd(String str, char ch) {
		int lastNonSpaceIndex = str.length() - 1;

		while (lastNonSpaceIndex >= 0
				&& str.charAt(lastNonSpaceIndex) == ch)
			lastNonSpaceIndex--;

		return str.substring(0, lastNonSpaceIndex + 1);
	}

	public static String trimEnd(String str) {
		int lastNonSpaceIndex = str.length() - 1;

		while (lastNonSpaceIndex >= 0 && Character.isWhitespace(str.charAt(lastNonSpaceIndex)))
			lastNonSpaceIndex--;

		return str.substring(0, lastNonSpaceIndex + 1);
	}
	
	/**
	 * Removes characters from a string.
	 * 
	 * Removes from the beginning and end all occurrences of
	 * the characters in the charList array. 
	 * 
	 * @param str String to trim
	 * @param charList Array of characters to remove
	 * @return A new string with the characters from charList array removed
	 */
	public static String trim(String str, char... charList) {
		int firstNonSpaceIndex = 0;
		int len = str.length();

		while (firstNonSpaceIndex < len
				&& isOneOf(str.charAt(firstNonSpaceIndex), charList))
			firstNonSpaceIndex++;

		int lastNonSpaceIndex = len - 1;

		// Bounding by firstNonSpaceIndex keeps substring's range valid when every char was
		// trimmed.
		while (lastNonSpaceIndex >= firstNonSpaceIndex
				&& isOneOf(str.charAt(lastNonSpaceIndex), charList))
			lastNonSpaceIndex--;

		return str.substring(firstNonSpaceIndex, lastNonSpaceIndex + 1);
	}

	/**
	 * Removes characters from a string.
	 * 
	 * Removes from the beginning and end all occurrences of
	 * the characters in the charList array. 
	 * 
	 * @param str String to trim
	 * @param charList Array of characters to remove
	 * @return A new string with the characters from charList array removed
	 */
	public static String trim(String str, Character[] charList) {
		int firstNonSpaceIndex = 0;
		int len = str.length();

		while (firstNonSpaceIndex < len
				&& isOneOf(str.charAt(firstNonSpaceIndex), charList))
			firstNonSpaceIndex++;

		int lastNonSpaceIndex = len - 1;

		while (lastNonSpaceIndex >= firstNonSpaceIndex
				&& isOneOf(str.charAt(lastNonSpaceIndex), charList))
			lastNonSpaceIndex--;

		return str.substring(firstNonSpaceIndex, lastNonSpaceIndex + 1);
	}

	/**
	 * @param ch
	 *            character to check against the char array
	 * @param charList
	 *            array of characters to look for
	 * @return true if ch equals any character in charList array
	 */
	private static boolean isOneOf(char ch, char... charList) {
		for (int i = 0; i < charList.length; i++) {
			if (ch == charList[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Comparing char with Character unboxes, so a null element in charList throws
	 * NullPointerException.
	 */
	private static boolean isOneOf(char ch, Character[] charList) {
		for (int i = 0; i < charList.length; i++) {
			if (ch == charList[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the string representation of an object.
	 *
	 * If the object is null, then the empty string is returned.
	 *
	 * @return
	 * 		The string representation of the object.
	 */
	public static String concat(Object obj) {
		if (obj == null) {
			return ""; //$NON-NLS-1$
		} else {
			return obj.toString();
		}
	}

	public static String concat(String... strings) {
		// The cast selects the Object... overload; without it this call would resolve back to this
		// method.
		return concat((Object[]) strings);
	}
	
	/**
	 * Null elements add nothing, but a null array throws at objects.length.
	 */
	public static String concat(Object... objects) {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < objects.length; i++) {
			Object obj = objects[i];
			String objStr = obj != null ? obj.toString() : ""; //$NON-NLS-1$

			sb.append(objStr);
		}

		return sb.toString();
	}

	/**
	 * Utility method to join a collection of strings using a separator
	 *
	 * @param c
	 *            Collection of strings to join
	 * @param separator
	 *            Separator to use between each string
	 * @return a joined string.
	 */
	public static String join(Collection<?> c, String separator) {
		// Null elements are appended as "null", unlike uncheckedJoin which writes nothing for
		// them. Example: [a, b] with "," gives "a,b".
		StringBuilder b = new StringBuilder();
		final Iterator<?> iter = c.iterator();

		if (iter.hasNext()) {
			b.append(iter.next());
		}
		while (iter.hasNext()) {
			b.append(separator).append(iter.next());
		}

		return b.toString();
	}
	
	/**
	 * Formats a string using the format given and optional args
	 * that will replace the format parameters (like: {0}, {1}, ...).
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	public static String format(String format, Object...args) {

		if (format == null)
			return null;
		
		// Capacity assumes about 8 chars per argument; it is only a sizing hint.
		int argsLength = args == null ? 0 : args.length * 8;
		
		StringBuilder sb = new StringBuilder(format.length() + argsLength);
		return StringBuilderUtils.appendFormat(sb, format, args).toString();
	}
	
	/**
	 * Inserts a string in the specified index of the destination string.
	 * 
	 * @param destination
	 * @param insertion
	 * @param startIndex
	 * @return
	 */
	public static String insert(String destination, String insertion, int startIndex) {
		StringBuilder sb = new StringBuilder(destination);
		sb.insert(startIndex, insertion);
		return sb.toString();
	}
	
	/**
	 * Converts a list of Objects into an array of strings.
	 * The strings are the result of the toString operation
	 * of each of the objects. If any object in the list is
	 * null, the empty string is stored.
	 * 
	 * @param list
	 * @return
	 */
	public static String[] toStringArray(List<?> list) {
		
		String[] arr = new String[list.size()];
		
		for (int i = 0; i < arr.length; i++) {

			Object obj = list.get(i);
			if (obj != null) {
				arr[i] = obj.toString();
			} else {
				arr[i] = ""; //$NON-NLS-1$
			}			
		}
		
		return arr;
	}

	/**
	 * Perform a string.join while skipping the validation of the parameters
	 * @param separator
	 * 			The separator to be used, or an empty string if null. 
	 * @param values
	 * 			A sequence implementation, which should never be null.
	 * @return
	 * 		The concatenation of the elements in values. Elements are separated by separator.
	 */
	public static String uncheckedJoin(String separator, Iterable<?> values)
	{
		// Null values still get their separators, e.g. ["a", null, "b"] with "," gives "a,,b".
		if (separator == null) {
			separator = ""; //$NON-NLS-1$
		}
		
		Iterator<?> iter = values.iterator();

		if (!iter.hasNext())
			return ""; //$NON-NLS-1$
		
		StringBuilder sb = new StringBuilder();
		
		// Concat the first object...
		Object value = iter.next();
		if (value != null) {
			sb.append(value.toString());
		}
		
		// While there are more objects, concat them with the separator
		while(iter.hasNext()) {
			sb.append(separator);

			value = iter.next();
			if (value != null) {
				sb.append(value.toString());
			}
		}
		
		return sb.toString();
	}
	
	
	/**
	 * A null array returns null, not "".
	 */
	public static String join(String separator, Object[] values) {
		if (values == null) {
			return null;
		}
		
		if (values.length == 0) {
			return ""; //$NON-NLS-1$
		} else {
			return uncheckedJoin(separator, Arrays.asList(values));
		}
	}

	public static String join(String separator, Iterable<?> values) {

		if (values == null) {
			return null;
		}
		
		return uncheckedJoin(separator, values);
	}

	/**
	 * Trims the start of a string.
	 * 
	 * @param self
	 * @param pattern
	 * @return
	 */
	public static String trimStart(String self, String pattern) {
		
		// pattern is a set of characters, not a substring, e.g. trimStart("abcab", "ab") gives
		// "cab".
		return trimStart(self, pattern.toCharArray());
	}

	/**
	 * Trims the end of a string.
	 * 
	 * @param self
	 * @param pattern
	 * @return
	 */
	public static String trimEnd(String self, String pattern) {

		// Same set semantics, e.g. trimEnd("abcab", "ab") gives "abc".
		return trimEnd(self, pattern.toCharArray());
	}

	public static String trimStart(String str, char... charList) {
		int firstNonSpaceIndex = 0;
		int len = str.length();

		while (firstNonSpaceIndex < len
				&& isOneOf(str.charAt(firstNonSpaceIndex), charList))
			firstNonSpaceIndex++;

		return str.substring(firstNonSpaceIndex);
	}

	public static String trimEnd(String str, char... charList) {
		int lastNonSpaceIndex = str.length() - 1;

		while (lastNonSpaceIndex >= 0
				&& isOneOf(str.charAt(lastNonSpaceIndex), charList))
			lastNonSpaceIndex--;

		return str.substring(0, lastNonSpaceIndex + 1);
	}

	private static String escapeRegExp(String str) {
		return Pattern.quote(str);
	}

	/**
	 * Replaces the occurrence of a substring with a new string.
	 * 
	 * @param str
	 *            String to replace on
	 * @param oldString
	 *            String to be replaced
	 * @param newString
	 *            New string
	 * 
	 * @return The new string
	 */
	public static String replace(String str, String oldString, String newString) {
		if (oldString == null) {
			throw new IllegalArgumentException("The string to be replaced can not be null."); //$NON-NLS-1$
		}

		// An empty target is rejected because String.replace would insert newString between every
		// character.
		if (oldString.length() == 0) {
			throw new IllegalArgumentException("The string to be replaced can not be empty."); //$NON-NLS-1$
		}

		// A null newString deletes the occurrences.
		return str.replace(oldString, newString == null?"":newString);   //$NON-NLS-1$
	}

	/**
	 * Splits a string into strings using a separator. The separator is not
	 * included in the result array.
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String[] split(String str, char separator) {
		// The separator is quoted, so '.' or '|' split literally rather than as regex syntax.
		return split(str, escapeRegExp(Character.toString(separator)), -1, StringSplitOptions.None);
	}

	/**
	 * Splits a string into strings using multiple separators. The separator is
	 * not included in the result array.
	 * 
	 * @param str
	 * @param separators
	 * @return
	 */
	public static String[] split(String str, char[] separators) {
		return split(str, stringRegExpFromCharArray(separators), -1, StringSplitOptions.None);
	}

	/**
	 * Splits a string into strings using multiple separators. The separator is
	 * not included in the result array.
	 * 
	 * @param str
	 * @param separators
	 * @return
	 */
	public static String[] split(String str, String[] separators) {
		return split(str, stringRegExpFromStringArray(separators), -1, StringSplitOptions.None);
	}

	/**
	 * Splits a string into at most maxStrings strings using a separator. The
	 * separator is not included in the strings of the result array.
	 * 
	 * @param str
	 * @param separator
	 * @param maxStrings
	 * @return
	 */
	public static String[] split(String str, String separator, int maxStrings) {
		return split(str, escapeRegExp(separator), maxStrings, StringSplitOptions.None);
	}

	/**
	 * Splits a string into at most maxStrings strings using a separator. The
	 * separator is not included in the strings of the result array.
	 * 
	 * @param str
	 * @param separators
	 * @param maxStrings
	 * @return
	 */
	public static String[] split(String str, char[] separators, int maxStrings) {
		return split(str, stringRegExpFromCharArray(separators), maxStrings, StringSplitOptions.None);
	}
	
	/**
	 * Splits a string into strings using a separator. The separator is not
	 * included in the result array.
	 * 
	 * @param str
	 * @param separators
	 * @param options can be "None" or "RemoveEmptyEntries".
	 * @return
	 */
	public static String[] split(String str, char[] separators, StringSplitOptions options) {
		return split(str, stringRegExpFromCharArray(separators), -1, options);
	}
	
	/**
	 * Splits a string into strings using multiple separators. The separator is
	 * not included in the result array.
	 * 
	 * @param str
	 * @param separators
	 * @param options Options for the split. Can be "None" or "RemoveEmptyEntries".
	 * @return
	 */
	public static String[] split(String str, String[] separators, StringSplitOptions options) {
		return split(str, stringRegExpFromStringArray(separators), -1, options);
	}

	/**
	 * Splits a string into strings using multiple separators. The separator is
	 * not included in the result array.
	 * 
	 * @param str
	 * @param separators
	 * @param maxStrings
	 * @param options can be "None" or "RemoveEmptyEntries".
	 * @return
	 */
	public static String[] split(String str, char[] separators,
			int maxStrings, StringSplitOptions options) {
		return split(str, stringRegExpFromCharArray(separators), maxStrings, options);
	}

	/**
	 * With None, maxStrings is String.split's limit. -1 keeps trailing empty strings; a positive
	 * value caps the array with the remainder left in the last entry, e.g. "a,,b,c" split on ','
	 * with 2 gives ["a", ",b,c"]. With RemoveEmptyEntries, empties are dropped and collection
	 * stops after maxStrings pieces, with later text discarded rather than merged: the same input
	 * gives ["a", "b"].
	 */
	private static String[] split(String str, String regExpSeparator, int maxStrings, StringSplitOptions options) {
		if (options == StringSplitOptions.RemoveEmptyEntries) {
			String[] strings = str.split(regExpSeparator);
			
			// In this branch a maxStrings of 0 or less means unlimited. rem only reaches 0 after
			// the limit is used up, and later pieces are then skipped.
			int rem = maxStrings > 0 ? maxStrings : -1;
			
			ArrayList<String> validStrings = new ArrayList<String>();
			for (String string : strings) {
				switch (rem) {
				case 0: // no more processing
					break;
				case -1: // unlimited	
				default: // positive number of strings, so process
					// str.split without a limit already drops trailing empty strings; this check
					// removes the rest.
					if (string != null && !string.equals("")) { //$NON-NLS-1$
						validStrings.add(string);
						
						if (rem > 0) {
							rem--;
						}
					}
					break;
				}
			}
			return validStrings.toArray(new String[0]);
		} else {
			return str.split(regExpSeparator, maxStrings);
		}
	}

	/**
	 * @param source
	 *            source string
	 * @param chars
	 *            array of characters to look for
	 * @return first index of any of the characters in chars in source
	 */
	public static int indexOfAny(String source, char[] chars) {
		// Returns -1 when no char matches, including an empty source or empty chars.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			if (isOneOf(source.charAt(i), chars)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Two nulls are equal; a single null is never equal to a string.
	 */
	public static boolean equals(String string1, String string2) {
		if (string1 == null || string2 == null) {
			if (string1 == string2) {
				return true;
			} else {
				return false;
			}
		}
		return string1.equals(string2);
	}
	

	/**
	 * Appends <param>repl</param> to <param>sb</param> without the last <param>offset</param> elements.
	 * 
	 * @param sb
	 * @param repl
	 * @param i
	 * @param offset
	 * @return
	 */
	public static StringBuilder append(StringBuilder sb, String repl, int i, int offset) {
		// Appends offset chars of repl from index i, e.g. "abcdef" with i=1, offset=2 appends "bc".
		// A null repl leaves sb unchanged.
		if(repl != null){
			sb.append(repl, i, i + offset);
		}
		return sb;
	}

	public static StringBuffer replace(StringBuffer sb, String orig, String dest) {
		// A null buffer returns null; a null dest removes each occurrence.
		if (sb == null) {
			return null;
		}
		
		int len = orig.length();
		int i = 0;
		
		// The search goes on after the inserted text, so dest is never searched again.
		while ((i = sb.indexOf(orig, i)) >= 0) {
			sb.replace(i, i + len, dest != null ? dest : ""); //$NON-NLS-1$
			i += dest != null ? dest.length() : 0;
		}
		
		return sb;
	}
	
	public static StringBuilder replace(StringBuilder sb, String orig, String dest) {
		if (sb == null) {
			return null;
		}
		
		int len = orig.length();
		int i = 0;
		
		// The search goes on after the inserted text, so dest is never searched again.
		while ((i = sb.indexOf(orig, i)) >= 0) {
			sb.replace(i, i + len, dest != null ? dest : ""); //$NON-NLS-1$
			i += dest != null ? dest.length() : 0;
		}
		
		return sb;
	}

	public static StringBuffer replace(StringBuffer sb, String orig, String dest, int startIndex, int occurrences) {
		if (sb == null) {
			return null;
		}
		
		int len = orig.length();
		int destLen = (dest != null)?dest.length():0;
		int i;
		
		while(((i = sb.indexOf(orig, startIndex)) >= 0) && (occurrences > 0)) {
			// The search goes on after the inserted text, so dest is never searched again.
			startIndex = i + destLen;
			occurrences--;
			
			if (dest != null) {
				sb.replace(i, i + len, dest);
			} else {
				sb.delete(i, i+len);
			}
		}
		
		return sb;
	}

	public static StringBuilder replace(StringBuilder sb, String orig, String dest, int startIndex, int occurrences) {
		if (sb == null) {
			return null;
		}
		
		int len = orig.length();
		int destLen = (dest != null)?dest.length():0;
		int i;
		
		while(((i = sb.indexOf(orig, startIndex)) >= 0) && (occurrences > 0)) {
			// The search goes on after the inserted text, so dest is never searched again.
			startIndex = i + destLen;
			occurrences--;
			
			if (dest != null) {
				sb.replace(i, i + len, dest);
			} else {
				sb.delete(i, i+len);
			}
		}
		
		return sb;
	}

	/**
	 * Reports the index of the first occurrence of the specified string in this instance.
	 * @param value
	 * @param startIndex
	 * @param count
	 * @return the index of the first string from startIndex and going to startIndex+count or -1 if no string equal to the string 
	 * is found in the rest all the string
	 */
	public static int indexOf(String value, String needle, int startIndex, int count) {

		// Searches only [startIndex, startIndex+count) and maps the hit back to an index in value,
		// e.g. ("abcabc", "c", 3, 3) finds 2 in "abc" and returns 5. A range outside value throws
		// from substring.
		String partialString = value.substring(startIndex, startIndex + count);
		int index = partialString.indexOf(needle);
		
		if(index == -1)
			return -1;
		
		return index + startIndex;
	}
	
	public static int indexOf(String value, String needle, StringComparison comparisonType) {
		return indexOf(value, needle, 0, comparisonType);
	}
	
	public static int indexOf(String value, String needle, int startIndex, StringComparison comparisonType) {
		// Both sides are lowercased before searching, so startIndex applies to the lowercased
		// text.
		Locale locale = getLocaleForComparison(comparisonType);

		if (locale != null) {
			value = value.toLowerCase(locale);
			needle = needle.toLowerCase(locale);
		}

		return value.indexOf(needle, startIndex);
	}
	
	/**
	 * Reports the index of the last occurrence of a specified string within this instance.
	 * @param value
	 * @param searchString
	 * @param searchStartIndex
	 * @param count
	 * @return the index of the last occurrences of search string between searchStartIndex and searchStartIndex-count or -1 if any string is found.
	 */
	public static int lastIndexOf(String value, String searchString, int searchStartIndex, int count) {
		if(searchStartIndex >= value.length())
			throw new IllegalArgumentException("startIndex"); //$NON-NLS-1$
		// The window is the count chars ending at searchStartIndex inclusive, e.g. start 5, count
		// 3 searches [3, 6). A negative start throws from substring.
		int endIndex = searchStartIndex - count + 1;
		String partialString = value.substring(endIndex, searchStartIndex + 1);
		int index = partialString.lastIndexOf(searchString);
		return index == -1 ? -1 : index + endIndex;
	}
	
	/**
	 * Reports the index of the last occurrence of a specified char within this instance.
	 * @param value
	 * @param searchString
	 * @param searchStartIndex
	 * @param count
	 * @return the index of the last occurrences of char between searchStartIndex and searchStartIndex-count or -1 if any char is found.
	 */
	public static int lastIndexOf(String value, char searchString, int searchStartIndex, int count) {
		if(searchStartIndex < 0 || searchStartIndex >= value.length())
			throw new IllegalArgumentException("startindex"); //$NON-NLS-1$
		
		// The scan runs backward from searchStartIndex over count chars. A count reaching before
		// index 0 is rejected, e.g. start 4 with count 6 throws.
		int startIndex = searchStartIndex +1 - count;
		if(startIndex < 0){
			throw new IllegalArgumentException("count"); //$NON-NLS-1$
		}
		
		for (int i = 0; i < count; ++i) {
	    	if(value.charAt(searchStartIndex-i) == searchString){
	        	return (searchStartIndex-i);
	        }
		}
	
	    return -1;
	}
	
	public static int lastIndexOf(String value, String searchString, int searchStartIndex, StringComparison comparisonType) {
		
		int indexFound = -1;
		
		if(searchString==null){
			throw new IllegalArgumentException("value is Null"); //$NON-NLS-1$
		}
		
		// searchStartIndex may equal value.length(); it is then treated as length-1 below.
		if(searchStartIndex<0 || searchStartIndex>value.length()){
			throw new IllegalArgumentException("startIndex"); //$NON-NLS-1$
		}
		
		if(searchStartIndex<searchString.length()-1){
			return indexFound; 
		}
		
		//We search for an empty string one could be the next char from startindex or the length of the string if 
		//startindex is greater than the length of the string.
		if(searchString.length()==0){
			return Math.min(searchStartIndex, Math.max(value.length()-1, 0));
		}
		
		//We expand the searchStartIndex by one to search before for the corner cases.
		if(searchStartIndex == value.length()){
			searchStartIndex--;
		}
		
		// Each candidate ends at index i-1, so a match must end at or before searchStartIndex.
		// Example: "abcabc", "bc", start 5 checks [4, 6) first and returns 4. Equality is
		// StringCompareUtils.compare returning 0.
		for (int i=searchStartIndex+1; i>=0; i--){
			
			int begin = i-searchString.length();
			if(begin<0){
				return indexFound;
			}
			int end = i;
			String substring = value.substring(begin,end);
			
			if(StringCompareUtils.compare(searchString, substring, comparisonType)==0){
				return begin;
			}
		}
		return indexFound;
	}
	
	public static int lastIndexOf(String value, String searchString, StringComparison comparisonType) {
		// An empty value gives a start of -1, which the overload rejects with
		// IllegalArgumentException.
		return lastIndexOf(value, searchString, value.length()-1, comparisonType);
	}
	
	public static String newString(String value, int times) {
		
		// Capacity counts repetitions, not chars, so it is only a hint. A negative times makes the
		// StringBuilder constructor throw.
		StringBuilder sb = new StringBuilder(times);
		
		for(int i=0; i<times; i++) {
			sb.append(value);
		}
		
		return sb.toString();
	}
	
	public static String newString(char value, int times) {
		
		StringBuilder sb = new StringBuilder(times);
		
		for(int i=0; i<times; i++) {
			sb.append(value);
		}
		
		return sb.toString();
	}
	
	public static boolean isNullOrEmpty(String self) {
		if(self==null || self.length()==0){
			return true;
		}
		return false;
	}
	
	/**
	 * Null and empty input both return "", never null.
	 */
	public static String capitalizeFirstChar(String self) { 
		if(isNullOrEmpty(self))
			return ""; //$NON-NLS-1$
		return Character.toUpperCase(self.charAt(0)) + self.substring(1);
	}
	
	public static String uncapitalizeFirstChar(String self) {
		if(isNullOrEmpty(self))
			return ""; //$NON-NLS-1$
		return Character.toLowerCase(self.charAt(0)) + self.substring(1);
	}
	
	public static boolean startsWith(String str, String value, StringComparison comparisonType) {
		Locale locale = getLocaleForComparison(comparisonType);
		
		if (locale != null) {
			str = str.toLowerCase(locale);
			value = value.toLowerCase(locale);
		}
			
		return str.startsWith(value);
	}
	
	public static boolean endsWith(String str, String value, StringComparison comparisonType) {
		Locale locale = getLocaleForComparison(comparisonType);
		
		if (locale != null) {
			str = str.toLowerCase(locale);
			value = value.toLowerCase(locale);
		}
			
		return str.endsWith(value);
	}

  	public static String safeConcat(String a, String b) {
		return concat(a) + concat(b);
	}
	
	public static String substring(StringBuilder self, int startIndex, int length) {
		return self.substring(startIndex, startIndex + length);
	}
	
	public static String substring(String self, int startIndex, int length) {
		return self.substring(startIndex, startIndex + length);
	}
	
	public static String substringWithSC(String self, int startCodePoint, int lengthCodePoints) {
		if (isNullOrEmpty(self))
			return ""; //$NON-NLS-1$
		
		// Offsets are in code points, so surrogate pairs are never split. Offsets past the string
		// throw IndexOutOfBoundsException. Null or empty input returns "" whatever the offsets.
		int startIndex = self.offsetByCodePoints(0, startCodePoint);
		int endIndex = self.offsetByCodePoints(startIndex, lengthCodePoints);
		return self.substring(startIndex, endIndex);
	}
	
	public static String remove(String str, int startIndex, int length) {
		// Takes a length, not an end index, e.g. remove("abcdef", 1, 2) gives "adef".
		return str.substring(0, startIndex) +
			str.substring(startIndex+length);
	}
	
	public static StringBuilder remove(StringBuilder str, int startIndex, int length) {
		return str.delete(startIndex, startIndex+length);
	}

	/**
	 * Output looks like "{a, b}", and an empty array gives "{}". A null element throws
	 * NullPointerException.
	 */
	public static String arrayToString(Object[] arr) {
		StringBuilder sb = new StringBuilder(5 * arr.length);
		boolean isFirst = true;
		sb.append('{');
		
		for (Object o : arr) {
			if (!isFirst) {
				sb.append(", ").append(o.toString()); //$NON-NLS-1$
			} else {
				sb.append(o.toString());
				isFirst = false;
			}
		}

		return sb.append('}').toString();
	}
	
	public static StringBuffer sbAppend(StringBuffer sb, CharSequence token, int startIndex, int length) {
		// Converts the length to the end index that append expects.
		return sb.append(token, startIndex, startIndex + length);
	}

	public static int lengthWithSC(String str) {
		// Counts code points, so a supplementary character counts 1 although it takes 2 chars.
		return str.codePointCount(0,str.length());
	}

	public static String repeat(String token, int numberOfTimes) {
		StringBuilder ret = new StringBuilder(numberOfTimes);
		
		for (int i = 0; i < numberOfTimes; i++) {
			ret.append(token);
		}

		return ret.toString();
	}

	/**
	 * charsToRemove is a set of chars, e.g. removeChars("a-b_c", "-_") gives "abc".
	 */
	public static String removeChars(String originalString, String charsToRemove) {
		StringBuilder sb = new StringBuilder(originalString.length());
		
		for (int i = 0; i < originalString.length(); i++) {
			char c = originalString.charAt(i);
			if (charsToRemove.indexOf(c) == -1) { // Char not found in charsToRemove
				sb.append(c);
			}
		}
		
		return sb.toString();
	}
}

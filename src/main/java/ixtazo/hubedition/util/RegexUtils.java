/*
 * Thin wrappers over java.util.regex that return Match, Group and MatchCollection objects instead
 * of raw Matcher state. A miss is reported as the object Match.emptyMatch() returns, and isSuccess
 * detects it by reference comparison, so results are tested through isSuccess rather than for
 * null. The String overloads compile the pattern on every call.
 */
package ixtazo.hubedition.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
	
	private static Pattern backSlashLTPattern = Pattern.compile("\\<", Pattern.LITERAL);
	private static Pattern backSlashGTPattern = Pattern.compile("\\>", Pattern.LITERAL);
	
	public static Match match(Pattern pattern, String input) {
		return match(pattern, input, 0);
	}
	
	public static Match match(Pattern pattern, String input, int startIndex) {
		Matcher matcher = pattern.matcher(input);
		// find(startIndex) resets the matcher and searches from that index; an index below zero or
		// past the input length throws IndexOutOfBoundsException.
		if (matcher.find(startIndex)) {
			return Match.fromJavaUtilRegexMatcher(matcher);
		} else {
			return Match.emptyMatch();
		}
	}
	
	public static Match match(String pattern, String input) {
		return match(Pattern.compile(pattern), input);
	}
	
	public static boolean isMatch(Pattern pattern, String input) {
		return pattern.matcher(input).find();
	}
	
	public static boolean isMatch(String pattern, String input) {
		return isMatch(Pattern.compile(pattern), input);
	}
	
	public static boolean isNumber(String input) {
		// Only ASCII digits count, so an empty string or -5 gives false; because $ also matches
		// before a final line terminator, 12 followed by a newline gives true.
		return isMatch("^\\d+$", input);
	}
	
	/**
	 * With the LITERAL flag these patterns match the two-character sequences backslash-< and
	 * backslash->, so a pattern written as \<word\> comes back as <word>.
	 */
	protected static String getGnuREPattern(String pattern) {
		pattern = backSlashLTPattern.matcher(pattern).replaceAll("<");
		pattern = backSlashGTPattern.matcher(pattern).replaceAll(">");
		return pattern;
	}
	
	protected static String getGnuREPattern(Pattern pattern) {
		return getGnuREPattern(pattern.pattern());
	}
	
	public static MatchCollection matches(Pattern pattern, String input) {
		MatchCollection matches = new MatchCollection();
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			matches.add(Match.fromJavaUtilRegexMatcher(matcher));
		}
		return matches;
	}
	
	public static MatchCollection matches(String pattern, String input) {
		return matches(Pattern.compile(pattern), input);
	}
	
	/**
	 * Copies the text between matches plus the evaluator's result for each match: pattern \d,
	 * input a1b2 and an evaluator returning # give a#b#, with lastIndex moving 0, 2, 4.
	 */
	public static String replace(Pattern pattern, String input, MatchEvaluator_Lambda evaluator) {
		MatchCollection matches = matches(pattern, input);
		StringBuilder sb = new StringBuilder();
		int lastIndex = 0;
		for (Match match : matches) {
			sb.append(input, lastIndex, match.start());
			String substitution = evaluator.execute(match);
			sb.append(substitution);
			lastIndex = match.start()+match.length();
		}
		if (lastIndex < input.length()) {
			sb.append(input, lastIndex, input.length());
		}
		return sb.toString();
	}

	@Deprecated
	public static boolean isSucess(Match value) {
		return isSuccess(value);
	}
	
	public static boolean isSuccess(Match value) {
		if (value != Match.emptyMatch()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSuccess(Group value) {
		if (value != Group.emptyGroup()) {
			return true;
		} else {
			return false;
		}
	}

	public static String getValue(Match value) {
		return value.getValue();
	}
	
	public static String getValue(Group value) {
		return value.getValue();
	}
	
}

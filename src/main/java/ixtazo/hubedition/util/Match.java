package ixtazo.hubedition.util;

import java.util.regex.Matcher;

/**
 * Regular expression match result backed by a {@link java.util.regex.Matcher}.
 */
public class Match {
	/**
	 * nextMatch advances this same matcher, so its state may belong to a later match.
	 */
	private Matcher matcher;
	private int matcherPos;
	private String value;

	private Match() {
	}

	/**
	 * Value and start are captured here so getValue, length and start stay correct after the
	 * matcher moves on.
	 */
	private Match(Matcher matcher) {
		this.matcher = matcher;
		this.matcherPos = this.matcher.start();
		this.value = this.matcher.group();
	}

	/**
	 * Sentinel for no match; it has no matcher, so the methods overridden here must not reach one.
	 */
	private static final Match EMPTY = new Match() {
		@Override
		public String getValue() {
			return "";
		}

		@Override
		public int length() {
			return 0;
		}

		@Override
		public Group group() {
			return Group.emptyGroup();
		}

		@Override
		public Group group(int i) {
			return group();
		}

		@Override
		public Group group(String name) {
			return group();
		}

		@Override
		public int groups() {
			return 0;
		}

		@Override
		public int start() {
			return 0;
		}

		@Override
		public int start(int i) {
			return 0;
		}

		@Override
		public Match nextMatch() {
			return EMPTY;
		}
	};

	public static Match emptyMatch() {
		return EMPTY;
	}

	public static Match fromJavaUtilRegexMatcher(Matcher matcher) {
		return new Match(matcher);
	}

	/**
	 * Moves {@link #matcher} back to this match if it has advanced past it
	 */
	private void positionMatcher() {
		// find(int) resets the matcher and searches from the stored start, landing on this match
		// again.
		if (this.matcher.hitEnd() || this.matcher.start() != this.matcherPos)
			this.matcher.find(this.matcherPos);
	}

	public String getValue() {
		return this.value;
	}

	public int length() {
		return this.value.length();
	}

	public Group group() {
		return new Group(start(), this.value);
	}

	public Group group(int i) {
		// must position before group methods
		positionMatcher();

		int start = this.matcher.start(i);
		String gValue = this.matcher.group(i);

		if (gValue == null) {
			return Group.emptyGroup();
		}

		return new Group(start, gValue);
	}

	public Group group(String name) {
		// must position before group methods
		positionMatcher();

		String gValue = this.matcher.group(name);

		if (gValue == null) {
			return Group.emptyGroup();
		}

		int start = this.matcher.start(name);

		return new Group(start, gValue);
	}

	public int groups() {
		return this.matcher.groupCount();
	}

	public int start() {
		return this.matcherPos;
	}

	public int start(int groupnum) {
		// must position before group methods
		positionMatcher();

		return this.matcher.start(groupnum);
	}

	public Match nextMatch() {
		// Advances the shared matcher from this match, so every Match repositions it first.
		positionMatcher();
		return this.matcher.find() ? new Match(this.matcher) : Match.emptyMatch();
	}
}

package ixtazo.hubedition.util;

/**
 * A captured group of a regular expression match: its value and where it starts in the input.
 */
public class Group {

	/**
	 * The one group for a failed capture; RegexUtils.isSuccess tests for it by identity.
	 */
	private static final Group EMPTY = new Group(0, "");

	private final int start;
	private final String value;

	public Group(int start, String value) {
		this.start = start;
		this.value = value;
	}

	public static Group emptyGroup() {
		return EMPTY;
	}

	public int getStart() {
		return start;
	}

	public String getValue() {
		return value;
	}
}

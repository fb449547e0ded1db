/*
 * Lists the reader states, each with a fixed integer code, and converts between codes, exact names
 * and case-insensitive names. Three lookup maps are built from values() by EnumUtils on first use
 * and then reused by every later lookup. Initial is the default state.
 */
package ixtazo.hubedition.util.xml;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;

@SuppressWarnings("rawtypes")
public enum ReadState implements IEnum {

	/*
	 * Initial
	 *    The initial ReadState.
	 * Interactive
	 *    All methods available.
	 * Error 
	 *    After an error occurs.
	 * EndOfFile 
	 *    The end of file has been reached successfully.
	 * Closed
	 *    The reader has been closed.
	 */
	Initial (0),
	Interactive (1),
	Error (2),
	EndOfFile (3),
	Closed (4);

	private int value;

	/**
	 * The code passed here is the value that getIntValue returns and valueOf(int) looks up.
	 */
	private ReadState(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}

	public static ReadState getDefaultValue() {
		return Initial;
	}

	private static Map<Integer, ReadState> intToEnum;
	private static Map<Integer, ReadState> getIntToEnum() {
		// Built only on the first call; later calls return the same map.
		if (intToEnum == null) intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String, ReadState> lowerCaseNameToEnum;
	private static Map<String, ReadState> getLowerCaseNameToEnum() {
		// The true flag builds the map that valueOf(String, boolean) reads with a lowercased name.
		if (lowerCaseNameToEnum == null) lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}

	private static Map<String, ReadState> nameToEnum;
	private static Map<String, ReadState> getNameToEnum() {
		if (nameToEnum == null) nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}

	/**
	 * An unknown code, such as 7, throws IllegalArgumentException instead of returning null.
	 */
	public static ReadState valueOf(int value) {
		ReadState result = getIntToEnum().get(value);
		if (result == null) throw new IllegalArgumentException("No enum const class ReadState with int value " + value);
		return result;
	}

	public static ReadState valueOf(String name, boolean ignoreCase) {		
		// Exact matching goes to the built-in valueOf(String), which throws on unknown names.
		if (!ignoreCase) return valueOf(name);

		// Lowercasing the input lets "endoffile" and "ENDOFFILE" both resolve to EndOfFile.
		ReadState result = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (result == null) throw new IllegalArgumentException("No enum const class ReadState." + name);
		return result;
	}

	/**
	 * Reads the map built with the false flag, not the lowercased map used for case-insensitive
	 * lookup.
	 */
	public static boolean isDefined(String name) {
		return getNameToEnum().containsKey(name);
	}

	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}

}

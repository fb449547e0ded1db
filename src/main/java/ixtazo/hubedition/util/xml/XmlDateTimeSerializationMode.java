package ixtazo.hubedition.util.xml;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;

/**
 * Local, 0, is the default. The int values are fixed, so changing the declaration order does not
 * change what valueOf(int) returns.
 */
@SuppressWarnings("rawtypes")
public enum XmlDateTimeSerializationMode implements IEnum {

	/*
	 * Local
	 *	returns a DateTime in local time. If the DateTime is stored in as UTC time, the
	 *	time will be converted to local time.
	 * Utc
	 * 	returns a DateTime in coordinated universal time (UTC). If the DateTime is stored
	 *	in as local time, the time will be converted to UTC time.
	 * Unspecified
	 * 	The time value is not converted to either UTC or local time.
	 * RoundtripKind
	 *	Time zone information is preserved.
	 */

	Local (0),
	Utc (1),
	Unspecified (2),
	RoundtripKind (3);

	private int value;

	private XmlDateTimeSerializationMode(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}

	public static XmlDateTimeSerializationMode getDefaultValue() {
		return Local;
	}

	/**
	 * Lookup maps are filled on first use from values() and reused afterwards.
	 */
	private static Map<Integer, XmlDateTimeSerializationMode> intToEnum;
	private static Map<Integer, XmlDateTimeSerializationMode> getIntToEnum() {
		if (intToEnum == null) intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String, XmlDateTimeSerializationMode> lowerCaseNameToEnum;
	private static Map<String, XmlDateTimeSerializationMode> getLowerCaseNameToEnum() {
		if (lowerCaseNameToEnum == null) lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}

	private static Map<String, XmlDateTimeSerializationMode> nameToEnum;
	private static Map<String, XmlDateTimeSerializationMode> getNameToEnum() {
		if (nameToEnum == null) nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}

	public static XmlDateTimeSerializationMode valueOf(int value) {
		XmlDateTimeSerializationMode result = getIntToEnum().get(value);
		// Only 0 to 3 map to a mode; any other integer throws IllegalArgumentException.
		if (result == null) throw new IllegalArgumentException("No enum const class XmlDateTimeSerializationMode with int value " + value);
		return result;
	}

	public static XmlDateTimeSerializationMode valueOf(String name, boolean ignoreCase) {		
		// With ignoreCase false this is the built-in valueOf, requiring an exact name such as
		// "RoundtripKind".
		if (!ignoreCase) return valueOf(name);

		// Lowercasing the input makes "utc", "UTC" and "Utc" all resolve to Utc.
		XmlDateTimeSerializationMode result = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (result == null) throw new IllegalArgumentException("No enum const class XmlDateTimeSerializationMode." + name);
		return result;
	}

	public static boolean isDefined(String name) {
		// Exact-case check; "utc" is reported as undefined.
		return getNameToEnum().containsKey(name);
	}

	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}

}

/*
 * Lists the loading flags, each holding a distinct int (1, 2, 4), with an EnumSet type descriptor
 * and an empty None set as the default. Lookups by int or by name use static maps that EnumUtils
 * builds on first use. valueOf throws IllegalArgumentException when nothing matches, while
 * isDefined returns false.
 */
package norraro.xml.linq;

import java.util.EnumSet;
import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;
import ixtazo.hubedition.util.TypeInformation;

public enum LoadOptions implements IEnum {
	
	PreserveWhitespace(1),
	SetBaseUri(2),
	SetLineInfo(4);
	
	public static final TypeInformation<EnumSet<LoadOptions>> TypeInfo = TypeInformation.get(EnumSet.class, TypeInformation.get(LoadOptions.class));
	/**
	 * getDefaultValue returns this shared mutable set itself, so a caller must copy it before
	 * adding flags.
	 */
	public static final EnumSet<LoadOptions> None = EnumSet.noneOf(LoadOptions.class);
	
	private int value;

	private static Map<Integer,LoadOptions> intToEnum;
	private static Map<String,LoadOptions> lowerCaseNameToEnum;
	private static Map<String,LoadOptions> nameToEnum;

	LoadOptions(int value) {
		this.value = value;
	}
	
	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}
	
	public static EnumSet<LoadOptions> getDefaultValue() {
		return None;
	}
	
	/**
	 * Each map getter fills its field on the first call and returns the cached map afterwards.
	 */
	private static Map<Integer,LoadOptions> getIntToEnum() {
		if (intToEnum == null)
			intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String,LoadOptions> getLowerCaseNameToEnum() {
		if (lowerCaseNameToEnum == null)
			lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}
	
	private static Map<String,LoadOptions> getNameToEnum() {
		if (nameToEnum == null)
			nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}
	
	public static LoadOptions valueOf(int intValue) {
		LoadOptions e = getIntToEnum().get(intValue);
		if (e == null)
			throw new IllegalArgumentException(new StringBuilder("No enum const class LoadOptions with int value ").append(intValue).toString());
			
		return e;		
	}

	/**
	 * When ignoreCase is false this defers to the built-in, case-sensitive valueOf(String).
	 * Otherwise the input is lower-cased first, so a null name fails there with
	 * NullPointerException.
	 */
	public static LoadOptions valueOf(String name, boolean ignoreCase) {
		if (!ignoreCase)
			return valueOf(name); 
		
		LoadOptions e = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (e == null)
			throw new IllegalArgumentException(new StringBuilder("No enum const class LoadOptions.").append(name).toString());
		
		return e;
	}

	public static boolean isDefined(String name) {
		return getNameToEnum().containsKey(name);
	}

	/**
	 * Checks the int map, so only an int that some constant holds counts as defined.
	 * isDefined(String) matches names case-sensitively.
	 */
	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}
	
}

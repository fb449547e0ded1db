/*
 * Lists the saving flags: the one constant, DisableFormatting, holds int 1, and None, the empty
 * EnumSet, is the default. Conversions from an int or a name go through lazily built EnumUtils
 * maps and throw IllegalArgumentException when no constant matches.
 */
package norraro.xml.linq;

import java.util.EnumSet;
import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;
import ixtazo.hubedition.util.TypeInformation;

public enum SaveOptions implements IEnum {
	
	DisableFormatting(1);

	public static final TypeInformation<EnumSet<SaveOptions>> TypeInfo = TypeInformation.get(EnumSet.class, TypeInformation.get(SaveOptions.class));
	public static final EnumSet<SaveOptions> None = EnumSet.noneOf(SaveOptions.class);

	private int value;
	
	private static Map<Integer,SaveOptions> intToEnum;
	private static Map<String,SaveOptions> lowerCaseNameToEnum;
	private static Map<String,SaveOptions> nameToEnum;

	SaveOptions(int value) {
		this.value = value;
	}
	
	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}
	
	/**
	 * Returns the shared None instance, not a copy, so adding to the result would change the
	 * default for every caller.
	 */
	public static EnumSet<SaveOptions> getDefaultValue() {
		return None;
	}
	
	/**
	 * The three map fields start null and are filled on the first lookup that needs them, then
	 * reused.
	 */
	private static Map<Integer,SaveOptions> getIntToEnum() {
		if (intToEnum == null)
			intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String,SaveOptions> getLowerCaseNameToEnum() {
		if (lowerCaseNameToEnum == null)
			lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}
	
	private static Map<String,SaveOptions> getNameToEnum() {
		if (nameToEnum == null)
			nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}
	
	/**
	 * An int with no map entry throws IllegalArgumentException naming that int, so this never
	 * returns null.
	 */
	public static SaveOptions valueOf(int intValue) {
		SaveOptions e = getIntToEnum().get(intValue);
		if (e == null)
			throw new IllegalArgumentException(new StringBuilder("No enum const class SaveOptions with int value ").append(intValue).toString());
			
		return e;		
	}

	/**
	 * On the ignoreCase path the name is lower-cased before the lookup, so the input's case does
	 * not matter there. The other path uses Enum.valueOf(String).
	 */
	public static SaveOptions valueOf(String name, boolean ignoreCase) {
		if (!ignoreCase)
			return valueOf(name); 
		
		SaveOptions e = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (e == null)
			throw new IllegalArgumentException(new StringBuilder("No enum const class SaveOptions.").append(name).toString());
		
		return e;
	}

	public static boolean isDefined(String name) {
		return getNameToEnum().containsKey(name);
	}

	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}
	
}

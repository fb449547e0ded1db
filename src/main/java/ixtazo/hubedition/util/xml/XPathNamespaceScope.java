/*
 * Lists the namespace scopes, each with a fixed integer code, and converts between codes, exact
 * names and case-insensitive names. Lookup maps are created by EnumUtils from values() the first
 * time each is needed and kept for later calls. All is the default scope.
 */
package ixtazo.hubedition.util.xml;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;

@SuppressWarnings("rawtypes")
public enum XPathNamespaceScope implements IEnum {

	/*
	 * All
	 *	Include all namespaces
	 * ExcludeXml
	 *	Include all namespaces except the "xml" namespace
	 * Local
	 * 	Include only the local namespaces
	 */
	All (0),
	ExcludeXml (1),
	Local(2);

	private int value;

	/**
	 * The code stored here is what getIntValue returns and what valueOf(int) searches for.
	 */
	private XPathNamespaceScope(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}

	public static XPathNamespaceScope getDefaultValue() {
		return All;
	}

	private static Map<Integer, XPathNamespaceScope> intToEnum;
	private static Map<Integer, XPathNamespaceScope> getIntToEnum() {
		// Created on the first call only; after that the cached map is returned.
		if (intToEnum == null) intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String, XPathNamespaceScope> lowerCaseNameToEnum;
	private static Map<String, XPathNamespaceScope> getLowerCaseNameToEnum() {
		// This map is built with the true flag and is read with a lowercased name by
		// valueOf(String, boolean).
		if (lowerCaseNameToEnum == null) lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}

	private static Map<String, XPathNamespaceScope> nameToEnum;
	private static Map<String, XPathNamespaceScope> getNameToEnum() {
		if (nameToEnum == null) nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}

	/**
	 * A code outside 0 to 2, such as 5, throws IllegalArgumentException.
	 */
	public static XPathNamespaceScope valueOf(int value) {
		XPathNamespaceScope result = getIntToEnum().get(value);
		if (result == null) throw new IllegalArgumentException("No enum const class XPathNamespaceScope with int value " + value);
		return result;
	}

	public static XPathNamespaceScope valueOf(String name, boolean ignoreCase) {		
		// Exact lookup is left to the built-in valueOf(String), which throws on an unknown name.
		if (!ignoreCase) return valueOf(name);

		// The input is lowercased first, so "EXCLUDEXML" and "excludexml" both give ExcludeXml.
		XPathNamespaceScope result = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (result == null) throw new IllegalArgumentException("No enum const class XPathNamespaceScope." + name);
		return result;
	}

	/**
	 * Uses the map built with the false flag rather than the lowercased one.
	 */
	public static boolean isDefined(String name) {
		return getNameToEnum().containsKey(name);
	}

	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}

}

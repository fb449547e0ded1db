package ixtazo.hubedition.util.xml;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;

/**
 * Values run 0 to 9 in declaration order. All, 9, is the last and the broadest value, taken from
 * the description rather than being a node kind itself.
 */
@SuppressWarnings("rawtypes")
public enum XPathNodeType implements IEnum {

	/*
	 * Root
	 *	The root of the document; this node is invisible to users, but does exist and is the parent of
	 *	the XmlDocumentElement node.
	 * Element
	 *	An element node (<element>).
	 * Attribute
	 *	An attribute node (<element attr='value'>).
	 * Namespace
	 *	A namespace node (<element xmlns:name='uri'>).
	 * Text
	 *	The text content of a node.
	 * SignificantWhitespace
	 *	Whitespace between markup in a mixed content model or whitespace within the xml:space="preserve"
	 *	scope. Generally, you can ignore this type of whitespace.
	 * Whitespace
	 *	Whitespace between markup. Generally, you can ignore this type of whitespace.
	 * ProcessingInstruction
	 *	A processing instruction (<? pi test ?>).
	 * Comment
	 *	A comment (<!--comment-->).
	 * All
	 *	The union of all XPathNodeType types. Use the All member to create an outline of an XPathNavigator
	 *	to select all the child nodes of a particular node of any node type.
	 */
	Root (0),
	Element (1),
	Attribute (2),
	Namespace (3),
	Text (4),
	SignificantWhitespace (5),
	Whitespace (6),
	ProcessingInstruction (7),
	Comment (8),
	All (9);

	private int value;

	private XPathNodeType(int value) {
		this.value = value;
	}

	public int getIntValue() {
		return value;
	}

	public static String[] names() {
		return EnumUtils.getNames(values());
	}

	public static XPathNodeType getDefaultValue() {
		return Root;
	}

	/**
	 * Each lookup map is created lazily on first use and then reused.
	 */
	private static Map<Integer, XPathNodeType> intToEnum;
	private static Map<Integer, XPathNodeType> getIntToEnum() {
		if (intToEnum == null) intToEnum = EnumUtils.getIntToEnumValueMap(values());
		return intToEnum;
	}

	private static Map<String, XPathNodeType> lowerCaseNameToEnum;
	private static Map<String, XPathNodeType> getLowerCaseNameToEnum() {
		if (lowerCaseNameToEnum == null) lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
		return lowerCaseNameToEnum;
	}

	private static Map<String, XPathNodeType> nameToEnum;
	private static Map<String, XPathNodeType> getNameToEnum() {
		if (nameToEnum == null) nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
		return nameToEnum;
	}

	public static XPathNodeType valueOf(int value) {
		XPathNodeType result = getIntToEnum().get(value);
		// Integers outside 0 to 9 are rejected with IllegalArgumentException, never mapped to a
		// default.
		if (result == null) throw new IllegalArgumentException("No enum const class XPathNodeType with int value " + value);
		return result;
	}

	public static XPathNodeType valueOf(String name, boolean ignoreCase) {		
		// The case-sensitive path delegates to the compiler-generated valueOf, which throws on
		// unknown names.
		if (!ignoreCase) return valueOf(name);

		// The name is lowercased before lookup, so "processinginstruction" and
		// "ProcessingInstruction" give the same constant.
		XPathNodeType result = getLowerCaseNameToEnum().get(name.toLowerCase());
		if (result == null) throw new IllegalArgumentException("No enum const class XPathNodeType." + name);
		return result;
	}

	public static boolean isDefined(String name) {
		// Case-sensitive; "element" is not defined, "Element" is.
		return getNameToEnum().containsKey(name);
	}

	public static boolean isDefined(int value) {
		return getIntToEnum().containsKey(value);
	}

}

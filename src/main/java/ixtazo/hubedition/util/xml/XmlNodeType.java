/*
 * Enumerates XML node kinds, each with a fixed int code from 0 to 17, and offers lookups by code
 * or by name. Three static maps (by int, by exact name, by lowercased name) are each built from
 * values() through EnumUtils on first use and then reused. The int lookup and the case-insensitive
 * name lookup throw IllegalArgumentException on a miss, while isDefined only reports whether a key
 * is present.
 */
package ixtazo.hubedition.util.xml;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;

public enum XmlNodeType implements IEnum {
    
    None(0), Element(1), Attribute(2), Text(3), CDATA(4), EntityReference(5), Entity(6), ProcessingInstruction(7), Comment(8), Document(9), DocumentType(10), DocumentFragment(11), Notation(12), Whitespace(13), SignificantWhitespace(14), EndElement(15), EndEntity(16), XmlDeclaration(17);

    private int value;
    
    private XmlNodeType(int value) {
        this.value = value;
    }
    
    public int getIntValue() {
        return this.value;
    }
    
    public static String[] names() {
        return EnumUtils.getNames(values());
    }

    /**
     * XmlReader falls back to this default for the untouched start of a document and for any StAX
     * event it does not map.
     */
    public static XmlNodeType getDefaultValue() {
        return None;
    }

    // --- Helper methods ---
    
    private static Map<Integer, XmlNodeType> intToEnum;
    private static Map<String, XmlNodeType> lowerCaseNameToEnum;
    private static Map<String, XmlNodeType> nameToEnum;

    private static Map<Integer, XmlNodeType> getIntToEnum() {
        if (intToEnum == null) {
            intToEnum = EnumUtils.getIntToEnumValueMap(values());
        }
        return intToEnum;
    }

    private static Map<String, XmlNodeType> getLowerCaseNameToEnum() {
        if (lowerCaseNameToEnum == null) {
            lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(values(), true);
        }
        return lowerCaseNameToEnum;
    }

    private static Map<String, XmlNodeType> getNameToEnum() {
        if (nameToEnum == null) {
            nameToEnum = EnumUtils.getNameToEnumValueMap(values(), false);
        }
        return nameToEnum;
    }

    /**
     * Example: valueOf(13) returns Whitespace, while valueOf(18) finds no entry and throws.
     */
    public static XmlNodeType valueOf(int value) {
        XmlNodeType target = getIntToEnum().get(value);
        if (target == null) {
            throw new IllegalArgumentException("No enum const class " + XmlNodeType.class.getSimpleName() + " with int value " + value);
        }
        return target;
    }

    public static XmlNodeType valueOf(String name, boolean ignoreCase) {
        if (!ignoreCase) {
            // The exact-case path uses the built-in Enum.valueOf, which also throws
            // IllegalArgumentException for an unknown name.
            return valueOf(name);
        }
        // The input is lowercased before the lookup, so "cdata" and "CDATA" both resolve to CDATA.
        XmlNodeType target = getLowerCaseNameToEnum().get(name.toLowerCase());
        if (target == null) {
            throw new IllegalArgumentException("No enum const class " + XmlNodeType.class.getSimpleName() + "." + name);
        }
        return target;
    }

    /**
     * Case-sensitive: only exact constant names such as "Element" count, not "element".
     */
    public static boolean isDefined(String name) {
        return getNameToEnum().containsKey(name);
    }

    public static boolean isDefined(int value) {
        return getIntToEnum().containsKey(value);
    }

}

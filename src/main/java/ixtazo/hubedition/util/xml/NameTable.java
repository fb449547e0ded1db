package ixtazo.hubedition.util.xml;

import java.util.IdentityHashMap;

public class NameTable extends XmlNameTable {

	/**
	 * Keys are interned, so each value appears once in this identity map; values are unused and
	 * always null.
	 */
	IdentityHashMap<String, Object> internalStringsMap = new IdentityHashMap<String, Object>();

	/*
	 * Adds the specified string to the NameTable and returns a reference to that
	 * string. Should a string with the same value already exist, a reference to
	 * that string is returned.
	 */
	@Override
	public String add(String name) {
		// Interning gives equal strings one shared reference, so names returned here may be
		// compared with ==. A null argument throws.
		name = name.intern();
		if (!internalStringsMap.containsKey(name)) {
			internalStringsMap.put(name, null);
		}
		return name;
	}

	/*
	 * Adds the specified character array to the NameTable and returns a reference
	 * to the string it creates. Should a string with the same value already
	 * exist, a reference to it is returned.
	 */
	@Override
	public String add(char[] array, int offset, int length) {
		return add(new String(array,offset,length));
	}

	/*
	 * Gets a string that matches the specified string. A null reference
	 * is returned if the string does not exist in the NameTable.
	 */
	@Override
	public String get(String name) {
		// Linear scan with equals; returns the stored interned reference, or null if the value was
		// never added.
		for (String str : internalStringsMap.keySet()) {
			if (str.equals(name)) return str;
		}
		return null;
	}

	/*
	 * Gets a string made up of the specified characters from the string table.
	 * A null reference is returned if the string does not exist in the table.
	 */
	@Override
	public String get(char[] array, int offset, int length) {
		return get(new String(array,offset,length));
	}
}

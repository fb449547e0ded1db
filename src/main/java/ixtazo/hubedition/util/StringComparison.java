/*
 * Lists the six comparison modes that StringCompareUtils accepts; StringCompareUtils' range check
 * relies on their declaration order.
 */
package ixtazo.hubedition.util;

public enum StringComparison {
	CurrentCulture,
	CurrentCultureIgnoreCase,
	InvariantCulture,
	InvariantCultureIgnoreCase,
	Ordinal,
	OrdinalIgnoreCase;
	
	boolean ignoreCase() {
		return this == CurrentCultureIgnoreCase || this == InvariantCultureIgnoreCase || this == OrdinalIgnoreCase;
	}
}

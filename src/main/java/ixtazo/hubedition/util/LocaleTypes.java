/*
 * Two constants, AllLocales and SpecificLocales, for callers to choose between.
 */
package ixtazo.hubedition.util;

public enum LocaleTypes {
	AllLocales,
	SpecificLocales;
}

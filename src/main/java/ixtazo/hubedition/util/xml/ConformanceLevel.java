/*
 * Holds the Auto conformance level as a plain int constant.
 */
package ixtazo.hubedition.util.xml;

public class ConformanceLevel {
	public static final int Auto = 0;
}

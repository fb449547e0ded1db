/*
 * Lets an implementing type report a single int value.
 */
package ixtazo.hubedition.util;

public interface IEnum {
	public int getIntValue();
}

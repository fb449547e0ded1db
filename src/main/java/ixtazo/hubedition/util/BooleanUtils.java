/*
 * Only "1", "true" or "yes" in any case give true; null and all else give false.
 */
package ixtazo.hubedition.util;

public class BooleanUtils {
	public static boolean toBoolean(Object o)
	{
		if (o == null)
			return false;

		String s = o.toString().toUpperCase();
		if (s.equals("1") || s.equals("TRUE") || s.equals("YES"))
			return true;
		else
			return false;
	}
}

/*
 * Rounding and integer comparison helpers; Round uses Math.rint, so halves go to the even
 * neighbour: Round(2.5, 0) is 2.0 and Round(1.25, 1) is 1.2.
 */
package ixtazo.hubedition.util;

/**
 * Utilities for Math operations
 * 
 * 
 */
public class MathUtils {
	
	public static double Round(double value, int decimals) {
		if (decimals == 0) {
			return Math.rint(value);
		} else {
			double power = Math.pow(10, decimals);
			
			return Math.rint(value * power) / power;
		}
	}
	
	public static int compareInts(Integer x, Integer y) {
		return x.equals(y) ? 0 : (x < y ? -1 : 1);
	}
	
	public static int compareInts(int x, int y) {
		return x == y ? 0 : (x < y ? -1 : 1);
	}
}

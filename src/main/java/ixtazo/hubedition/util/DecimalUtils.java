/*
 * Decimal helpers: a remainder that keeps the dividend's sign, and comparisons through compareTo,
 * which ignores scale, so 2.0 and 2.00 count as equal here though BigDecimal.equals says
 * otherwise.
 */
package ixtazo.hubedition.util;

import java.math.BigDecimal;

public class DecimalUtils
{
   /**
    * Same values as BigDecimal's ROUND_UP, ROUND_DOWN, ROUND_CEILING and ROUND_FLOOR constants.
    */
   public static final int ROUND_DOWN = 1;
   public static final int ROUND_UP = 0;
   public static final int ROUND_CEILING = 2;
   public static final int ROUND_FLOOR = 3;
   public static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_EVEN;
   public static final int SCALE = 28;

   /**
    * Divides the absolute values to SCALE places, floors the quotient and subtracts; y's sign is
    * ignored and x's sign is kept. For example, mod(-7, 3) gives 7/3 = 2.33..., floor 2, 7 - 6 =
    * 1, then -1. A zero y makes divide throw ArithmeticException.
    */
   public static BigDecimal mod(BigDecimal x, BigDecimal y)
    {
        BigDecimal absx=x.abs();
        BigDecimal absy=y.abs();

        BigDecimal quotient = absx.divide(absy,SCALE,ROUNDING_MODE);
        quotient = quotient.setScale(0, BigDecimal.ROUND_FLOOR);
        BigDecimal valueFromMod=quotient.multiply(absy);
        BigDecimal remainder = absx.subtract(valueFromMod);

        if (x.signum() < 0)
            remainder = remainder.negate();

        return remainder;
    }

	public static final boolean equals (BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) == 0)
		{
			return true;
		}
		else
			return false;

	}
	public static final boolean different (BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) != 0)
		{
			return true;
		}
		else
			return false;

	}
	public static final boolean lessThan (BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) < 0)
		{
			return true;
		}
		else
			return false;

	}
	public static final boolean lessOrEqual (BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) <= 0)
		{
			return true;
		}
		else
			return false;

	}
	public static final boolean greaterThan(BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) > 0)
		{
			return true;
		}
		else
			return false;

	}

	public static final boolean greaterOrEqual(BigDecimal d1, BigDecimal d2)
	{
		if (d1.compareTo(d2) >= 0)
		{
			return true;
		}
		else
			return false;

	}
}

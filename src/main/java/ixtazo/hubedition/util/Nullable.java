/*
 * Implements arithmetic, bitwise, shift, comparison, equality and logical operators on boxed Java
 * numbers and Booleans, where null means "no value". Most arithmetic, bitwise and shift overloads
 * return null as soon as an operand they check is null; otherwise they unbox, apply Java's binary
 * numeric promotion and box the promoted result, so Byte plus Byte comes back as an Integer.
 * Ordering comparisons return a primitive false when either side is null, while op_Equality treats
 * two nulls as equal. Mixed BigDecimal overloads first turn the other operand into a BigDecimal;
 * division then rounds to DecimalUtils.SCALE digits with half-even rounding, and remainder goes
 * through DecimalUtils.mod. The class holds no fields, so no call depends on an earlier one.
 */
package ixtazo.hubedition.util;

import java.math.BigDecimal;

/**
 * Static methods for nullable C# operations that map to Java typeless operations
 */
public class Nullable {

	// getValueOrDefault

	public static Boolean getValueOrDefault(Boolean value) {
		// A null Boolean becomes FALSE, and a non-null value is returned as is; both branches are
		// Boolean, so nothing is unboxed. Every getValueOrDefault overload below follows the same
		// pattern with the zero of its own type, so a caller can unbox the result without its own
		// null check.
		return value == null ? Boolean.FALSE : value;
	}

	/**
	 * The branches are byte and Byte, so the conditional has type byte and value is unboxed only
	 * after the null test has passed; the return then boxes it again, so callers get an equal
	 * value, not necessarily the same object.
	 */
	public static Byte getValueOrDefault(Byte value) {
		return value == null ? (byte)0 : value;
	}

	/**
	 * A null Character maps to '\0', the character with code 0, not a space or the digit '0';
	 * feeding that result to op_UnaryPlus gives 0, and feeding '0' would give 48.
	 */
	public static Character getValueOrDefault(Character value) {
		return value == null ? '\0' : value;
	}

	/**
	 * Only null is replaced; NaN, the infinities and negative zero are non-null Doubles and come
	 * back unchanged, so a NaN still makes every comparison operator below return false.
	 */
	public static Double getValueOrDefault(Double value) {
		return value == null ? 0d : value;
	}

	/**
	 * BigDecimal.ZERO has scale 0, so the default for null is equal to a stored 0 under compareTo
	 * but not equal to 0.00 under equals, which is what op_Equality uses.
	 */
	public static BigDecimal getValueOrDefault(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	/**
	 * The Short default is built from the cast literal (short)0, so the conditional stays in short
	 * and boxes back to a Short, not an Integer.
	 */
	public static Short getValueOrDefault(Short value) {
		return value == null ? (short)0 : value;
	}

	/**
	 * The int literal 0 and the Integer operand make an int conditional; non-null values come back
	 * with the same number after unboxing and boxing.
	 */
	public static Integer getValueOrDefault(Integer value) {
		return value == null ? 0 : value;
	}

	/**
	 * The literal 0l is the long zero, with a lowercase L suffix; it keeps the conditional typed
	 * long so the boxed result is a Long.
	 */
	public static Long getValueOrDefault(Long value) {
		return value == null ? 0l : value;
	}

	/**
	 * 0f keeps the conditional typed float; like the Double version, NaN and negative zero are not
	 * null and pass straight through.
	 */
	public static Float getValueOrDefault(Float value) {
		return value == null ? 0f : value;
	}

	/**
	 * For types without a fixed zero above, the caller chooses the fallback, which may itself be
	 * null; for example getValueOrDefault(count, 1) yields 1 for a null count and count otherwise.
	 * With a single argument the fixed-zero overloads are chosen instead.
	 */
	public static <X> X getValueOrDefault(X value, X defaultValue) {
		return value == null ? defaultValue : value;
	}

	// op_Equality

	public static <X> boolean op_Equality(X value1, X value2) {
		// Two nulls are equal and exactly one null is unequal; only two non-null values reach
		// equals. Because equals is used, Integer 1 and Long 1L are unequal (different classes),
		// BigDecimal 2.0 and 2.00 are unequal (scale differs), and Double NaN equals NaN, all
		// unlike the ordering operators below, which compare numerically.
		if (value1 == null) {
			// value1 is null here, so the result is true exactly when value2 is also null.
			return value2 == null ? true : false;
		}
		else {
			// value1 is known to be non-null, so calling equals on it cannot throw; it is value1's
			// class whose equals decides the result.
			return value2 == null ? false : value1.equals(value2);
		}
	}

	/**
	 * Inequality is the plain negation of op_Equality, so null against null gives false and null
	 * against any value gives true; a null operand does not force false here as it does for the
	 * ordering operators.
	 */
	public static <X> boolean op_Inequality(X value1, X value2) {
		return !op_Equality(value1, value2);
	}

	// binary operators

	public static Integer op_Addition(Byte value1, Byte value2) {
		// The null test must come before the addition, because unboxing a null operand would throw
		// NullPointerException. Both bytes are promoted to int, so (byte)100 + (byte)100 gives 200
		// with no byte overflow; the null-or-int conditional is typed Integer, which is why the
		// return type widens.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Byte value1, Short value2) {
		// Byte plus Short is still computed in int, so (byte)-128 + (short)-32768 gives -32896, a
		// value neither operand type could hold.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Byte value1, Integer value2) {
		// int addition wraps silently: (byte)1 + Integer.MAX_VALUE gives Integer.MIN_VALUE rather
		// than null or an exception.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Byte value1, Long value2) {
		// The byte is promoted to long, so the sum and the boxed result are a Long; overflow wraps
		// at the 64-bit limit.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Byte value1, Float value2) {
		// The byte converts exactly to float and the sum is a single-precision float, boxed as
		// Float.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Byte value1, Double value2) {
		// Promotion goes to double, so (byte)1 + 0.5 gives 1.5 as a Double.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Byte value1, BigDecimal value2) {
		// The Byte unboxes and widens to int, so the int BigDecimal constructor is used and the
		// converted value has scale 0; (byte)5 + 1.25 gives 6.25, whose scale is the larger of the
		// two scales, 2.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static Integer op_Addition(Character value1, Character value2) {
		// Characters are added as their numeric codes, not joined as text: 'A' + 'B' gives 65 + 66
		// = 131 as an Integer.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Character value1, Integer value2) {
		// The result is a number, not a character: 'a' + 1 gives the Integer 98, and a caller has
		// to cast it to get 'b'.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Short value1, Byte value2) {
		// Short plus Byte, like the other narrow combinations, promotes both to int before adding.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Short value1, Short value2) {
		// 30000 + 30000 gives 60000, which fits the int result though it would overflow a short.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Short value1, Integer value2) {
		// Computed in int; a Short plus a large Integer can wrap past Integer.MAX_VALUE.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Short value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Short value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Short value1, BigDecimal value2) {
		// The Short widens to int before the BigDecimal constructor runs, so the converted value
		// has scale 0 and the result takes value2's scale.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static Integer op_Addition(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Integer op_Addition(Integer value1, Integer value2) {
		// int addition wraps silently: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE, with no null
		// and no exception.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Integer value1, Long value2) {
		// The Integer widens to long first, so Integer.MAX_VALUE + 1L gives 2147483648 without
		// wrapping.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Integer value1, Float value2) {
		// The int is converted to float, which holds integers exactly only up to 2^24 = 16777216;
		// 16777217 + 0f comes out as 16777216.0.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Integer value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Integer value1, BigDecimal value2) {
		// new BigDecimal(int) is exact with scale 0, so the integer part of the result is never
		// rounded.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static Long op_Addition(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Long op_Addition(Long value1, Long value2) {
		// long addition wraps at 2^63: Long.MAX_VALUE + 1L gives Long.MIN_VALUE.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Long value1, Float value2) {
		// The long is converted to float, so large magnitudes lose their low digits before the sum
		// is formed.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Long value1, Double value2) {
		// The long converts to double, which is exact only up to 2^53 = 9007199254740992.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Long value1, BigDecimal value2) {
		// The Long uses the long BigDecimal constructor, so even Long.MAX_VALUE converts exactly.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static Float op_Addition(Float value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Float value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Float value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Float value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Float op_Addition(Float value1, Float value2) {
		// Both operands stay float, so the sum is rounded to single precision.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Float value1, Double value2) {
		// The float widens exactly to double, but 0.1f is already 0.10000000149011612 as a double,
		// so that is the value added, not 0.1.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Float value1, BigDecimal value2) {
		// Float widens to double and new BigDecimal(double) takes the exact binary value: 0.1f
		// becomes 0.100000001490116119384765625, and the sum carries all of those digits. A NaN or
		// infinite Float makes the constructor throw NumberFormatException.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static Double op_Addition(Double value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Double value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Double value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Double value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static Double op_Addition(Double value1, Double value2) {
		// Double addition follows IEEE rules: an infinite operand or NaN propagates into the
		// result instead of throwing.
		return value1 == null || value2 == null ? null : value1 + value2;
	}

	public static BigDecimal op_Addition(Double value1, BigDecimal value2) {
		// new BigDecimal(double) is exact, so 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625 before the add; NaN or
		// infinity throws NumberFormatException.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).add(value2);
	}

	public static BigDecimal op_Addition(BigDecimal value1, Byte value2) {
		// The Byte becomes a scale-0 BigDecimal, so the result keeps value1's scale: 1.50 + 2
		// gives 3.50.
		return value1 == null || value2 == null ? null : value1.add(new BigDecimal(value2));
	}

	public static BigDecimal op_Addition(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? null : value1.add(new BigDecimal(value2));
	}

	public static BigDecimal op_Addition(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1.add(new BigDecimal(value2));
	}

	public static BigDecimal op_Addition(BigDecimal value1, Float value2) {
		// The Float goes through the exact double conversion, so its binary digits are added into
		// the result in full.
		return value1 == null || value2 == null ? null : value1.add(new BigDecimal(value2));
	}

	public static BigDecimal op_Addition(BigDecimal value1, Double value2) {
		return value1 == null || value2 == null ? null : value1.add(new BigDecimal(value2));
	}

	public static BigDecimal op_Addition(BigDecimal value1, BigDecimal value2) {
		// BigDecimal.add is exact and its scale is the larger input scale: 1.5 + 2.25 gives 3.75.
		return value1 == null || value2 == null ? null : value1.add(value2);
	}

	public static Integer op_Subtraction(Byte value1, Byte value2) {
		// Subtraction follows the same null-first rule as addition. Bytes are promoted to int, so
		// (byte)-128 - (byte)127 gives -255 with no byte wraparound.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Byte value1, Long value2) {
		// The byte is promoted to long, so the difference is a Long and wraps only at the 64-bit
		// limit.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Byte value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Byte value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Byte value1, BigDecimal value2) {
		// The Byte becomes a scale-0 BigDecimal via the int constructor; the difference takes
		// value2's scale.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static Integer op_Subtraction(Character value1, Character value2) {
		// Characters subtract as codes, a common way to get an offset: 'c' - 'a' gives 2, and '7'
		// - '0' gives 7.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Character value1, Integer value2) {
		// The result is an Integer code, not a character: 'a' - 32 gives 65, the code of 'A'.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Short value1, Short value2) {
		// Computed in int, so (short)-32768 - (short)1 gives -32769 rather than wrapping to a
		// short.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Short value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Short value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Short value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static Integer op_Subtraction(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Integer op_Subtraction(Integer value1, Integer value2) {
		// int subtraction wraps: Integer.MIN_VALUE - 1 gives Integer.MAX_VALUE.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Integer value1, Long value2) {
		// The Integer widens to long, so Integer.MIN_VALUE - 1L gives -2147483649 exactly.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Integer value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Integer value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static Long op_Subtraction(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Long op_Subtraction(Long value1, Long value2) {
		// long subtraction wraps at the 64-bit boundary just as addition does.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Long value1, Float value2) {
		// The long is rounded to float before subtracting, so two large longs that differ by a
		// small amount can give 0 here.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Long value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static Float op_Subtraction(Float value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Float value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Float value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Float value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Float op_Subtraction(Float value1, Float value2) {
		// Single-precision subtraction; NaN or infinities propagate rather than throw.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Float value1, Double value2) {
		// 0.1f widens to 0.10000000149011612, so 0.1f - 0.1d gives about 1.49e-9, not 0.
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Float value1, BigDecimal value2) {
		// The Float's exact binary value is used; 0.5f converts exactly, but 0.1f brings
		// 0.100000001490116119384765625 into the difference.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static Double op_Subtraction(Double value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Double value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Double value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Double value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static Double op_Subtraction(Double value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 - value2;
	}

	public static BigDecimal op_Subtraction(Double value1, BigDecimal value2) {
		// The Double's exact binary value is used, and a NaN or infinite Double throws
		// NumberFormatException instead of returning null.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).subtract(value2);
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, Byte value2) {
		// The Byte converts with scale 0, so 2.50 - 1 gives 1.50, keeping value1's scale.
		return value1 == null || value2 == null ? null : value1.subtract(new BigDecimal(value2));
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? null : value1.subtract(new BigDecimal(value2));
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1.subtract(new BigDecimal(value2));
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, Float value2) {
		// The Float divisor-side conversion is exact binary, as in the addition overloads.
		return value1 == null || value2 == null ? null : value1.subtract(new BigDecimal(value2));
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, Double value2) {
		return value1 == null || value2 == null ? null : value1.subtract(new BigDecimal(value2));
	}

	public static BigDecimal op_Subtraction(BigDecimal value1, BigDecimal value2) {
		// subtract is exact, with the larger of the two scales: 5.0 - 0.25 gives 4.75.
		return value1 == null || value2 == null ? null : value1.subtract(value2);
	}

	// unary operators

	public static Integer op_UnaryPlus(Byte value) {
		// Unary plus is promotion only: the cast unboxes, which is why null must be checked first;
		// (byte)-5 gives the Integer -5, keeping the sign.
		return value == null ? null : (int)value;
	}

	public static Integer op_UnaryPlus(Character value) {
		// Unary plus on a Character yields its numeric code: 'A' gives 65.
		return value == null ? null : (int)value;
	}

	public static Integer op_UnaryPlus(Short value) {
		// Short is promoted to int, keeping the value; the return type widens to Integer.
		return value == null ? null : (int)value;
	}

	public static Integer op_UnaryPlus(Integer value) {
		// For types whose promotion is the identity, the operand is returned unchanged; nothing is
		// unboxed, so a null passes straight through without a check.
		return value;
	}

	public static Long op_UnaryPlus(Long value) {
		return value;
	}

	public static Float op_UnaryPlus(Float value) {
		return value;
	}

	public static Double op_UnaryPlus(Double value) {
		return value;
	}

	public static BigDecimal op_UnaryPlus(BigDecimal value) {
		return value;
	}

	public static Integer op_UnaryNegation(Byte value) {
		// Negation promotes to int first, so -(byte)-128 gives 128 rather than wrapping back to
		// -128 as it would in byte.
		return value == null ? null : -value;
	}

	public static Integer op_UnaryNegation(Character value) {
		// Negating a Character negates its code: -'A' gives the Integer -65.
		return value == null ? null : -value;
	}

	public static Integer op_UnaryNegation(Short value) {
		// -(short)-32768 gives 32768, which fits the int result.
		return value == null ? null : -value;
	}

	public static Integer op_UnaryNegation(Integer value) {
		// int negation wraps at the edge: -Integer.MIN_VALUE is Integer.MIN_VALUE again.
		return value == null ? null : -value;
	}

	public static Long op_UnaryNegation(Long value) {
		// Long.MIN_VALUE likewise negates to itself.
		return value == null ? null : -value;
	}

	public static Float op_UnaryNegation(Float value) {
		// Float negation flips the sign bit, so 0f becomes -0.0f, and NaN stays NaN.
		return value == null ? null : -value;
	}

	public static Double op_UnaryNegation(Double value) {
		// Same IEEE sign flip as the Float version, in double precision.
		return value == null ? null : -value;
	}

	public static BigDecimal op_UnaryNegation(BigDecimal value) {
		// negate keeps the scale: 1.50 becomes -1.50.
		return value == null ? null : value.negate();
	}

	// binary operators

	public static Integer op_Multiply(Byte value1, Byte value2) {
		// Multiplication also null-checks first and multiplies in int: (byte)100 * (byte)100 gives
		// 10000, beyond any byte.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Byte value1, Long value2) {
		// Promoted to long; only overflow past the 64-bit range wraps.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Byte value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Byte value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Byte value1, BigDecimal value2) {
		// The Byte converts with scale 0; BigDecimal.multiply is exact and its scale is the sum of
		// the scales.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static Integer op_Multiply(Character value1, Character value2) {
		// Characters multiply by code: 'A' * 'A' gives 65 * 65 = 4225.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Character value1, Integer value2) {
		// The Integer result is the code times the factor, e.g. 'a' * 2 gives 194.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Short value1, Short value2) {
		// (short)300 * (short)300 gives 90000, which fits the int result though not a short.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Short value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Short value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Short value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static Integer op_Multiply(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Integer op_Multiply(Integer value1, Integer value2) {
		// int multiplication wraps: 65536 * 65536 gives 0, because 2^32 is cut to 32 bits.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Integer value1, Long value2) {
		// Widening to long avoids that: 65536 * 65536L gives 4294967296.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Integer value1, Float value2) {
		// The int is rounded to float first, so integers above 2^24 may lose their low digits.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Integer value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static Long op_Multiply(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Long op_Multiply(Long value1, Long value2) {
		// long multiplication wraps at 2^64 without any signal.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Long value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Long value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static Float op_Multiply(Float value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Float value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Float value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Float value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Float op_Multiply(Float value1, Float value2) {
		// Single-precision product; overflow goes to Infinity rather than wrapping.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Float value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Float value1, BigDecimal value2) {
		// The Float's exact binary value enters the product, so 0.1f * 10 gives
		// 1.00000001490116119384765625, not 1.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static Double op_Multiply(Double value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Double value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Double value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Double value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static Double op_Multiply(Double value1, Double value2) {
		// Double products overflow to Infinity and underflow towards zero.
		return value1 == null || value2 == null ? null : value1 * value2;
	}

	public static BigDecimal op_Multiply(Double value1, BigDecimal value2) {
		// The Double's exact binary expansion is multiplied; NaN or infinity throws
		// NumberFormatException.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).multiply(value2);
	}

	public static BigDecimal op_Multiply(BigDecimal value1, Byte value2) {
		// Scales add: 1.25 * (byte)3 gives 3.75 with scale 2.
		return value1 == null || value2 == null ? null : value1.multiply(new BigDecimal(value2));
	}

	public static BigDecimal op_Multiply(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? null : value1.multiply(new BigDecimal(value2));
	}

	public static BigDecimal op_Multiply(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1.multiply(new BigDecimal(value2));
	}

	public static BigDecimal op_Multiply(BigDecimal value1, Float value2) {
		return value1 == null || value2 == null ? null : value1.multiply(new BigDecimal(value2));
	}

	public static BigDecimal op_Multiply(BigDecimal value1, Double value2) {
		return value1 == null || value2 == null ? null : value1.multiply(new BigDecimal(value2));
	}

	public static BigDecimal op_Multiply(BigDecimal value1, BigDecimal value2) {
		// Exact product with the summed scale: 1.50 * 2.0 gives 3.000.
		return value1 == null || value2 == null ? null : value1.multiply(value2);
	}

	public static Integer op_Division(Byte value1, Byte value2) {
		// Integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3. A zero
		// divisor throws ArithmeticException; it does not give null.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Byte value1, Long value2) {
		// The byte is promoted to long; a zero Long divisor still throws ArithmeticException.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Byte value1, Float value2) {
		// Floating division never throws: 1 / 0f gives Infinity and 0 / 0f gives NaN.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Byte value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Byte value1, BigDecimal value2) {
		// The quotient is rounded to DecimalUtils.SCALE digits after the point with half-even
		// rounding, which rounds a tie to the even neighbour (at scale 0, 2.5 gives 2 and 3.5
		// gives 4). The result always has that scale, and a zero divisor throws
		// ArithmeticException.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Integer op_Division(Character value1, Character value2) {
		// Characters divide by code as ints: 'z' / 'a' gives 122 / 97 = 1.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Character value1, Integer value2) {
		// Integer division of a code: 'd' / 10 gives 100 / 10 = 10.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Short value1, Short value2) {
		// Computed in int, so (short)-32768 / (short)-1 gives 32768 without overflow.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Short value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Short value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Short value1, BigDecimal value2) {
		// The Short converts with scale 0; the quotient's scale is fixed by DecimalUtils.SCALE,
		// not by the inputs.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Integer op_Division(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Integer op_Division(Integer value1, Integer value2) {
		// Integer.MIN_VALUE / -1 overflows and returns Integer.MIN_VALUE with no exception; only a
		// zero divisor throws.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Integer value1, Long value2) {
		// The int widens to long, so Integer.MIN_VALUE / -1L gives 2147483648 exactly.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Integer value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Integer value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Long op_Division(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Long op_Division(Long value1, Long value2) {
		// Long.MIN_VALUE / -1L likewise gives Long.MIN_VALUE; division by 0L throws
		// ArithmeticException.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Long value1, Float value2) {
		// The long is converted to float before dividing, so the result is rounded twice.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Long value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Float op_Division(Float value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Float value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Float value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Float value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Float op_Division(Float value1, Float value2) {
		// Single-precision division; zero divisors give Infinity or NaN, never an exception.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Float value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Float value1, BigDecimal value2) {
		// The Float's exact binary value is the dividend; a NaN or infinite Float throws
		// NumberFormatException before any division.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Double op_Division(Double value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Double value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Double value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Double value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static Double op_Division(Double value1, Double value2) {
		// Double division follows IEEE rules: 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN.
		return value1 == null || value2 == null ? null : value1 / value2;
	}

	public static BigDecimal op_Division(Double value1, BigDecimal value2) {
		// The Double is expanded exactly before dividing, so 0.1 / 1 is rounded from
		// 0.1000000000000000055511151231257827021181583404541015625 to DecimalUtils.SCALE digits.
		return value1 == null || value2 == null ? null : new BigDecimal(value1).divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, Byte value2) {
		// The Byte divisor has scale 0; a zero Byte makes divide throw ArithmeticException, and
		// the quotient is rounded half-even to DecimalUtils.SCALE digits.
		return value1 == null || value2 == null ? null : value1.divide(new BigDecimal(value2), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? null : value1.divide(new BigDecimal(value2), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1.divide(new BigDecimal(value2), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, Float value2) {
		// A Float divisor of 0f converts to a BigDecimal zero, so this throws ArithmeticException
		// rather than yielding Infinity as the float overloads do.
		return value1 == null || value2 == null ? null : value1.divide(new BigDecimal(value2), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, Double value2) {
		return value1 == null || value2 == null ? null : value1.divide(new BigDecimal(value2), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal op_Division(BigDecimal value1, BigDecimal value2) {
		// Both operands are already BigDecimal; only rounding to DecimalUtils.SCALE digits and the
		// zero-divisor exception apply.
		return value1 == null || value2 == null ? null : value1.divide(value2, DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static Integer op_Modulus(Byte value1, Byte value2) {
		// Java's remainder takes the sign of the dividend: -7 % 3 gives -1 and 7 % -3 gives 1. A
		// zero integer divisor throws ArithmeticException.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Byte value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Byte value1, Float value2) {
		// Floating remainder is computed for the float result: 5 % 2.5f gives 0.0 and 5 % 0f gives
		// NaN, with no exception.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Byte value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Byte value1, BigDecimal value2) {
		// The Byte is converted to a scale-0 BigDecimal and the work is handed to
		// DecimalUtils.mod; null operands return before that call.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static Integer op_Modulus(Character value1, Character value2) {
		// Remainder by code: 'z' % 'a' gives 122 % 97 = 25.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Character value1, Integer value2) {
		// 'e' % 10 gives 101 % 10 = 1, as an Integer.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Short value1, Short value2) {
		// Computed in int; (short)-7 % (short)3 gives -1, keeping the dividend's sign.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Short value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Short value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Short value1, BigDecimal value2) {
		// The Short widens to int before conversion, then DecimalUtils.mod receives two
		// BigDecimals.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static Integer op_Modulus(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Integer op_Modulus(Integer value1, Integer value2) {
		// Integer.MIN_VALUE % -1 gives 0 without an exception; only a zero divisor throws.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Integer value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Integer value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Integer value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static Long op_Modulus(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Long op_Modulus(Long value1, Long value2) {
		// Same sign rule in 64 bits: -10L % 4L gives -2.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Long value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Long value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static Float op_Modulus(Float value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Float value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Float value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Float value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Float op_Modulus(Float value1, Float value2) {
		// Floating remainder: 5.5f % 2f gives 1.5, and a zero divisor gives NaN.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Float value1, Double value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Float value1, BigDecimal value2) {
		// The Float is expanded to its exact binary value before DecimalUtils.mod; NaN or infinity
		// throws NumberFormatException.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static Double op_Modulus(Double value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Double value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Double value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Double value1, Float value2) {
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static Double op_Modulus(Double value1, Double value2) {
		// The dividend's sign is kept: -5.5 % 2.0 gives -1.5.
		return value1 == null || value2 == null ? null : value1 % value2;
	}

	public static BigDecimal op_Modulus(Double value1, BigDecimal value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(new BigDecimal(value1), value2);
	}

	public static BigDecimal op_Modulus(BigDecimal value1, Byte value2) {
		// The Byte becomes a scale-0 BigDecimal divisor passed to DecimalUtils.mod.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, new BigDecimal(value2));
	}

	public static BigDecimal op_Modulus(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, new BigDecimal(value2));
	}

	public static BigDecimal op_Modulus(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, new BigDecimal(value2));
	}

	public static BigDecimal op_Modulus(BigDecimal value1, Float value2) {
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, new BigDecimal(value2));
	}

	public static BigDecimal op_Modulus(BigDecimal value1, Double value2) {
		// The Double divisor is expanded exactly, so 0.1 as a divisor is the long binary value,
		// not one tenth.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, new BigDecimal(value2));
	}

	public static BigDecimal op_Modulus(BigDecimal value1, BigDecimal value2) {
		// Both operands are handed to DecimalUtils.mod unchanged once neither is null.
		return value1 == null || value2 == null ? null : DecimalUtils.mod(value1, value2);
	}

	public static Integer op_RightShift(Byte value1, int value2) {
		// The shift distance is a primitive int, so only the value is null-checked. For int
		// results Java uses only the low five bits of the distance, so a shift by 33 acts as a
		// shift by 1. Bytes sign-extend: (byte)-128 >> 1 gives -64.
		return value1 == null ? null : value1 >> value2;
	}

	public static Integer op_RightShift(Character value1, int value2) {
		return value1 == null ? null : value1 >> value2;
	}

	public static Integer op_RightShift(Short value1, int value2) {
		// Arithmetic shift keeps the sign: (short)-8 >> 1 gives -4.
		return value1 == null ? null : value1 >> value2;
	}

	public static Integer op_RightShift(Integer value1, int value2) {
		// -1 >> 31 stays -1 because the sign bit is copied in; shifting by 32 leaves the value
		// unchanged.
		return value1 == null ? null : value1 >> value2;
	}

	public static Long op_RightShift(Long value1, int value2) {
		// For long values only the low six bits of the distance are used, so shifting by 64 leaves
		// the value unchanged.
		return value1 == null ? null : value1 >> value2;
	}

	public static Integer op_LeftShift(Byte value1, int value2) {
		// The left shift runs in int, so (byte)1 << 8 gives 256 instead of being truncated to a
		// byte.
		return value1 == null ? null : value1 << value2;
	}

	public static Integer op_LeftShift(Character value1, int value2) {
		// A Character shifts as its code: 'A' << 1 gives 130.
		return value1 == null ? null : value1 << value2;
	}

	public static Integer op_LeftShift(Short value1, int value2) {
		return value1 == null ? null : value1 << value2;
	}

	public static Integer op_LeftShift(Integer value1, int value2) {
		// Bits shifted past bit 31 are lost: 1 << 31 gives Integer.MIN_VALUE, and 1 << 32 gives 1
		// because the distance is masked to 0.
		return value1 == null ? null : value1 << value2;
	}

	public static Long op_LeftShift(Long value1, int value2) {
		// 1L << 63 gives Long.MIN_VALUE; 1L << 64 gives 1 since the distance is masked to six
		// bits.
		return value1 == null ? null : value1 << value2;
	}

	/**
	 * Three-valued AND rather than plain null propagation: null & null gives null, null & false
	 * gives false, null & true gives null. Tracing null & TRUE: the second branch is skipped, so
	 * the third tests value2, which is TRUE, and returns value1, which is null. value2 can be
	 * unboxed there because the both-null case was already returned.
	 */
	public static Boolean op_BitwiseAnd(Boolean value1, Boolean value2) {
		// boolean logic: false & value = false, true & value = value
		if (value1 == null && value2 == null) return value1;
		else if (value1 != null) return value1 ? value2 : Boolean.FALSE;
		else return value2 ? value1 : Boolean.FALSE;
	}

	public static Integer op_BitwiseAnd(Byte value1, Byte value2) {
		// Bytes sign-extend before masking: (byte)-1 & (byte)15 gives 15, and (byte)-16 & (byte)-1
		// gives -16.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Byte value1, Short value2) {
		// Sign extension means (byte)-1 & (short)255 gives 255, since -1 widens to all 32 bits
		// set.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Byte value1, Long value2) {
		// The byte sign-extends to 64 bits, so (byte)-1 & 0xFFFFFFFFL gives 4294967295.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Character value1, Character value2) {
		// Characters are masked by code and the result is an Integer, not a Character.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Character value1, Integer value2) {
		// Masking a code: 'a' & 0xDF gives 0x61 & 0xDF = 0x41 = 65, the code of 'A'.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Short value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Integer op_BitwiseAnd(Integer value1, Integer value2) {
		// Plain 32-bit AND of two unboxed ints, e.g. 12 & 10 gives 8.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Integer value1, Long value2) {
		// The int sign-extends to long, so -1 & 0xFFL gives 255.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	public static Long op_BitwiseAnd(Long value1, Long value2) {
		// Plain 64-bit AND after both Longs are unboxed.
		return value1 == null || value2 == null ? null : value1 & value2;
	}

	/**
	 * Three-valued OR: null | true gives true, null | false gives null, null | null gives null.
	 * Tracing null | FALSE: the third branch sees value2 is false and returns value1, which is
	 * null; a definite TRUE on either side always wins.
	 */
	public static Boolean op_BitwiseOr(Boolean value1, Boolean value2) {
		// boolean logic: false | value = value, true | value = true
		if (value1 == null && value2 == null) return value1;
		else if (value1 != null) return value1 ? Boolean.TRUE : value2;
		else return value2 ? Boolean.TRUE : value1;
	}

	public static Integer op_BitwiseOr(Byte value1, Byte value2) {
		// Sign extension carries into the int result: (byte)-128 | (byte)1 gives -127.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Byte value1, Long value2) {
		// The byte sign-extends to 64 bits, so a negative byte sets every high bit of the Long
		// result.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Character value1, Character value2) {
		// OR of two codes as an Integer: 'A' | 'a' gives 0x41 | 0x61 = 0x61 = 97.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Character value1, Integer value2) {
		// Setting bit 5 of a code: 'A' | 0x20 gives 97, the code of 'a', returned as an Integer.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Short value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Integer op_BitwiseOr(Integer value1, Integer value2) {
		// Plain 32-bit OR, e.g. 12 | 3 gives 15.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Integer value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	public static Long op_BitwiseOr(Long value1, Long value2) {
		// Plain 64-bit OR of the unboxed values.
		return value1 == null || value2 == null ? null : value1 | value2;
	}

	/**
	 * XOR cannot be decided by one side alone, so unlike op_BitwiseAnd and op_BitwiseOr any null
	 * gives null; TRUE ^ TRUE gives FALSE.
	 */
	public static Boolean op_ExclusiveOr(Boolean value1, Boolean value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Byte value1, Byte value2) {
		// Bytes sign-extend first: (byte)-1 ^ (byte)1 gives -2.
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Byte value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Byte value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Character value1, Character value2) {
		// XOR of codes: 'a' ^ 'A' gives 0x20 = 32, as an Integer.
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Character value1, Integer value2) {
		// Toggling bit 5 of a code: 'a' ^ 32 gives 65.
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Short value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Short value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Short value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Short value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Integer value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Integer op_ExclusiveOr(Integer value1, Integer value2) {
		// Plain 32-bit XOR; x ^ x gives 0 for any x.
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Integer value1, Long value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Long value1, Byte value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Long value1, Short value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Long value1, Integer value2) {
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static Long op_ExclusiveOr(Long value1, Long value2) {
		// Plain 64-bit XOR of the unboxed Longs.
		return value1 == null || value2 == null ? null : value1 ^ value2;
	}

	public static boolean op_GreaterThan(Byte value1, Byte value2) {
		// Ordering comparisons return a primitive false when either side is null, never null. So
		// op_GreaterThan(null, 1) and op_LessThanOrEqual(null, 1) are both false, and negating one
		// does not give the other.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, Float value2) {
		// The byte converts exactly to float; any comparison with a NaN Float is false.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Byte value1, BigDecimal value2) {
		// BigDecimal ordering uses compareTo, which ignores scale: 2.0 and 2.00 compare equal here
		// even though op_Equality says they differ.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(Character value1, Character value2) {
		// Characters compare by code: 'Z' > 'a' is false because 90 < 97.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Short value2) {
		// Both Shorts unbox and compare as ints after promotion.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Short value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, Integer value2) {
		// Plain int comparison after both Integers unbox.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, Long value2) {
		// The int widens exactly to long, so mixed Integer and Long values compare correctly over
		// the full range.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, Float value2) {
		// The int is rounded to float, so 16777217 > 16777216f is false because 16777217 becomes
		// 16777216f.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(Long value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, Long value2) {
		// Plain 64-bit comparison of the unboxed values.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, Float value2) {
		// The long is rounded to float first, so two longs that differ in low digits can compare
		// equal against the same float.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Long value1, BigDecimal value2) {
		// Long converts exactly to BigDecimal, so this comparison is exact.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(Float value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, Double value2) {
		// 0.1f widens to 0.10000000149011612, so 0.1f > 0.1d is true.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Float value1, BigDecimal value2) {
		// The Float is expanded exactly; a NaN or infinite Float throws NumberFormatException here
		// instead of returning false.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(Double value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, Double value2) {
		// IEEE rules apply: any comparison with NaN is false, and -0.0 > 0.0 is false because they
		// compare equal.
		return value1 == null || value2 == null ? false : value1 > value2;
	}

	public static boolean op_GreaterThan(Double value1, BigDecimal value2) {
		// The Double is expanded exactly, so 0.1 > new BigDecimal("0.1") is true because of the
		// trailing binary digits.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, Byte value2) {
		// The Byte becomes a scale-0 BigDecimal; compareTo gives a sign, tested here against zero.
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, Long value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, Float value2) {
		// The Float's exact binary expansion is compared, so 0.1 as a BigDecimal is less than
		// 0.1f.
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) > 0;
	}

	public static boolean op_GreaterThan(BigDecimal value1, BigDecimal value2) {
		// Numeric comparison that ignores scale: 1.50 > 1.5 is false.
		return value1 == null || value2 == null ? false : value1.compareTo(value2) > 0;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Byte value2) {
		// Same null rule as op_GreaterThan: a null side gives false even when the other side is
		// also null.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Byte value1, BigDecimal value2) {
		// compareTo ignores scale, so (byte)2 >= 2.00 is true.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(Character value1, Character value2) {
		// Character codes compare: 'a' >= 'a' is true, 'A' >= 'a' is false.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Short value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Integer value2) {
		// Plain int comparison; equal values give true.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Float value2) {
		// int rounding to float applies here too, so a large Integer can compare equal to a nearby
		// Float.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, Double value2) {
		// The long converts to double, exact only up to 2^53.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Float value1, BigDecimal value2) {
		// NaN or infinite Float throws NumberFormatException during the BigDecimal conversion.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, Double value2) {
		// NaN >= NaN is false, as is any comparison involving NaN.
		return value1 == null || value2 == null ? false : value1 >= value2;
	}

	public static boolean op_GreaterThanOrEqual(Double value1, BigDecimal value2) {
		// The Double's exact expansion is compared with compareTo, so scale differences do not
		// matter.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, Long value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, Float value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) >= 0;
	}

	public static boolean op_GreaterThanOrEqual(BigDecimal value1, BigDecimal value2) {
		// compareTo returns zero for 2.0 and 2.00, so this gives true for them in both directions.
		return value1 == null || value2 == null ? false : value1.compareTo(value2) >= 0;
	}

	public static boolean op_LessThan(Byte value1, Byte value2) {
		// A null on either side gives false; promoted values compare as ints, so (byte)-1 <
		// (byte)0 is true.
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Byte value1, BigDecimal value2) {
		// The Byte converts with scale 0; compareTo below zero means value1 is smaller.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(Character value1, Character value2) {
		// 'Z' < 'a' is true because uppercase letters have lower codes.
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Short value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, Integer value2) {
		// Plain int comparison after unboxing.
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Integer value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(Long value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, Float value2) {
		// The long is rounded to float before comparing.
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Long value1, BigDecimal value2) {
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(Float value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Float value1, BigDecimal value2) {
		// NaN or infinite Float throws NumberFormatException in the BigDecimal constructor.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(Double value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, Double value2) {
		// Comparisons with NaN are false, so NaN < x and x < NaN are both false.
		return value1 == null || value2 == null ? false : value1 < value2;
	}

	public static boolean op_LessThan(Double value1, BigDecimal value2) {
		// The Double's exact binary expansion is compared: 0.1 < new BigDecimal("0.1") is false.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, Long value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, Float value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) < 0;
	}

	public static boolean op_LessThan(BigDecimal value1, BigDecimal value2) {
		// compareTo ignores scale, so 1.50 < 1.5 is false.
		return value1 == null || value2 == null ? false : value1.compareTo(value2) < 0;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Byte value2) {
		// Null on either side gives false; otherwise a promoted primitive comparison where equal
		// values give true.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Byte value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Character value1, Character value2) {
		// Character codes compare: 'a' <= 'b' is true.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Short value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Integer value2) {
		// Plain int comparison; equal values give true.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Integer value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Long value2) {
		// Plain 64-bit comparison.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Float value2) {
		// The long is rounded to float, so a long just above a float can still compare as less
		// than or equal.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Long value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Float value1, Double value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Byte value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Short value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Long value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Float value2) {
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, Double value2) {
		// -0.0 <= 0.0 is true because IEEE treats them as equal; NaN gives false.
		return value1 == null || value2 == null ? false : value1 <= value2;
	}

	public static boolean op_LessThanOrEqual(Double value1, BigDecimal value2) {
		// The Double is expanded exactly; a NaN or infinite Double throws NumberFormatException.
		return value1 == null || value2 == null ? false : new BigDecimal(value1).compareTo(value2) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, Byte value2) {
		// The Byte becomes a scale-0 BigDecimal, so 2.00 <= (byte)2 is true.
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, Short value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, Integer value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, Long value2) {
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, Float value2) {
		// The Float's exact binary value is used, so new BigDecimal("0.1") <= 0.1f is true.
		return value1 == null || value2 == null ? false : value1.compareTo(new BigDecimal(value2)) <= 0;
	}

	public static boolean op_LessThanOrEqual(BigDecimal value1, BigDecimal value2) {
		// compareTo at or below zero gives true, so equal values of different scale count as equal
		// here.
		return value1 == null || value2 == null ? false : value1.compareTo(value2) <= 0;
	}

	// logical operators

	public static Boolean op_LogicalNot(Boolean value) {
		// Logical NOT keeps null as null and flips TRUE and FALSE; the null test must come first
		// because !value unboxes.
		return value == null ? null : !value;
	}
}

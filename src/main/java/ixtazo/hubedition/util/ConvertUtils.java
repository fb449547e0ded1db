package ixtazo.hubedition.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Static conversions between boxed values, strings, BigDecimal and DateTime. In the toX helpers a
 * null input maps to a zero-like default. In changeType an empty string does.
 */
public class ConvertUtils {

	private static final BigDecimal MIN_BYTE = BigDecimal.valueOf(-128);
	private static final BigDecimal MAX_BYTE = BigDecimal.valueOf(127);

	private static final BigDecimal MIN_SHORT = BigDecimal.valueOf(-32768);
	private static final BigDecimal MAX_SHORT = BigDecimal.valueOf(32767);

	private static final BigDecimal MIN_INT = BigDecimal.valueOf(-2147483648);
	private static final BigDecimal MAX_INT = BigDecimal.valueOf(2147483647);
	/**
	 * The same int bounds as longs, for the toInteger(long) check.
	 */
	private static final long MIN_INT_LONG = -2147483648;
	private static final long MAX_INT_LONG = 2147483647;

	private static final BigDecimal MIN_LONG = BigDecimal.valueOf(Long.MIN_VALUE);
	private static final BigDecimal MAX_LONG = BigDecimal.valueOf(Long.MAX_VALUE);

	// the change type will also work for conversions between Number types,
	// regardless of it being the wrapper or primitive type etc
	public static Object changeType(Object v, Class<?> type) throws ParseException {

		// v must not be null. This runs before the try, so a NullPointerException escapes
		// unwrapped.
		Class<?> valueType = v.getClass();

		try {

			// An exact class match returns the same instance.
			if (valueType == type) {
				// no conversion needed
				return v;
			}

			if (type == boolean.class || type == Boolean.class) {
				if (valueType == boolean.class || valueType == Boolean.class) {
					// no conversion needed
					return v;
				} else if (valueType == String.class) {
					// only "true" (case-insensitive) is true, anything else is
					// false
					return v.toString().toLowerCase().equals("true");
				} else {
					// Other values go through the int conversion, so 0 is false and any other
					// integer is true. Text that is not an integer, such as "1.5" from a Double,
					// fails.
					return !changeType(v, int.class).equals(0);
				}
			}

			if (type == byte.class || type == Byte.class) {
				if (valueType == byte.class || valueType == Byte.class) {
					// no conversion needed
					return v;
				} else {
					// Empty text gives 0 instead of a NumberFormatException. The text is not
					// trimmed, so " 5" fails here while toByte(String) accepts it.
					if (v.toString().equals("")) {
						return (byte) 0;
					}
					return Byte.valueOf(v.toString());
				}
			}

			if (type == byte[].class || type == Byte[].class) {
				// A Byte[] asked for as Byte[] returned above; asked for as byte[] it is unboxed.
				if (valueType == byte[].class) {
					// no conversion needed
					return v;
				} else {
					if (v == null || ((Byte[]) v).length == 0) {
						return new byte[] {};
					}
					// Each element is converted through its text, so a null element fails the
					// whole conversion.
					Byte[] boxedBytes = (Byte[]) v;
					byte[] bytes = new byte[boxedBytes.length];
					for (int i = 0; i < bytes.length; i++) {
						bytes[i] = Byte.parseByte(boxedBytes[i].toString());
					}
					return bytes;
				}
			}

			if (type == short.class || type == Short.class) {
				if (valueType == short.class || valueType == Short.class) {
					// no conversion needed
					return v;
				} else {
					if (v.toString().equals("")) {
						return (short) 0;
					}
					return Short.valueOf(v.toString());
				}
			}

			// Numeric targets parse the value's text. A Double 2.0 ("2.0") fails for int, and a
			// Long above 2147483647 overflows. Both failures are rethrown below.
			if (type == int.class || type == Integer.class) {
				if (valueType == int.class || valueType == Integer.class) {
					// no conversion needed
					return v;
				} else {
					if (v.toString().equals("")) {
						return 0;
					}
					return Integer.valueOf(v.toString());
				}
			}

			if (type == long.class || type == Long.class) {
				if (valueType == long.class || valueType == Long.class) {
					// no conversion needed
					return v;
				} else {
					if (v.toString().equals("")) {
						return (long) 0;
					}
					return Long.valueOf(v.toString());
				}
			}

			if (type == float.class || type == Float.class) {
				if (valueType == float.class || valueType == Float.class) {
					// no conversion needed
					return v;
				} else {
					if (v.toString().equals("")) {
						return (float) 0;
					}
					return Float.valueOf(v.toString());
				}
			}

			if (type == double.class || type == Double.class) {
				if (valueType == double.class || valueType == Double.class) {
					// no conversion needed
					return v;
				} else {
					if (v.toString().equals("")) {
						return (double) 0;
					}
					return Double.valueOf(v.toString());
				}
			}

			// The Calendar and XMLGregorianCalendar constructors change their argument's time
			// zone, so the caller's object changes too.
			if (type == DateTime.class) {
				if (Calendar.class.isInstance(v)) {
					return new DateTime((Calendar) v);
				}
				if (XMLGregorianCalendar.class.isInstance(v)) {
					return new DateTime((XMLGregorianCalendar) v);
				}
				if (Timestamp.class.isInstance(v)) {
					return new DateTime((Timestamp) v);
				}
				// Empty text maps to the shared 1900-01-01 null date.
				if (v.toString().equals("")) {
					return DateTime.getNullDate();
				}
				return new DateTimeFormatInfo().parse(v.toString());
			}

			if (type == String.class) {
				return v.toString();
			}

			// Accepts any BigDecimal literal text, including exponents such as "1E+3".
			if (type == BigDecimal.class) {
				if (v.toString().equals("")) {
					return new BigDecimal("0");
				}
				return new BigDecimal(v.toString());
			}
		} catch (Throwable ex) {
			// Every failure, parse errors included, surfaces as this unchecked exception with the
			// cause attached. A ParseException never escapes the try.
			throw new UnsupportedOperationException(
					"Couldn't convert " + v + " of type + " + valueType + " to type " + type + ": " + ex.getMessage(),
					ex);
		}

		// Reached only for target types without a branch above.
		throw new UnsupportedOperationException(
				"Unimplemented Conversion from " + v + " of type + " + valueType + " to " + type);
	}

	/**
	 * Null maps to zero. Other values follow changeType.
	 */
	public static BigDecimal toBigDecimal(Object v) throws ParseException {
		if (v == null) {
			return new BigDecimal("0");
		}
		return (BigDecimal) changeType(v, BigDecimal.class);
	}

	public static DateTime toDateTime(Object v) throws ParseException {
		if (v == null) {
			return DateTime.getNullDate();
		}
		return (DateTime) changeType(v, DateTime.class);
	}

	/**
	 * Null maps to false.
	 */
	public static boolean toBoolean(Object v) throws ParseException {
		if (v == null) {
			return false;
		}
		return (Boolean) changeType(v, boolean.class);
	}

	public static String toString(Object v) {
		if (v == null) {
			return "";
		}
		return v.toString();
	}

	/**
	 * Capitalised "True"/"False", unlike Boolean.toString.
	 */
	public static String toString(boolean v) {
		String retVal;
		if (v) {
			retVal = "True";
		} else {
			retVal = "False";
		}
		return retVal;
	}

	/**
	 * Only DateTime, Integer, Float and Double are formatted by locale. Long, BigDecimal and
	 * others use plain toString.
	 */
	public static String toString(Object v, Locale locale) {
		if (v == null) {
			return "";
		}
		if (v instanceof DateTime) {
			// The pattern is the same for every locale; only the formatter instance depends on it.
			return DateTimeFormatInfo.getInstance(locale).format("MM/dd/yyyy HH:mm:ss", (DateTime) v);
		} else if (v instanceof String) {
			return v.toString();
		} else {
			NumberFormatInfo format = new NumberFormatInfo(locale);
			if (v instanceof Integer) {
				return format.format(((Integer) v).intValue());
			} else if (v instanceof Float) {
				return format.format(((Float) v).floatValue());
			} else if (v instanceof Double) {
				return format.format(((Double) v).doubleValue());
			}
			return v.toString();
		}
	}

	/**
	 * Surrounding whitespace is trimmed. Null gives 0, but empty or blank text throws
	 * NumberFormatException. The other String overloads below behave the same way.
	 */
	public static byte toByte(String aux) {
		if (aux == null)
			return (byte) 0;
		return Byte.parseByte(aux.trim());
	}

	/**
	 * A BigDecimal takes the range-checked overload; anything else is parsed from its text.
	 */
	public static byte toByte(Object aux) {
		if (aux instanceof BigDecimal) {
			return toByte((BigDecimal) aux);
		} else {
			return toByte((aux == null ? null : aux.toString()));
		}
	}

	public static double toDouble(String aux) {
		if (aux == null)
			return (double) 0;
		return Double.parseDouble(aux.trim());
	}

	public static double toDouble(Object aux) {
		return toDouble((aux == null ? null : aux.toString()));
	}

	public static float toFloat(String aux) {
		if (aux == null)
			return (float) 0;
		return Float.parseFloat(aux.trim());
	}

	public static float toFloat(Object aux) {
		return toFloat((aux == null ? null : aux.toString()));
	}

	public static short toShort(String aux) {
		if (aux == null)
			return (short) 0;
		return Short.parseShort(aux.trim());
	}

	public static short toShort(Object aux) {
		if (aux instanceof BigDecimal) {
			return toShort((BigDecimal) aux);
		} else {
			return toShort((aux == null ? null : aux.toString()));
		}
	}

	public static int toInt(String aux) {
		if (aux == null)
			return 0;
		return Integer.parseInt(aux.trim());
	}

	public static int toInt(Object aux) {
		// An EnumSet becomes the sum of its members' int values, so distinct powers of two act as
		// flags: members with 1 and 4 give 5. An empty set gives 0.
		if (aux != null && EnumSet.class.isAssignableFrom(aux.getClass())) {
			EnumSet<?> es = (EnumSet<?>) aux;
			int auxRetVal = 0;
			for (Object obj : es) {
				// Any member that is not an IEnum aborts the whole conversion.
				if (!(obj instanceof IEnum)) {
					throw new UnsupportedOperationException(
							"Couldn't convert EnumSet" + aux.toString() + "only can convert EnumSets of IEnum");
				} else {
					auxRetVal += ((IEnum) obj).getIntValue();
				}
			}
			return auxRetVal;
		} else if (aux instanceof BigDecimal) {
			return toInteger((BigDecimal) aux);
		} else if (aux instanceof Long) {
			// A Long is range-checked rather than parsed, so values beyond int fail with
			// ArithmeticException.
			return toInteger(((Long) aux).longValue());
		} else {
			return toInt((aux == null ? null : aux.toString()));
		}
	}

	public static long toLong(String aux) {
		if (aux == null)
			return (long) 0;
		return Long.parseLong(aux.trim());
	}

	public static long toLong(Object aux) {
		if (aux instanceof BigDecimal) {
			return toLong((BigDecimal) aux);
		} else {
			return toLong((aux == null ? null : aux.toString()));
		}
	}

	/**
	 * Converts an {@link BigDecimal} to a {@link Byte}
	 *
	 * @param aux
	 *            the value to be converted
	 * @return the resulting {@link Byte}
	 * @throws ArithmeticException
	 *             (runtime) if the operation overflows the capacity of the
	 *             {@link Byte}
	 */
	public static final byte toByte(BigDecimal aux) {
		// byteValue alone would wrap out-of-range values (200 becomes -56), hence the bounds check
		// first. A fractional part is then dropped: 12.9 gives 12.
		if (DecimalUtils.lessThan(aux, MIN_BYTE) || DecimalUtils.greaterThan(aux, MAX_BYTE)) {
			throw new ArithmeticException("Overflow");
		}

		return aux.byteValue();
	}

	/**
	 * Converts an {@link BigDecimal} to a {@link Short}
	 *
	 * @param aux
	 *            the value to be converted
	 * @return the resulting {@link Short}
	 * @throws ArithmeticException
	 *             (runtime) if the operation overflows the capacity of the
	 *             {@link Short}
	 */
	public static final short toShort(BigDecimal aux) {
		if (DecimalUtils.lessThan(aux, MIN_SHORT) || DecimalUtils.greaterThan(aux, MAX_SHORT)) {
			throw new ArithmeticException("Overflow");
		}

		return aux.shortValue();
	}

	/**
	 * Converts an {@link BigDecimal} to a {@link Integer}
	 *
	 * @param aux
	 *            the value to be converted
	 * @return the resulting {@link Integer}
	 * @throws ArithmeticException
	 *             (runtime) if the operation overflows the capacity of the
	 *             {@link Integer}
	 */
	public static final int toInteger(BigDecimal aux) {
		if (DecimalUtils.lessThan(aux, MIN_INT) || DecimalUtils.greaterThan(aux, MAX_INT)) {
			throw new ArithmeticException("Overflow");
		}

		return aux.intValue();
	}

	/**
	 * A plain (int) cast would keep only the low 32 bits: 2147483648 would become -2147483648.
	 */
	public static final int toInteger(long aux) {
		if (aux < MIN_INT_LONG || aux > MAX_INT_LONG) {
			throw new ArithmeticException("Overflow");
		}

		return (int) aux;
	}

	/**
	 * Converts an {@link BigDecimal} to a {@link Long}
	 *
	 * @param aux
	 *            the value to be converted
	 * @return the resulting {@link Long}
	 * @throws ArithmeticException
	 *             (runtime) if the operation overflows the capacity of the
	 *             {@link Long}
	 */
	public static final long toLong(BigDecimal aux) {
		// longValue keeps only the low 64 bits of larger values, hence the check.
		if (DecimalUtils.lessThan(aux, MIN_LONG) || DecimalUtils.greaterThan(aux, MAX_LONG)) {
			throw new ArithmeticException("Overflow");
		}

		return aux.longValue();
	}
}

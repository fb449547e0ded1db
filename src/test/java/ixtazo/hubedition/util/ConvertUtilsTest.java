/*
 * Tests for ConvertUtils, BitConverter, BooleanUtils and BitSetUtils, covering normal conversions,
 * the defaults given for empty or null input, and the exceptions for bad text, unsupported targets
 * and values that do not fit. The assertions pin down exact output text and exception types, so
 * each one documents a contract that calling code may depend on.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.EnumSet;

import org.junit.Test;

public class ConvertUtilsTest {

	@Test
	public void convertsBetweenValueTypes() throws Exception {
		assertEquals(12, ConvertUtils.changeType("12", int.class));
		assertEquals(5L, ConvertUtils.changeType(5, Long.class));
		// Any nonzero number converts to true.
		assertEquals(true, ConvertUtils.changeType(3, boolean.class));
		assertEquals(new BigDecimal("1.5"), ConvertUtils.changeType("1.5", BigDecimal.class));
		assertEquals(42, ConvertUtils.toInt(" 42 "));
		// 12.7 becomes 12, so the fraction is cut off, not rounded.
		assertEquals(12, ConvertUtils.toInt(new BigDecimal("12.7")));
		DateTime date = ConvertUtils.toDateTime("2024-03-05 10:20:30");
		assertEquals(new DateTime(2024, 3, 5, 10, 20, 30), date);
		// Bytes print as two uppercase hex digits joined by dashes: 0x0A gives "0A", 0xFF gives
		// "FF".
		assertEquals("0A-FF", BitConverter.toString(new byte[] { 0x0A, (byte) 0xFF }));
		assertEquals(0x01020304, BitConverter.toInt32(BitConverter.getBytes(0x01020304), 0));
		assertTrue(BooleanUtils.toBoolean("Yes"));
		assertEquals(BitSet.valueOf(new byte[] { 5 }), BitSetUtils.newInstance(new byte[] { 5 }));
	}

	@Test
	public void emptyAndNullGiveDefaults() throws Exception {
		assertEquals(0.0, ConvertUtils.changeType("", double.class));
		// Through changeType, "yes" gives false, while BooleanUtils.toBoolean("Yes") above gives
		// true; the two paths parse booleans differently.
		assertEquals(false, ConvertUtils.changeType("yes", boolean.class));
		assertSame(DateTime.getNullDate(), ConvertUtils.toDateTime(""));
		assertSame(DateTime.getNullDate(), ConvertUtils.toDateTime(null));
		assertEquals(0, ConvertUtils.toInt((Object) null));
		assertEquals("", ConvertUtils.toString((Object) null));
		// Booleans print capitalized as "True", not as Java's "true".
		assertEquals("True", ConvertUtils.toString(true));
		assertFalse(BooleanUtils.toBoolean(null));
	}

	@Test
	public void failuresAndOverflowsAreReported() throws Exception {
		try {
			ConvertUtils.changeType("x", int.class);
			fail();
		} catch (UnsupportedOperationException e) {
			// A parse failure comes out as UnsupportedOperationException that keeps the
			// NumberFormatException as its cause.
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		try {
			ConvertUtils.changeType("x", Object.class);
			fail();
		} catch (UnsupportedOperationException e) {
			assertTrue(e.getMessage().startsWith("Unimplemented"));
		}
		try {
			// 5,000,000,000 is above the int maximum of 2,147,483,647, so the conversion throws
			// instead of wrapping around.
			ConvertUtils.toInt(5_000_000_000L);
			fail();
		} catch (ArithmeticException e) {
		}
		try {
			// 200 is above the byte maximum of 127.
			ConvertUtils.toByte(new BigDecimal(200));
			fail();
		} catch (ArithmeticException e) {
		}
		try {
			// " 42 " converts after trimming, but blank text leaves nothing to parse and throws
			// instead of giving 0.
			ConvertUtils.toInt(" ");
			fail();
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void arraysFlagsAndBytesConvert() throws Exception {
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) ConvertUtils.changeType(new Byte[] { 1, 2 }, byte[].class));
		// The int values of the set's members are added: 2 + 3 = 5, which differs from 2 | 3 = 3.
		assertEquals(2 + 3, ConvertUtils.toInt(EnumSet.of(OleDbType.SmallInt, OleDbType.Integer)));
		// "x" gives lowercase hex, "X4" pads to four uppercase digits (10 becomes "000A"), and "D"
		// prints the signed decimal value.
		assertEquals("ff", BitConverter.toString((byte) 0xFF, "x"));
		assertEquals("000A", BitConverter.toString((byte) 10, "X4"));
		assertEquals("-5", BitConverter.toString((byte) -5, "D"));
		assertEquals(BitSetUtils.newInstance(new boolean[] { true, true, true }), BitSetUtils.newInstance(3, true));
	}
}

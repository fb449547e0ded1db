/*
 * Checks NumberFormatInfo formatting by one-letter code and parsing, that changes to a clone's
 * separators, digits and patterns affect only the clone, and locale-specific separators, along
 * with a few DecimalUtils and MathUtils helpers.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.junit.Test;

public class NumberFormatInfoTest {

	@Test
	public void formatsAndParsesNumbers() throws Exception {
		NumberFormatInfo info = new NumberFormatInfo();
		assertEquals("1,234.50", info.format('N', 1234.5));
		assertEquals("$1,234.50", info.format('C', 1234.5));
		// Percent format multiplies by 100: 0.125 becomes 12.50%.
		assertEquals("12.50%", info.format('P', 0.125));
		assertEquals("1.23456", info.format('G', 1.23456));
		assertEquals("1,234", info.format(1234));
		assertEquals(new BigDecimal("1234.5"), info.parse("1,234.5"));
		assertEquals(12345678901L, info.parseToLong("12,345,678,901"));
		assertEquals(new BigDecimal("-1"), DecimalUtils.mod(new BigDecimal("-7"), new BigDecimal("3")));
		// Equality ignores scale, so 2.0 equals 2.00.
		assertTrue(DecimalUtils.equals(new BigDecimal("2.0"), new BigDecimal("2.00")));
		// The midpoint 2.5 rounds to the even 2.0, not up to 3.
		assertEquals(2.0, MathUtils.Round(2.5, 0), 0);
		assertEquals(3.14, MathUtils.Round(3.14159, 2), 0);
	}

	@Test
	public void separatorsAndDigitsChangeOnlyTheClone() throws Exception {
		NumberFormatInfo info = new NumberFormatInfo();
		NumberFormatInfo custom = (NumberFormatInfo) info.clone();
		custom.setNumberDecimalSeparator(",");
		custom.setNumberGroupSeparator(".");
		custom.setNumberDecimalDigits(1);
		// With one decimal digit, 1234.56 rounds to 1234.6 and uses the swapped separators.
		assertEquals("1.234,6", custom.format('N', 1234.56));
		assertEquals(new BigDecimal("1234.5"), custom.parse("1.234,5"));
		assertEquals("1,234.56", info.format('N', 1234.56));
		custom.setNumberNegativePattern("(_)");
		// The pattern wraps the absolute value in parentheses: -3.0 becomes (3,0).
		assertEquals("(3,0)", custom.format('N', -3.0));
		custom.setNumberGroupSeparator("");
		assertEquals("", custom.getNumberGroupSeparator());
		// An empty group separator turns grouping off.
		assertEquals("1234567,0", custom.format('N', 1234567.0));
		info.setCurrencySymbol("\u20ac");
		info.setCurrencyDecimalDigits(0);
		// Zero currency digits round 12.5 to 12.
		assertEquals("\u20ac12", info.format('C', 12.5));
		// A negative amount places the minus sign after the currency symbol.
		assertEquals("$-5.00", new NumberFormatInfo().format('C', -5));
	}

	@Test
	public void localeFormatsAndBadCodes() throws Exception {
		NumberFormatInfo german = new NumberFormatInfo(Locale.GERMANY);
		assertEquals("1.234,5", german.format('N', 1234.5));
		assertEquals(new BigDecimal("1234.5"), german.parse("1.234,5"));
		try {
			// Format codes are case-sensitive; lowercase 'n' is rejected with ParseException.
			german.format('n', 1);
			fail();
		} catch (ParseException e) {
		}
		try {
			// Under the German locale "1,5" reads as 1.5, which is not an integer.
			german.parseToInt("1,5");
			fail();
		} catch (NumberFormatException e) {
		}
	}
}

/*
 * Holds four java.text DecimalFormat objects, for general, number, percent and currency output,
 * and exposes setters and getters that change their separators, fraction digits, group sizes,
 * symbols and prefix/suffix patterns. The format overloads pick a formatter from a one-letter code
 * 'C', 'N', 'P' or 'G', and the overloads without a code use the general one. Number separator,
 * digit and group-size setters write both the number and general formatters, while the number
 * getters read only the number formatter. Parsing strips the number group separator and maps the
 * number decimal separator to '.' before building a BigDecimal, int or long. clone copies every
 * formatter, so copies change independently.
 */
package ixtazo.hubedition.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class NumberFormatInfo implements Cloneable 
{
	/**
	 * General formatter, used by the format overloads without a code and by 'G'.
	 */
	private DecimalFormat fmtG;
    /**
     * Number formatter ('N'); its separator and digit settings are also the ones parse and the
     * number getters read.
     */
    private DecimalFormat fmtN;
    /**
     * Percent formatter ('P'); DecimalFormat percent output multiplies by 100.
     */
    private DecimalFormat fmtP;
    /**
     * Currency formatter ('C').
     */
    private DecimalFormat fmtC;
	
    /**
     * Each formatter is cloned, so setters called on the copy leave the source's formatters
     * unchanged.
     */
    private NumberFormatInfo(NumberFormatInfo value) 
    {
    	fmtG = (DecimalFormat) value.fmtG.clone();
    	fmtN = (DecimalFormat) value.fmtN.clone();
    	fmtP = (DecimalFormat) value.fmtP.clone();
    	fmtC = (DecimalFormat) value.fmtC.clone();
    }
    
    /**
     * Ignores the default locale's separators: '.' for decimals, ',' for groups of three. With
     * this constructor fmtN.format(1234.5) gives "1,234.50" and fmtG.format(1234.5) gives
     * "1,234.5".
     */
    public NumberFormatInfo() 
	{
    	fmtG = (DecimalFormat) NumberFormat.getNumberInstance();
    	initFormat(fmtG, false);
    	// Only the maximum is raised, so G prints as many fraction digits as the value needs, up
    	// to 28, and none for whole numbers.
    	fmtG.setMaximumFractionDigits(28);
    	
    	fmtN = (DecimalFormat) NumberFormat.getNumberInstance();
    	initFormat(fmtN, true);
    	// initFormat pinned both bounds to 2; raising only the maximum leaves N printing at least
    	// 2 and up to 28 digits, so 1.5 gives "1.50" and 1.23456 gives "1.23456".
    	fmtN.setMaximumFractionDigits(28);
    	
    	fmtP = (DecimalFormat) NumberFormat.getPercentInstance();
    	initFormat(fmtP, true);
    	
    	// The part after ';' places the currency sign before the minus, so once the symbol is "$",
    	// -5 formats as "$-5.00".
    	fmtC = new DecimalFormat("\u00A4#,##0.00;\u00A4-#,##0.00");
    	initFormat(fmtC, true);
    	setCurrencySymbol(fmtC, "$");
	}
    
    /**
     * Keeps the locale's own separators and symbols; the only changes are N's 28-digit maximum and
     * P's fixed two fraction digits, and G and C stay as the locale supplies them.
     */
    public NumberFormatInfo(Locale locale)
    {
    	fmtG = (DecimalFormat) NumberFormat.getNumberInstance(locale);
    	
    	fmtN = (DecimalFormat) NumberFormat.getNumberInstance(locale);
    	fmtN.setMaximumFractionDigits(28);
    	
    	fmtP = (DecimalFormat) NumberFormat.getPercentInstance(locale);
    	fmtP.setMinimumFractionDigits(2);
    	fmtP.setMaximumFractionDigits(2);
    	
    	fmtC = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
    }
    
    /**
     * When withDecimalDigits is true, the formatter prints exactly two fraction digits; the
     * separators and group size are set in every case.
     */
    private void initFormat(DecimalFormat fmt, boolean withDecimalDigits)
    {
    	if (withDecimalDigits)
    	{
    		fmt.setMinimumFractionDigits(2);
        	fmt.setMaximumFractionDigits(2);
    	}
    	
    	setDecimalSeparator(fmt, '.');
    	setGroupingSeparator(fmt, ',');
    	fmt.setGroupingSize(3);
    }
    
    /**
     * getDecimalFormatSymbols returns a copy, so the change takes effect only when written back.
     * The monetary separator is set too because patterns holding the currency sign use it instead
     * of the plain one.
     */
    private void setDecimalSeparator(DecimalFormat fmt, char separator)
    {
    	DecimalFormatSymbols symbols = fmt.getDecimalFormatSymbols();
    	symbols.setDecimalSeparator(separator);
    	symbols.setMonetaryDecimalSeparator(separator);
    	fmt.setDecimalFormatSymbols(symbols);
    }
    
    // '\uFFFF' turns grouping off
    private void setGroupingSeparator(DecimalFormat fmt, char separator)
    {
    	if (separator == '\uFFFF')
    		fmt.setGroupingUsed(false);
    	else
    	{
    		DecimalFormatSymbols symbols = fmt.getDecimalFormatSymbols();
    		symbols.setGroupingSeparator(separator);
    		fmt.setGroupingUsed(true);
    		fmt.setDecimalFormatSymbols(symbols);
    	}
    }
    
    /**
     * Only changes output whose pattern contains the currency sign.
     */
    private void setCurrencySymbol(DecimalFormat fmt, String value)
    {
    	DecimalFormatSymbols symbols = fmt.getDecimalFormatSymbols();
    	symbols.setCurrencySymbol(value);
    	fmt.setDecimalFormatSymbols(symbols);
    }
    
    private void setPercentSymbol(DecimalFormat fmt, char value)
    {
    	DecimalFormatSymbols symbols = fmt.getDecimalFormatSymbols();
    	symbols.setPercent(value);
    	fmt.setDecimalFormatSymbols(symbols);
    }
    
	// --------------------------------- Number
	
	public void setNumberDecimalSeparator(String value) 
	{
		// An empty value leaves the current separator in place and only clears the always-shown
		// flag; a longer value uses its first character alone. N and G get the same treatment.
		if (value.length() > 0)
			setDecimalSeparator(fmtN, value.charAt(0));
		else
			fmtN.setDecimalSeparatorAlwaysShown(false);
		
		if (value.length() > 0)
			setDecimalSeparator(fmtG, value.charAt(0));
		else
			fmtG.setDecimalSeparatorAlwaysShown(false);
	}

	public String getNumberDecimalSeparator() 
	{
		// Read from fmtN alone; format(int) relies on G carrying the same separator.
		char dec = getNumberDecimalSeparatorChar();
		return String.valueOf(dec);
	}
	
	private char getNumberDecimalSeparatorChar() 
	{
		DecimalFormatSymbols symbols  = fmtN.getDecimalFormatSymbols();
		return symbols.getDecimalSeparator();
	}
	
	/**
	 * Minimum and maximum are set equal on N and G, so after a value of 3 both print 2.5 as
	 * "2.500", and G no longer drops trailing zeros.
	 */
	public void setNumberDecimalDigits(int value) 
	{
		fmtN.setMinimumFractionDigits(value);
		fmtN.setMaximumFractionDigits(value);
		fmtG.setMinimumFractionDigits(value);
		fmtG.setMaximumFractionDigits(value);
	}

	/**
	 * The value is "prefix_suffix": "(_)" makes -5 format as "(5.00)". String.split drops trailing
	 * empty parts, so "-_" yields one part and, like any value without exactly one underscore,
	 * changes nothing; "_-" sets an empty prefix and a "-" suffix.
	 */
	public void setNumberNegativePattern(String value) 
	{
		String[] splittedStrings = value.split("_");
		
		if (splittedStrings.length == 2)
		{
			fmtN.setNegativePrefix(splittedStrings[0]);
			fmtN.setNegativeSuffix(splittedStrings[1]);	
		}
	}
	
	public String getNumberNegativePattern()
	{
		// Joins the prefix and suffix with '_', the same form the setter splits.
		return new StringBuilder(fmtN.getNegativePrefix()).append('_').append(fmtN.getNegativeSuffix()).toString();
	}

	/**
	 * An empty result means grouping is off, matching the empty value the setter takes to disable
	 * it; parsing skips stripping in that case. Any exception also yields "".
	 */
	public String getNumberGroupSeparator()
	{
		try 
		{
			if (!fmtN.isGroupingUsed())
				return ""; 
			else
			{
				DecimalFormatSymbols symbols  = fmtN.getDecimalFormatSymbols();
				return Character.toString(symbols.getGroupingSeparator());
			}
		} 
		catch (Exception e)
		{
			return "";
		}
	}
	
	public void setNumberGroupSeparator(String value) 
	{
		if (value.length() > 0)
			setGroupingSeparator(fmtN, value.charAt(0));
		else
			setGroupingSeparator(fmtN, '\uFFFF');
		
		if (value.length() > 0)
			setGroupingSeparator(fmtG, value.charAt(0));
		else
			setGroupingSeparator(fmtG, '\uFFFF');
	}

	/**
	 * Read from fmtN alone; the setter below keeps G at the same size.
	 */
	public int getNumberGroupSize() 
	{
		return fmtN.getGroupingSize();
	}
	
	public void setNumberGroupSize(int value) 
	{
		fmtN.setGroupingSize(value);
		fmtG.setGroupingSize(value);
	}
	
	// --------------------------------- Currency
	
	public void setCurrencyPositivePattern(int value) 
	{
	}
	
	/**
	 * Uses the same "prefix_suffix" form and split rule as setNumberNegativePattern, here for
	 * non-negative currency values.
	 */
	public void setCurrencyPositivePattern(String value) 
	{
		String[] splittedStrings = value.split("_");
		
		if (splittedStrings.length == 2)
		{
			fmtC.setPositivePrefix(splittedStrings[0]);
			fmtC.setPositiveSuffix(splittedStrings[1]);
		}
	}
	
	public String getCurrencyPositivePattern()
	{
		return new StringBuilder(fmtC.getPositivePrefix()).append('_').append(fmtC.getPositiveSuffix()).toString();
	}

	public void setCurrencyNegativePattern(int value) 
	{
	}
	
	/**
	 * Same "prefix_suffix" rule, applied to negative currency values.
	 */
	public void setCurrencyNegativePattern(String value)
	{
		String[] splittedStrings = value.split("_");
		
		if (splittedStrings.length == 2)
		{
			fmtC.setNegativePrefix(splittedStrings[0]);
			fmtC.setNegativeSuffix(splittedStrings[1]);
		}
	}
	
	public String getCurrencyNegativePattern()
	{
		return new StringBuilder(fmtC.getNegativePrefix()).append('_').append(fmtC.getNegativeSuffix()).toString();
	}

	/**
	 * Minimum and maximum are set equal, so currency always prints exactly this many fraction
	 * digits.
	 */
	public void setCurrencyDecimalDigits(int value) 
	{
		fmtC.setMinimumFractionDigits(value);
		fmtC.setMaximumFractionDigits(value);
	}

	/**
	 * As with the number setter, an empty value keeps the old separator.
	 */
	public void setCurrencyDecimalSeparator(String value) 
	{
		if (value.length() > 0)
			setDecimalSeparator(fmtC, value.charAt(0));
		else
			fmtC.setDecimalSeparatorAlwaysShown(false);
	}

	public void setCurrencyGroupSeparator(String value) 
	{
		if (value.length() > 0)
			setGroupingSeparator(fmtC, value.charAt(0));
		else
			setGroupingSeparator(fmtC, '\uFFFF');
	}

	public void setCurrencySymbol(String value) 
	{
		setCurrencySymbol(fmtC, value);
	}

	public String getCurrencySymbol()
	{
		return fmtC.getDecimalFormatSymbols().getCurrencySymbol();
	}

	public int getCurrencyGroupSize() 
	{
		return fmtC.getGroupingSize();
	}

	/**
	 * Reports the minimum only: after the default constructor this is 2, even though N can print
	 * up to 28 digits.
	 */
	public int getNumberDecimalDigits()
	{
		return fmtN.getMinimumFractionDigits();
	}

	public int getCurrencyDecimalDigits()
	{
		return fmtC.getMinimumFractionDigits();
	}

	public int getPercentDecimalDigits()
	{
		return fmtP.getMinimumFractionDigits();
	}

	public void setCurrencyGroupSize(int value) 
	{
		fmtC.setGroupingSize(value);
	}

	// --------------------------------- Percent
	
	public void setPercentPositivePattern(String value)
	{
		// empty
	}
	
	public String getPercentPositivePattern()
	{
		return "";
	}

	public void setPercentNegativePattern(String value)
	{
	}
	
	public String getPercentNegativePattern()
	{
		return "";
	}

	/**
	 * Fixed digit count: with 1, 0.125 formats under 'P' as "12.5%".
	 */
	public void setPercentDecimalDigits(int value) 
	{
		fmtP.setMinimumFractionDigits(value);
		fmtP.setMaximumFractionDigits(value);
	}

	public void setPercentDecimalSeparator(String value) 
	{
		if (value.length() > 0)
			setDecimalSeparator(fmtP, value.charAt(0));
		else
			fmtP.setDecimalSeparatorAlwaysShown(false);
	}

	public void setPercentGroupSeparator(String value) 
	{
		if (value.length() > 0)
			setGroupingSeparator(fmtP, value.charAt(0));
		else
			setGroupingSeparator(fmtP, '\uFFFF');
	}

	/**
	 * Only the first character is used, since DecimalFormatSymbols holds the percent sign as a
	 * char; an empty value changes nothing.
	 */
	public void setPercentSymbol(String value) 
	{
		if (value.length() > 0)
			setPercentSymbol(fmtP, value.charAt(0));
	}

	public int getPercentGroupSize() 
	{
		return fmtP.getGroupingSize();
	}

	public void setPercentGroupSize(int value) 
	{
		fmtP.setGroupingSize(value);
	}
	
	/**
	 * Formats with G, then cuts everything from the first decimal separator onward. After
	 * setNumberDecimalDigits(2), G gives "1,234.00" for 1234 and this returns "1,234". When no
	 * separator appears, as with the default G and its zero minimum, the text is returned whole.
	 */
	public String format(int value) 
	{
	    String stringValue = fmtG.format(value);
	    int idx = stringValue.indexOf(getNumberDecimalSeparatorChar());
	    
	    if (idx >= 0)
	        return stringValue.substring(0, idx);
	    
	    return stringValue;
	}

	/**
	 * Only one-character codes are accepted; any other length, including empty, throws
	 * ParseException at offset 0.
	 */
	@Deprecated
	public String format(String formatString, int value) throws ParseException 
	{
		if (formatString.length() == 1)
			return format(formatString.charAt(0), value);
		else
			throw new ParseException("Invalid format string: " + formatString, 0);
	}

	/**
	 * The codes are case-sensitive, so 'c' throws. With the default constructor, 'P' with 1 gives
	 * "100.00%" and 'C' with 1 gives "$1.00".
	 */
	public String format(char formatInfo, int value) throws ParseException 
	{
		switch(formatInfo)
		{
			case 'C':
				return fmtC.format(value);
			case 'N':
				return fmtN.format(value);
			case 'P':
				return fmtP.format(value);
			case 'G':
				return fmtG.format(value);
			default:
				throw new ParseException("Invalid format string: " + formatInfo, 0);
		}
	}

	/**
	 * The float is widened to double before formatting, so G's 28-digit maximum can show the
	 * widening: 0.1f prints as "0.10000000149011612".
	 */
	public String format(float value) 
	{
		return fmtG.format(value);
	}

	@Deprecated
	public String format(String formatString, float value) throws ParseException 
	{
		if (formatString.length() == 1)
			return format(formatString.charAt(0), value);
		else
			throw new ParseException("Invalid format string: " + formatString, 0);
	}
	
	public String format(char formatInfo, float value) throws ParseException 
	{
		switch(formatInfo)
		{
			case 'C':
				return fmtC.format(value);
			case 'N':
				return fmtN.format(value);
			case 'P':
				return fmtP.format(value);
			case 'G':
				return fmtG.format(value);
			default:
				throw new ParseException("Invalid format string: " + formatInfo, 0);
		}
	}

	public String format(double value) 
	{
		return fmtG.format(value);
	}

	@Deprecated
	public String format(String formatString, double value) throws ParseException 
	{
		if (formatString.length() == 1)
			return format(formatString.charAt(0), value);
		else
			throw new ParseException("Invalid format string: " + formatString, 0);
	}
	
	public String format(char formatInfo, double value) throws ParseException 
	{
		switch(formatInfo)
		{
			case 'C':
				return fmtC.format(value);
			case 'N':
				return fmtN.format(value);
			case 'P':
				return fmtP.format(value);
			case 'G':
				return fmtG.format(value);
			default:
				throw new ParseException("Invalid format string: " + formatInfo, 0);
		}
	}

	/**
	 * A null value is formatted as zero, which prints "0" under the default G.
	 */
	public String format(BigDecimal value) throws ParseException
	{
		if (value == null) 
			value = BigDecimal.ZERO;
		
		return fmtG.format(value);
	}
	
	@Deprecated
	public String format(String formatString, BigDecimal value) throws ParseException 
	{
		if (formatString.length() == 1)
			return format(formatString.charAt(0), value);
		else
			throw new ParseException("Invalid format string: " + formatString, 0);
	}
	
	/**
	 * Unlike format(BigDecimal), this overload does not replace null with zero.
	 */
	public String format(char formatInfo, BigDecimal value) throws ParseException 
	{
		switch(formatInfo)
		{
			case 'C':
				return fmtC.format(value);
			case 'N':
				return fmtN.format(value);
			case 'P':
				return fmtP.format(value);
			case 'G':
				return fmtG.format(value);
			default:
				throw new ParseException("Invalid format string: " + formatInfo, 0);
		}
	}
	
	/**
	 * Every occurrence of the current number group separator is removed; when grouping is off the
	 * text is returned unchanged.
	 */
	private String getValueWithoutGroupingSeparator(String value)
	{
		String groupingSeparator = getNumberGroupSeparator();
		if (!"".equals(groupingSeparator))
			value = value.replace(groupingSeparator, "");
		return value;
	}
	
	/**
	 * Group separators are removed before the decimal separator is mapped to '.'. With '.' for
	 * groups and ',' for decimals, "1.234,5" becomes "1234,5" and then "1234.5"; in the other
	 * order the decimal point would be stripped as well. Text that BigDecimal rejects, such as a
	 * currency or percent sign, throws NumberFormatException.
	 */
	public BigDecimal parse(String value) 
	{
		value = getValueWithoutGroupingSeparator(value);
		char numberDecimalSeparator = fmtN.getDecimalFormatSymbols().getDecimalSeparator();
		value = value.replace(numberDecimalSeparator, '.');
		
		return new BigDecimal(value);
	}

	/**
	 * After stripping, any decimal part or a value beyond int range, such as "2,147,483,648",
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public int parseToInt(String value) 
	{
		value = getValueWithoutGroupingSeparator(value);
		return Integer.parseInt(value);
	}

	/**
	 * Like parseToInt, but accepts the range of long.
	 */
	public long parseToLong(String value) 
	{
		value = getValueWithoutGroupingSeparator(value);
		return Long.parseLong(value);
	}
	
	/**
	 * Copies through the private constructor rather than Object.clone, so every formatter is
	 * duplicated.
	 */
	@Override
	public Object clone()
	{
		return new NumberFormatInfo(this);
	}
}

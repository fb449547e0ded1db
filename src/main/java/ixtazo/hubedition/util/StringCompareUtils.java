/*
 * Compares strings, whole or over a range, by one of six fixed modes or by a collator built for a
 * given locale. Each public overload picks a comparator (a shared instance from
 * DefaultComparators, one chosen by a StringComparison value, or one from getComparatorFromLocale)
 * and passes it to the private compare methods. The range overloads validate the indices, clamp
 * the length to what each string holds, and compare the two substrings. Each shared comparator
 * also serves as an equality comparer, and its hash codes follow the same rules it compares by.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import ixtazo.hubedition.util.delegates.Func;

public final class StringCompareUtils {
	/**
	 * These public constants are the very instances held in DefaultComparators, so compareOrdinal
	 * and ORDINAL give the same results.
	 */
	public static final ComparatorAndEqualityComparator<String> CURRENT_CULTURE = DefaultComparators.CURRENT_CULTURE;
	public static final ComparatorAndEqualityComparator<String> CURRENT_CULTURE_IGNORE_CASE = DefaultComparators.CURRENT_CULTURE_IGNORE_CASE;
	public static final ComparatorAndEqualityComparator<String> INVARIANT_CULTURE = DefaultComparators.INVARIANT_CULTURE;
	public static final ComparatorAndEqualityComparator<String> INVARIANT_CULTURE_IGNORE_CASE = DefaultComparators.INVARIANT_CULTURE_IGNORE_CASE;
	public static final ComparatorAndEqualityComparator<String> ORDINAL = DefaultComparators.ORDINAL;
	public static final ComparatorAndEqualityComparator<String> ORDINAL_IGNORE_CASE = DefaultComparators.ORDINAL_IGNORE_CASE;
	
	/**
	 * Builds a new collator for the locale on every call. When ignoreCase is set, it is swapped
	 * for ComparatorUtils' case-insensitive variant, and the result is wrapped so the comparator
	 * accepts null arguments.
	 */
	private static Comparator<String> getComparatorFromLocale(Locale locale, boolean ignoreCase) {
		if (locale == null)
			throw new IllegalArgumentException("locale is null");
		
		Collator collator = Collator.getInstance(locale);
		if (ignoreCase)
			collator = ComparatorUtils.getIgnoreCaseCollator(collator);
		
		return ComparatorUtils.createComparatorNullSupport(collator);
	}
	
	/**
	 * Clamps the requested length to the characters left after startIndex, so the substring never
	 * runs past the end. For example, "hello" at index 3 with length 10 gets a length of 2.
	 */
	private static String getStringForCompare(String stringValue, int startIndex, int length) {
		int substringLength = length;
		if (stringValue != null && stringValue.length() - startIndex < substringLength)
			substringLength = stringValue.length() - startIndex;
		
		return (stringValue == null) ? null : StringUtils.substring(stringValue, startIndex, substringLength);
	}
	
	private static int compare(String lhs, String rhs, Comparator<String> comparer) {
		return comparer.compare(lhs, rhs);
	}
	
	private static int compare(String lhs, int indexLhs, String rhs, int indexRhs, int length, Comparator<String> comparer) {
		// Nulls are resolved before any validation, so a null string with bad indices still
		// compares. A non-null side ranks after null (1 or -1), and two nulls give 0 when
		// StringUtils.equals treats them as equal.
		if (lhs == null || rhs == null) {
			if (StringUtils.equals(lhs, rhs)) return 0;
			return (lhs != null) ? 1 : -1;
		}
		
		if (length < 0)
			throw new IllegalArgumentException("length is negative");
		if (indexLhs < 0)
			throw new IllegalArgumentException("indexLhs is negative");
		if (indexRhs < 0)
			throw new IllegalArgumentException("indexRhs is negative");
		// An index equal to the string's length passes and yields an empty substring; only an
		// index past the end is rejected.
		if (lhs.length() - indexLhs < 0)
			throw new IllegalArgumentException("indexLhs is greater than lhs.length()");
		if (rhs.length() - indexRhs < 0)
			throw new IllegalArgumentException("indexRhs is greater than rhs.length()");
		
		// A zero length makes any two ranges equal, even when the indices differ. The same string
		// at the same index is equal without building substrings.
		if (length == 0 || (lhs != null && lhs.equals(rhs) && indexLhs == indexRhs)) return 0;
		
		// Each side clamps the shared length on its own. For example, "abc" at index 1 and "b" at
		// index 0 with length 5 compare "bc" with "b".
		return compare(getStringForCompare(lhs, indexLhs, length), getStringForCompare(rhs, indexRhs, length), comparer);
	}
	
	private static void checkStringComparison(StringComparison comparisonType) {
		// Relies on the declaration order of StringComparison: only ordinals from CurrentCulture
		// to OrdinalIgnoreCase pass. A null comparisonType throws NullPointerException from
		// ordinal().
		if (comparisonType.ordinal() < StringComparison.CurrentCulture.ordinal() || comparisonType.ordinal() > StringComparison.OrdinalIgnoreCase.ordinal())
			throw new IllegalArgumentException("comparisonType is not a StringComparison value");
	}
	
	public static int compare(String lhs, String rhs) {
		return compare(lhs, rhs, CURRENT_CULTURE);
	}
	public static int compare(String lhs, String rhs, boolean ignoreCase) {
		return compare(lhs, rhs, (ignoreCase) ? CURRENT_CULTURE_IGNORE_CASE : CURRENT_CULTURE);
	}
	public static int compare(String lhs, String rhs, StringComparison comparisonType) {
		checkStringComparison(comparisonType);
		
		return compare(lhs, rhs, DefaultComparators.getComparator(comparisonType));
	}
	public static int compare(String lhs, String rhs, boolean ignoreCase, Locale locale) {
		return compare(lhs, rhs, getComparatorFromLocale(locale, ignoreCase));
	}
	
	public static int compare(String lhs, int indexLhs, String rhs, int indexRhs, int length) {
		return compare(lhs, indexLhs, rhs, indexRhs, length, CURRENT_CULTURE);
	}
	public static int compare(String lhs, int indexLhs, String rhs, int indexRhs, int length, boolean ignoreCase) {
		return compare(lhs, indexLhs, rhs, indexRhs, length, (ignoreCase) ? CURRENT_CULTURE_IGNORE_CASE : CURRENT_CULTURE);
	}
	public static int compare(String lhs, int indexLhs, String rhs, int indexRhs, int length, StringComparison comparisonType) {
		checkStringComparison(comparisonType);
		
		return compare(lhs, indexLhs, rhs, indexRhs, length, DefaultComparators.getComparator(comparisonType));
	}
	public static int compare(String lhs, int indexLhs, String rhs, int indexRhs, int length, boolean ignoreCase, Locale locale) {
		return compare(lhs, indexLhs, rhs, indexRhs, length, getComparatorFromLocale(locale, ignoreCase));
	}
	
	public static int compareOrdinal(String lhs, String rhs) {
		return compare(lhs, rhs, DefaultComparators.ORDINAL);
	}
	public static int compareOrdinal(String lhs, int indexLhs, String rhs, int indexRhs, int length) {
		return compare(lhs, indexLhs, rhs, indexRhs, length, DefaultComparators.ORDINAL);
	}
	
	/**
	 * A null rhs returns 1 whatever lhs is, even when lhs is also null. Any other non-String
	 * throws, and a String is compared with the current-culture comparator.
	 */
	public static int compareTo(String lhs, Object rhs) {
		if (rhs == null)
			return 1;
		
		if (!(rhs instanceof String))
			throw new IllegalArgumentException("rhs is not a String");
		
		return compare(lhs, (String)rhs);
	}
	
	public interface ComparatorAndEqualityComparator<T> extends Comparator<T>, IEqualityComparator<T>, Serializable {}
	
	static abstract class BaseStringComparatorNullSupport extends ComparatorNullSupport<String> implements ComparatorAndEqualityComparator<String> {
		private static final long serialVersionUID = 9097508345115095722L;
	}
	static abstract class StringComparatorNullSupport extends BaseStringComparatorNullSupport {
		private static final long serialVersionUID = -229981015971946951L;
		
		protected abstract Collator getCollator();
		
		@Override
		protected int compareNonNulls(String lhs, String rhs) {
			return getCollator().compare(lhs, rhs);
		}
		
		/**
		 * Equality follows collator order, so strings the collator ranks equal are equal here.
		 * getHashCode uses the collation key so that such strings get matching hashes.
		 */
		@Override
		public boolean equals(String lhs, String rhs) {
			return compare(lhs, rhs) == 0;
		}
		
		@Override
		public int getHashCode(String value) {
			return getCollator().getCollationKey(value).hashCode();
		}
	}
	static class StringComparatorNullSupport_Collator extends StringComparatorNullSupport {
		private static final long serialVersionUID = -8283437782946162498L;
		
		private Collator collator;
		
		public StringComparatorNullSupport_Collator(Collator collator) {
			this.collator = collator;
		}
		
		@Override
		protected Collator getCollator() {
			return collator;
		}
	}
	static class StringComparatorNullSupport_CollatorGetter extends StringComparatorNullSupport {
		private static final long serialVersionUID = 2200222487599977897L;
		
		private Func.Func0<Collator> collatorGetter;
		
		public StringComparatorNullSupport_CollatorGetter(Func.Func0<Collator> collatorGetter) {
			this.collatorGetter = collatorGetter;
		}
		
		@Override
		protected Collator getCollator() {
			return collatorGetter.execute();
		}
	}
	
	static final class DefaultComparators {
		static final ComparatorAndEqualityComparator<String> CURRENT_CULTURE				= new StringComparatorNullSupport_CollatorGetter(new Func.Func0<Collator>() { protected Collator executeImpl() { return ComparatorUtils.DefaultCollators.getCurrentCulture(); } });
		static final ComparatorAndEqualityComparator<String> CURRENT_CULTURE_IGNORE_CASE	= new StringComparatorNullSupport_CollatorGetter(new Func.Func0<Collator>() { protected Collator executeImpl() { return ComparatorUtils.DefaultCollators.getCurrentCultureIgnoreCase(); } });
		/**
		 * The invariant comparators keep one collator fixed from the time DefaultComparators is
		 * loaded. The two current-culture comparators above look theirs up on each call.
		 */
		static final ComparatorAndEqualityComparator<String> INVARIANT_CULTURE				= new StringComparatorNullSupport_Collator(ComparatorUtils.DefaultCollators.INVARIANT_CULTURE);
		static final ComparatorAndEqualityComparator<String> INVARIANT_CULTURE_IGNORE_CASE	= new StringComparatorNullSupport_Collator(ComparatorUtils.DefaultCollators.INVARIANT_CULTURE_IGNORE_CASE);
		static final ComparatorAndEqualityComparator<String> ORDINAL						= new BaseStringComparatorNullSupport() {
			private static final long serialVersionUID = 1274845750284931244L;
			
			@Override
			protected int compareNonNulls(String lhs, String rhs) {
				// Ordinal order compares UTF-16 char values and does not depend on the locale;
				// equals and getHashCode match String's own equals and hashCode.
				return lhs.compareTo(rhs);
			}
			
			@Override
			public boolean equals(String lhs, String rhs) {
				return lhs == null ? rhs == null : lhs.equals(rhs);
			}
			
			@Override
			public int getHashCode(String value) {
				return value.hashCode();
			}
		};
		static final ComparatorAndEqualityComparator<String> ORDINAL_IGNORE_CASE			= new BaseStringComparatorNullSupport() {
			private static final long serialVersionUID = -3817454082521485470L;
			
			@Override
			protected int compareNonNulls(String lhs, String rhs) {
				// CASE_INSENSITIVE_ORDER compares char by char after case conversion. The hash is
				// taken from the value lower-cased by the default locale's rules.
				return String.CASE_INSENSITIVE_ORDER.compare(lhs, rhs);
			}
			
			@Override
			public boolean equals(String lhs, String rhs) {
				return lhs == null ? rhs == null : lhs.equalsIgnoreCase(rhs);
			}
			
			@Override
			public int getHashCode(String value) {
				return value.toLowerCase().hashCode();
			}
		};
		
		/**
		 * Maps each mode to its shared instance; switching on a null comparisonType throws
		 * NullPointerException.
		 */
		static ComparatorAndEqualityComparator<String> getComparator(StringComparison comparisonType) {
			switch (comparisonType) {
			case CurrentCulture:
				return CURRENT_CULTURE;
			case CurrentCultureIgnoreCase:
				return CURRENT_CULTURE_IGNORE_CASE;
			case InvariantCulture:
				return INVARIANT_CULTURE;
			case InvariantCultureIgnoreCase:
				return INVARIANT_CULTURE_IGNORE_CASE;
			case Ordinal:
				return ORDINAL;
			case OrdinalIgnoreCase:
				return ORDINAL_IGNORE_CASE;
			default:
				throw new UnsupportedOperationException("StringComparison is not supported.");
			}
		}
	}
}

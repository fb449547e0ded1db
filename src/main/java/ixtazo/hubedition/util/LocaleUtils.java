/*
 * Turns culture names such as "en-US" into Locale values and answers related locale questions.
 * createLocale gives a null or empty name Locale.ROOT. Otherwise it passes the name to
 * getLocaleCountry and getLocaleLanguage, which each split it on '-' and return null for parts
 * they reject; a missing language makes it throw, a missing country yields a language-only Locale.
 * getDefaultLocale sends the LANG variable through the same path.
 */
package ixtazo.hubedition.util;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Tools for Locale manipulation
 *
 */
public class LocaleUtils {

	private static final char SPLIT_CHAR = '-';

	private static final int COUNTRY_LENGTH = 2;
	private static final int LANGUAGE_MAX_LENGTH = 3;

	/**
	 * Country is the last '-' part only when there are two or more parts and it has exactly two
	 * characters: "en-US" gives "US", "sr-Latn-RS" gives "RS", "zh-Hans" gives null.
	 */
	private static String getLocaleCountry(String localeName) {
		String[] split = StringUtils.split(localeName, SPLIT_CHAR);
		if (split.length > 1) {
			String country = split[split.length - 1];
			if (country.length() == COUNTRY_LENGTH) {
				return country;
			}
		}
		return null;
	}

	/**
	 * Rejects the name when the second part is longer than two characters, such as a script in
	 * "zh-Hans", or the first part is longer than three, so "sr-Latn-RS" yields null and
	 * createLocale throws.
	 */
	private static String getLocaleLanguage(String localeName) {
		String[] split = StringUtils.split(localeName, SPLIT_CHAR);
		String language = split[0];
		if ((split.length > 1) && (split[1].length() > COUNTRY_LENGTH)) {
			return null;
		}
		if (split[0].length() > LANGUAGE_MAX_LENGTH) {
			return null;
		}
		return language;
	}

	public static Locale createLocale(String cultureName) {
		if (StringUtils.isNullOrEmpty(cultureName)) {
			return Locale.ROOT;
		}
		String country = getLocaleCountry(cultureName);
		String language = getLocaleLanguage(cultureName);
		if (language != null) {
			if (country != null) {
				return new Locale(language, country);
			} else {
				return new Locale(language);
			}
		}
		throw new IllegalArgumentException(String.format("Culture name %s is not supported.", cultureName));
	}

	/**
	 * LANG "de_DE.UTF-8" becomes "de_DE", then "de-DE" and Locale de_DE; an unset or unreadable
	 * variable or an unsupported value falls through to Locale.getDefault().
	 */
	public static Locale getDefaultLocale() {
		String lang = null;
		try {
			lang = System.getenv("LANG");
		} catch (SecurityException se) {
		}
		if (lang != null) {
			// only the part before the first dot is relevant, the rest is the encoding
			String[] parts = lang.split("\\.");
			Locale locale = null;
			try {
				locale = LocaleUtils.createLocale(parts[0].replace('_', '-'));
			} catch (IllegalArgumentException iae) {
			}
			if (locale != null) {
				return locale;
			}
		}

		return Locale.getDefault();
	}

	public static Locale getParentLocale(Locale locale) {
		if (!StringUtils.isNullOrEmpty(locale.getCountry())) {
			return createLocale(locale.getLanguage());
		}
		return Locale.ROOT;
	}

	public static boolean equalLocales(Locale loc1, Locale loc2) {
		if (loc1 == null) {
			if (loc2 == null) {
				return true;
			}
			return false;
		} else {
			return loc1.equals(loc2);
		}
	}

	/**
	 * SpecificLocales keeps locales whose toString has exactly one '_', such as "en_US"; "en" and
	 * forms with variants are dropped.
	 */
	public static Locale[] getLocales(LocaleTypes localeType) {
		List<Locale> locales = new LinkedList<Locale>();
		for (Locale locale : NumberFormat.getAvailableLocales()) {
			if (localeType == LocaleTypes.AllLocales) {
				locales.add(locale);
			} else if (localeType == LocaleTypes.SpecificLocales && locale.toString().split("_").length == 2) {
				locales.add(locale);
			}
		}
		return locales.toArray(new Locale[locales.size()]);
	}

	public static Locale createSpecificCulture(String name) {
		return createLocale(name);
	}

}

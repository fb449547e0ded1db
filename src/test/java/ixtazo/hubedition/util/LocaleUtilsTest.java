/*
 * Tests for LocaleUtils, Environment, IPUtils and RandomUtils: locale tags and their parents, the
 * machine name, address parsing and a seeded range draw.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;

public class LocaleUtilsTest {

	@Test
	public void localesHostsAddressesAndRandoms() throws Exception {
		assertEquals(Locale.US, LocaleUtils.createLocale("en-US"));
		assertEquals(Locale.FRENCH, LocaleUtils.createSpecificCulture("fr"));
		// The parent of a locale with a country is its language alone; the parent of a language is
		// Locale.ROOT, as shown further down.
		assertEquals(Locale.ENGLISH, LocaleUtils.getParentLocale(Locale.US));
		assertNotNull(LocaleUtils.getDefaultLocale());
		assertTrue(LocaleUtils.getLocales(LocaleTypes.SpecificLocales).length > 0);
		String host = Environment.getMachineName();
		assertFalse(host.isEmpty());
		// The machine name has no domain part.
		assertFalse(host.contains("."));
		assertEquals(InetAddress.getByName("127.0.0.1"), IPUtils.parseINetAddress(new byte[] { 127, 0, 0, 1 }));
		assertTrue(IPUtils.parseINetAddress("::1").isLoopbackAddress());
		// A fixed seed keeps the draws the same on each run; 200 draws see every value from 5 to 9
		// and never 10, so the lower bound is included and the upper one excluded.
		Random random = new Random(1);
		boolean[] seen = new boolean[10];
		for (int i = 0; i < 200; i++)
			seen[RandomUtils.nextIntInRange(random, 5, 10)] = true;
		assertArrayEquals(new boolean[] { false, false, false, false, false, true, true, true, true, true }, seen);
	}

	@Test
	public void namesAndAddressesThatCannotBeUsed() {
		// Null text gives Locale.ROOT.
		assertEquals(Locale.ROOT, LocaleUtils.createLocale(null));
		assertEquals(Locale.ROOT, LocaleUtils.getParentLocale(Locale.ENGLISH));
		try {
			// A tag with a script subtag is refused.
			LocaleUtils.createLocale("zh-Hant");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// Three bytes are neither an IPv4 nor an IPv6 length, so InetAddress throws
			// UnknownHostException, which comes back wrapped.
			IPUtils.parseINetAddress(new byte[] { 1, 2, 3 });
			fail();
		} catch (WrappedException e) {
			assertTrue(e.getCause() instanceof java.net.UnknownHostException);
		}
	}
}

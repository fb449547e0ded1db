/*
 * Tests for GUID and Version: parsing, formatting, byte order, equality and ordering, plus input
 * they must refuse.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class GUIDTest {

	private static final String TEXT = "0f8fad5b-d9cb-469f-a165-70867728950e";

	@Test
	public void guidsAndVersionsParseFormatAndCompare() {
		// Braces and uppercase are accepted on input; toString gives lowercase with hyphens.
		GUID guid = new GUID("{0F8FAD5B-D9CB-469F-A165-70867728950E}");
		assertEquals(TEXT, guid.toString());
		// "N" drops the hyphens and "P" adds parentheses.
		assertEquals(TEXT.replace("-", ""), guid.toString("N"));
		assertEquals("(" + TEXT + ")", guid.toString("P"));
		assertEquals(guid, new GUID(TEXT.replace("-", "")));
		// The first three groups are stored low byte first: 0F8FAD5B becomes 5B AD 8F 0F, D9CB
		// becomes CB D9, 469F becomes 9F 46; the last eight bytes keep their order.
		assertEquals("5B-AD-8F-0F-CB-D9-9F-46-A1-65-70-86-77-28-95-0E", BitConverter.toString(guid.toByteArray()));
		assertEquals(guid, new GUID(guid.toByteArray()));
		assertEquals(guid, new GUID(0x0F8FAD5B, (short) 0xD9CB, (short) 0x469F, (byte) 0xA1, (byte) 0x65, (byte) 0x70,
				(byte) 0x86, (byte) 0x77, (byte) 0x28, (byte) 0x95, (byte) 0x0E));
		assertNotEquals(GUID.newGuid(), GUID.newGuid());
		assertEquals(GUID.getEmptyGuid(), new GUID());
		Version version = new Version("1.2.3");
		assertEquals("1.2.3", version.toString());
		assertEquals(-1, version.getRevision());
		// Parts compare as numbers, so 3 is less than 10 even though "10" sorts first as text.
		assertEquals(-1, version.compareTo(new Version(1, 2, 10)));
		assertEquals("1.2", version.toString(2));
		assertEquals(new Version(1, 2, 3), version);
	}

	@Test
	public void missingVersionPartsSortFirst() {
		// A missing part, reported as -1, sorts before 0, so "1.2" is less than "1.2.0" and not
		// equal to it.
		assertEquals(-1, new Version("1.2").compareTo(new Version("1.2.0")));
		assertNotEquals(new Version("1.2"), new Version("1.2.0"));
		assertEquals("1.2.3.4", new Version(1, 2, 3, 4).toString());
		assertFalse(Version.equals(new Version(1, 0), null));
		assertTrue(Version.equals(null, null));
	}

	@Test
	public void badInputIsRefused() {
		// Versions need two to four non-negative numeric parts.
		for (String text : new String[] { "1", "1.2.3.4.5", "1.-2", "a.b" }) {
			try {
				new Version(text);
				fail(text);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			GUID.getEmptyGuid().toString("X");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// Text too short for a GUID throws IndexOutOfBoundsException.
			new GUID("0f8fad5b");
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
	}
}

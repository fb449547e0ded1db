/*
 * Tests for EnumUtils and the int-valued enums: names and values in declared order, parsing by
 * name, lookup by int value, and formatting of enum sets. A reflection loop checks that each
 * enum's static valueOf(int) returns every constant from its own int value.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.EnumSet;

import org.junit.Test;

import ixtazo.hubedition.util.xml.ReadState;
import ixtazo.hubedition.util.xml.XPathNamespaceScope;
import ixtazo.hubedition.util.xml.XPathNodeType;
import ixtazo.hubedition.util.xml.XmlDateTimeSerializationMode;
import ixtazo.hubedition.util.xml.XmlNodeType;

public class EnumUtilsTest {

	/**
	 * Type handle for OleDbType, shared by the lookups that take a TypeInformation.
	 */
	private static final TypeInformation<OleDbType> OleDb = TypeInformation.get(OleDbType.class);

	@Test
	public void namesValuesAndIntValuesOfEnums() {
		// Names come in declaration order; SmallInt is second and Empty (index 0 below) first.
		assertEquals("SmallInt", EnumUtils.getNames(OleDb)[1]);
		assertArrayEquals(new String[] { "AllLocales", "SpecificLocales" }, EnumUtils.getNames(LocaleTypes.class));
		assertSame(OleDbType.Empty, EnumUtils.getValues(OleDb)[0]);
		assertSame(OleDbType.VarChar, EnumUtils.parse(OleDb, "VarChar"));
		// The third argument turns on case-insensitive matching; without it "varchar" is refused
		// further down.
		assertSame(OleDbType.VarChar, EnumUtils.parse(OleDb, "varchar", true));
		assertSame(OleDbType.VarChar, EnumUtils.getEnumValueFromIntValue(OleDbType.class, 200));
		assertSame(XmlNodeType.Text, EnumUtils.getEnumValueFromIntValue(TypeInformation.get(XmlNodeType.class), 3));
		// Set members print by name, joined with ", " in declaration order.
		assertEquals("Integer, BSTR", EnumUtils.toString(EnumSet.of(OleDbType.Integer, OleDbType.BSTR)));
		// Integer is 3 and BSTR is 8, so the combined value is 11.
		assertEquals(3 | 8, EnumUtils.getIntValue(EnumSet.of(OleDbType.Integer, OleDbType.BSTR)));
		assertSame(OleDbType.Empty, EnumUtils.getDefault(OleDbType.class));
	}

	@Test
	public void valueOfIntGivesBackEachConstant() throws Exception {
		for (Class<?> type : new Class<?>[] { OleDbType.class, XmlNodeType.class, ReadState.class, XPathNodeType.class,
				XPathNamespaceScope.class, XmlDateTimeSerializationMode.class }) {
			// Every enum in the list must offer a public static valueOf(int), or getMethod throws
			// NoSuchMethodException.
			Method valueOf = type.getMethod("valueOf", int.class);
			for (Object constant : type.getEnumConstants()) {
				// The round trip fails if two constants share an int value, because valueOf can
				// return only one of them.
				assertSame(constant, valueOf.invoke(null, ((IEnum) constant).getIntValue()));
			}
		}
	}

	@Test
	public void unknownValuesAreRefused() {
		try {
			OleDbType.valueOf(1);
			fail();
		} catch (IllegalArgumentException e) {
			// The enum's own valueOf throws IllegalArgumentException, while EnumUtils throws
			// IllegalStateException for the same unknown value.
			assertTrue(e.getMessage().endsWith("int value 1"));
		}
		try {
			EnumUtils.getEnumValueFromIntValue(OleDbType.class, 1);
			fail();
		} catch (IllegalStateException e) {
		}
		try {
			EnumUtils.parse(OleDb, "varchar");
			fail();
		} catch (IllegalArgumentException e) {
		}
		RefParmHolder<OleDbType> holder = new RefParmHolder<OleDbType>(OleDbType.Guid);
		// 15 is not a defined value, so the call returns false and leaves the holder's old value,
		// Guid, in place.
		assertFalse(EnumUtils.tryGetEnumValueFromIntValue(OleDbType.class, 15, holder));
		assertSame(OleDbType.Guid, holder.getVal());
		assertFalse(EnumUtils.isDefined(OleDb, 15));
		assertTrue(EnumUtils.isDefined(OleDb, "Guid"));
		// isDefined by name is case-sensitive.
		assertFalse(EnumUtils.isDefined(OleDb, "guid"));
	}
}

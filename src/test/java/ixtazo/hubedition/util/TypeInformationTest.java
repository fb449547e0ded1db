/*
 * Checks that TypeInformation describes generic types with their type arguments, maps boxed and
 * primitive classes to shared constants and pairs value types with nullable counterparts, and that
 * ClassUtils.getDefaultValue follows that distinction.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

public class TypeInformationTest {

	@Test
	public void describesGenericAndNullableTypes() {
		TypeInformation<ArrayList<String>> listOfString = TypeInformation.get(ArrayList.class, TypeInformation.String);
		assertTrue(listOfString.isGeneric());
		assertSame(TypeInformation.String, listOfString.getTypeArguments().get(0));
		assertEquals(listOfString, TypeInformation.get(ArrayList.class, TypeInformation.String));
		// Type arguments take part in equality.
		assertNotEquals(listOfString, TypeInformation.get(ArrayList.class));
		// isInstance checks only the class, since an ArrayList<Object> passes.
		assertTrue(listOfString.isInstance(new ArrayList<Object>()));
		assertEquals(0, listOfString.newInstance().size());

		assertSame(TypeInformation.Integer, TypeInformation.get(Integer.class));
		// Integer.class and int.class give the same constant.
		assertSame(TypeInformation.Integer, TypeInformation.get(int.class));
		assertSame(TypeInformation.NullableInteger, TypeInformation.getNullableType(Integer.class));
		assertSame(TypeInformation.NullableInteger, TypeInformation.getNullableType(TypeInformation.Integer));
		assertEquals(int.class, TypeInformation.Integer.getTypeClass());
		// getTypeClass gives the primitive int by default and the boxed class when passed false.
		assertEquals(Integer.class, TypeInformation.Integer.getTypeClass(false));
		assertTrue(TypeInformation.Integer.isInstance(5));
		assertEquals(Integer[].class, TypeInformation.Integer.newArray(2).getClass());
		// The nullable form accepts null.
		assertNull(TypeInformation.NullableInteger.cast(null));
		assertTrue(ClassUtils.areSameClass(Integer.class, TypeInformation.Integer));
	}

	@Test
	public void defaultValuesFollowTheType() {
		assertEquals(Integer.valueOf(0), ClassUtils.getDefaultValue(TypeInformation.Integer));
		// Value types default to 0; nullable types and arrays default to null.
		assertNull(ClassUtils.getDefaultValue(TypeInformation.NullableInteger));
		assertNull(ClassUtils.getDefaultValue(TypeInformation.get(String[].class)));
		Map.Entry<String, Integer> entry = MappedTypeInformation.MapEntry$String_int$.newInstance();
		// The entry's int value starts at 0.
		assertEquals(Integer.valueOf(0), entry.getValue());
		assertNotNull(ClassUtils.getDefaultValue(MappedTypeInformation.MapEntry$String_int$));
	}
}

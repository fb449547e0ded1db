/*
 * Checks Nullable operators that return null when an operand is null, three-valued boolean logic,
 * decimal remainder and division, and the ref-parameter holders whose increment and decrement
 * methods write the new value back through getVal and setVal.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class NullableTest {

	static class Owner {
		int count = 5;
	}

	@Test
	public void nullPropagatesAndHoldersWriteBack() {
		Integer none = null;
		assertEquals(Integer.valueOf(5), Nullable.op_Addition(2, 3));
		assertNull(Nullable.op_Addition(2, none));
		assertNull(Nullable.op_Multiply(none, 2.5));
		assertEquals(new BigDecimal("3.0"), Nullable.op_Multiply(new BigDecimal("1.5"), 2));
		assertEquals(Integer.valueOf(3), Nullable.op_Division(7, 2));
		// A comparison with a null operand is false rather than null.
		assertFalse(Nullable.op_LessThan(none, 1));
		assertTrue(Nullable.op_Equality(none, null));
		// A null Integer defaults to 0.
		assertEquals(Integer.valueOf(0), Nullable.getValueOrDefault(none));
		RefParmHolderInteger holder = new RefParmHolderInteger(1);
		// Post-increment returns the old 1 and leaves 2, so the pre-decrement then returns 1.
		assertEquals(Integer.valueOf(1), holder.valPostIncr());
		assertEquals(Integer.valueOf(1), holder.valPreDecr());
		Owner owner = new Owner();
		// The anonymous subclass redirects reads and writes to owner.count, so each step changes
		// the field: 5 becomes 6, then 7.
		FieldRefParmHolderInteger<Owner> field = new FieldRefParmHolderInteger<Owner>(owner) {
			@Override
			public Integer getVal() {
				return obj.count;
			}

			@Override
			public void setVal(Integer val) {
				obj.count = val;
			}
		};
		field.valPostIncr();
		assertEquals(Integer.valueOf(7), field.valPreIncr());
		assertEquals(7, owner.count);
	}

	@Test
	public void booleansFollowThreeValuedLogic() {
		Boolean none = null;
		// False decides an AND and true decides an OR whatever the other operand is; otherwise a
		// null operand gives null.
		assertEquals(Boolean.FALSE, Nullable.op_BitwiseAnd(Boolean.FALSE, none));
		assertNull(Nullable.op_BitwiseAnd(Boolean.TRUE, none));
		assertEquals(Boolean.TRUE, Nullable.op_BitwiseOr(none, Boolean.TRUE));
		assertNull(Nullable.op_BitwiseOr(none, Boolean.FALSE));
		assertNull(Nullable.op_LogicalNot(none));
	}

	@Test
	public void decimalRemainderKeepsTheDividendSign() {
		// The remainder takes the sign of the dividend: -7 mod 3 is -1 and 7.5 mod -2 is 1.5.
		assertEquals(new BigDecimal("-1"), Nullable.op_Modulus(new BigDecimal("-7"), 3));
		assertEquals(new BigDecimal("1.5"), Nullable.op_Modulus(new BigDecimal("7.5"), new BigDecimal("-2")));
		// One third is expected cut off at a fixed number of decimal places.
		assertEquals(new BigDecimal("0.3333333333333333333333333333"), Nullable.op_Division(BigDecimal.ONE, 3));
	}

	@Test
	public void holdersStepByRuntimeType() {
		RefParmHolder<Object> holder = new RefParmHolder<Object>((short) 4);
		// The step keeps the runtime type, Short, even though the holder is typed Object.
		assertEquals(Short.valueOf((short) 5), holder.valPreIncr());
		// Byte arithmetic wraps: 127 plus one is -128.
		assertEquals(Byte.valueOf((byte) -128), new RefParmHolderByte((byte) 127).valPreIncr());
		RefParmHolder<Long> typed = RefParmHolder.createGenericRefParmHolder(TypeInformation.Long);
		// A holder made from the Long type starts at 0, so pre-decrement gives -1.
		assertEquals(Long.valueOf(-1), typed.valPreDecr());
		try {
			// Types that cannot be stepped, such as Boolean and String, throw
			// UnsupportedOperationException.
			new RefParmHolderBoolean().valPreIncr();
			fail();
		} catch (UnsupportedOperationException e) {
		}
		try {
			new RefParmHolder<String>("a").valPostIncr();
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}
}

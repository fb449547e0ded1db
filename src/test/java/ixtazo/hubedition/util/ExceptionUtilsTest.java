/*
 * Tests for ExceptionUtils, WrappedException and OSStackTrace. They check that checked failures
 * are wrapped in a requested type with the original as cause and that unchecked ones pass through.
 * They also check that wrappers report their cause's message, text and stack, that cause searches
 * look through wrappers and stop on cycles, and that a captured trace names the right caller.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import org.junit.Test;

import ixtazo.hubedition.util.delegates.Action;

public class ExceptionUtilsTest {

	/**
	 * Captures the trace one frame below the test method, so the test can check that the caller
	 * found is the test itself.
	 */
	static class Caller {
		static OSStackTrace capture() {
			return new OSStackTrace(true);
		}
	}

	@Test
	public void wrapsACheckedFailureInTheRequestedType() throws Exception {
		ParseException parse = new ParseException("bad date", 3);
		// When the code does not fail, its return value comes back unchanged.
		assertEquals("ok", ExceptionUtils.wrapException(IOException.class, () -> "ok"));
		Action.Action0_Lambda code = () -> {
			throw parse;
		};
		try {
			ExceptionUtils.wrapException(IOException.class, code);
			fail();
		} catch (IOException e) {
			// The checked ParseException becomes an IOException that carries it as cause.
			assertSame(parse, e.getCause());
		}

		OSStackTrace trace = Caller.capture();
		assertEquals(getClass().getName() + ".wrapsACheckedFailureInTheRequestedType", trace.getCallerName());
		// Asked for the caller of Caller, the trace returns the test class.
		assertSame(getClass(), trace.getCallerClass(Caller.class));
		// Frames print as "   at Class.method() in File.java:line N".
		assertTrue(trace.toString().startsWith("   at " + getClass().getName() + ".wrapsACheckedFailureInTheRequestedType() in ExceptionUtilsTest.java:line "));
	}

	@Test
	public void uncheckedFailuresPassAndUnusableTypesAreWrapped() {
		IllegalStateException state = new IllegalStateException("state");
		try {
			ExceptionUtils.wrapException(IOException.class, () -> {
				throw state;
			});
			fail();
		} catch (Exception e) {
			// An unchecked exception is rethrown as the same object, not wrapped.
			assertSame(state, e);
		}
		try {
			ExceptionUtils.wrapException(ParseException.class, () -> {
				throw new IOException("io");
			});
			fail();
		} catch (Exception e) {
			// ParseException has only a (String, int) constructor; asking for it as the wrapper
			// type gives a WrappedException whose cause is NoSuchMethodException.
			assertTrue(e instanceof WrappedException);
			assertTrue(((WrappedException) e).getCause() instanceof NoSuchMethodException);
		}
	}

	@Test
	public void wrappedExceptionsReadAsTheirCause() throws Exception {
		IOException io = new IOException("disk full");
		try {
			// The InvocationTargetException layer is removed and its checked cause is wrapped.
			WrappedException.wrapExceptionIfNeeded(new InvocationTargetException(io));
			fail();
		} catch (WrappedException e) {
			assertSame(io, e.getCause());
			assertEquals("disk full", e.getMessage());
			// The wrapper takes its message, string form and stack trace from the cause.
			assertEquals(io.toString(), e.toString());
			assertArrayEquals(io.getStackTrace(), e.getStackTrace());
			assertSame(io, WrappedException.unwrapExceptionIfNeeded(e));
			try {
				// The cause is rethrown when it matches the given type; otherwise the wrapper
				// itself is rethrown.
				e.rethrowAndUnwrapIfCauseType(IOException.class);
				fail();
			} catch (IOException rethrown) {
				assertSame(io, rethrown);
			}
			try {
				e.rethrowAndUnwrapIfCauseType(ParseException.class);
				fail();
			} catch (WrappedException same) {
				assertSame(e, same);
			}
		}
		try {
			// An unchecked target is thrown directly, without a wrapper.
			WrappedException.wrapExceptionIfNeeded(new InvocationTargetException(new IllegalStateException()));
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void causesAndMessagesAreFoundThroughWrappers() {
		IOException io = new IOException("root");
		RuntimeException outer = new RuntimeException(new WrappedException(io));
		// The search goes through both the RuntimeException and the WrappedException to reach the
		// IOException.
		assertSame(io, ExceptionUtils.findCauseOfType(IOException.class, outer));
		assertNull(ExceptionUtils.findCauseOfType(ParseException.class, outer));

		Exception first = new Exception();
		Exception second = new Exception(first);
		// The two exceptions now cause each other, so the search must notice the cycle and end
		// with null.
		first.initCause(second);
		assertNull(ExceptionUtils.findCauseOfType(IOException.class, first));

		assertEquals("root", ExceptionUtils.getExceptionTypeOrMessage(new InvocationTargetException(io)));
		// Without a message, the full class name is returned.
		assertEquals("java.lang.IllegalStateException", ExceptionUtils.getExceptionTypeOrMessage(new IllegalStateException()));
		assertTrue(ExceptionUtils.toString(io).startsWith("java.io.IOException: root\n   at " + getClass().getName()));
		assertTrue(ExceptionUtils.getExceptionStack(new WrappedException(io)).startsWith("java.io.IOException: root"));
	}
}

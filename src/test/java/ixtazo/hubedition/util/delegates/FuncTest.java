/*
 * Tests the delegate classes in two forms: lambda forms such as Func1_Lambda and Action0_Lambda,
 * and subclasses that override executeImpl. When these run through entry points such as apply,
 * execute, test and run, checked exceptions come back wrapped in WrappedException with the
 * original cause and its message. call rethrows a checked exception as itself, and runtime
 * exceptions pass through unwrapped. ThreadStart as a Runnable, multicast listeners and
 * Func.fromAction are covered too.
 */
package ixtazo.hubedition.util.delegates;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.WrappedException;

public class FuncTest {

	@Test
	public void delegatesRunAndWrapCheckedExceptions() throws Exception {
		Func.Func1_Lambda<String, Integer> length = s -> {
			if (s == null)
				throw new IOException("no text");
			return s.length();
		};
		assertEquals(Integer.valueOf(3), length.apply("abc"));
		try {
			// execute wraps the IOException, and the wrapper's message is the cause's own message.
			length.execute(null);
			fail();
		} catch (WrappedException e) {
			assertTrue(e.getCause() instanceof IOException);
			assertEquals("no text", e.getMessage());
		}
		Converter<String, Integer> parse = new Converter<String, Integer>() {
			@Override
			protected Integer executeImpl(String s) {
				return Integer.valueOf(s);
			}
		};
		// A Converter can be passed to CollectionUtils.convertAll, and the result keeps source
		// order.
		assertEquals(Arrays.asList(1, 2), CollectionUtils.convertAll(Arrays.asList("1", "2"), parse));
		Predicate<String> failing = new Predicate<String>() {
			@Override
			protected boolean executeImpl(String s) throws Exception {
				throw new Exception("predicate");
			}
		};
		try {
			failing.test("x");
			fail();
		} catch (WrappedException e) {
			assertEquals("predicate", e.getMessage());
		}
		List<String> ran = new ArrayList<String>();
		ThreadStart start = new ThreadStart() {
			@Override
			protected void executeImpl() {
				ran.add(Thread.currentThread().getName());
			}
		};
		// ThreadStart is handed to Thread as a Runnable; the recorded thread name shows
		// executeImpl ran on the new thread.
		Thread thread = new Thread(start, "worker");
		thread.start();
		thread.join();
		assertEquals(Arrays.asList("worker"), ran);
		Action.Action0_Lambda action = () -> {
			throw new IOException("action");
		};
		try {
			action.run();
			fail();
		} catch (WrappedException e) {
			assertEquals("action", e.getMessage());
		}
	}

	@Test
	public void callKeepsCheckedExceptionsAndRuntimeOnesPassUnwrapped() {
		Func.Func0<String> failing = new Func.Func0<String>() {
			@Override
			protected String executeImpl() throws Exception {
				throw new IOException("io");
			}
		};
		try {
			// Unlike the other entry points, call lets the IOException arrive as itself.
			failing.call();
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
		Func.Func2_Lambda<Integer, Integer, Integer> divide = (a, b) -> a / b;
		try {
			// Integer division by zero throws an unchecked ArithmeticException, which apply passes
			// on unwrapped.
			divide.apply(1, 0);
			fail();
		} catch (ArithmeticException e) {
		}
	}

	@Test
	public void multicastCallsListenersInOrder() {
		List<String> calls = new ArrayList<String>();
		Action.Action1<String> event = new Action.Action1<String>() {
			@Override
			protected void executeImpl(String arg) {
				// executeMultiCast calls each listener added through addListener, in the order
				// they were added.
				executeMultiCast(arg);
			}
		};
		event.addListener(s -> calls.add("first " + s));
		event.addListener(s -> calls.add("second " + s));
		event.accept("x");
		assertEquals(Arrays.asList("first x", "second x"), calls);
		// fromAction turns an action into a Func whose execute runs it and returns null; the third
		// recorded call shows that it ran.
		assertNull(Func.fromAction(() -> calls.add("adapted")).execute());
		assertEquals("adapted", calls.get(2));
	}
}

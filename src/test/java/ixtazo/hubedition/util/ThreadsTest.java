/*
 * Checks work handoff to ThreadPool and ParameterizedThread, Monitor wait and pulse,
 * AutoResetEvent and semaphore waits through WaitHandle, and how join timeouts, refusals and
 * interrupts surface.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.junit.Test;

public class ThreadsTest {

	@Test
	public void poolAndThreadsHandOnStateAndSignal() {
		// Written from other threads, so a thread-safe list is used.
		List<Object> seen = new CopyOnWriteArrayList<Object>();
		AutoResetEvent done = new AutoResetEvent(false);
		assertTrue(ThreadPool.queueUserWorkItem(state -> { seen.add(state); done.set(); }, "queued"));
		assertTrue(done.waitOne(60000));
		// A successful wait consumes the signal, so the event is unset again.
		assertFalse(done.isSignalled());

		ParameterizedThread thread = new ParameterizedThread(data -> seen.add(data));
		ParameterizedThread.start(thread, 42);
		assertTrue(ThreadUtils.join(thread, 60000));
		// The pool item finished before the thread started, so the order is fixed.
		assertEquals(List.of("queued", 42), seen);
	}

	@Test
	public void monitorWakesAWaiterAndTimesOut() throws Exception {
		Object lock = new Object();
		boolean[] result = new boolean[1];
		Thread waiter = new Thread(() -> result[0] = Monitor.wait(lock, 60000));
		waiter.start();
		// Waits until the waiter is inside Monitor.wait so the pulse is not sent before anyone
		// waits; the isAlive check ends the loop if the thread stops early.
		while (waiter.isAlive() && waiter.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(5);
		}
		assertTrue(ThreadUtils.ThreadStateIsBlockedOrAnyWaiting(waiter.getState()));
		Monitor.pulseAll(lock);
		waiter.join(60000);
		// Monitor.wait returns true when pulsed and false when its time runs out.
		assertTrue(result[0]);

		assertFalse(Monitor.wait(lock, 20));
		try {
			Monitor.pulse(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(Monitor.VALUE_CANNOT_NULL, e.getMessage());
		}
	}

	@Test
	public void eventKeepsAtMostOnePermit() {
		AutoResetEvent event = new AutoResetEvent(true);
		// Setting an already signalled event adds no second permit, so the second wait times out.
		event.set();
		assertTrue(event.waitOne(0));
		assertFalse(event.waitOne(10));
		event.set();
		event.reset();
		assertFalse(event.isSignalled());

		Semaphore semaphore = new Semaphore(1);
		// waitOne takes a semaphore permit; with the only permit taken, the next call fails after
		// 10 ms.
		assertTrue(WaitHandle.waitOne(semaphore, 0, false));
		assertFalse(WaitHandle.waitOne(semaphore, 10, false));
	}

	@Test
	public void refusalsAndInterruptsSurface() throws Exception {
		try {
			// A plain Thread is refused with IllegalStateException.
			ParameterizedThread.start(new Thread(), "x");
			fail();
		} catch (IllegalStateException e) {
		}

		Semaphore hold = new Semaphore(0);
		Thread blocked = new Thread(() -> WaitHandle.waitOne(hold, 60000, false));
		blocked.start();
		// join returns false while the thread is still blocked.
		assertFalse(ThreadUtils.join(blocked, 10));
		hold.release();
		assertTrue(ThreadUtils.join(blocked, 60000));

		Thread.currentThread().interrupt();
		try {
			// With the interrupt flag set, sleep throws WrappedException carrying the
			// InterruptedException.
			ThreadUtils.sleep(60000);
			fail();
		} catch (WrappedException e) {
			assertTrue(e.getCause() instanceof InterruptedException);
		}
	}
}

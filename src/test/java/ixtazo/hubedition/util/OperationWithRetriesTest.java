/*
 * Checks that OperationWithRetries repeats executeOperation, passing the retry index from 0, until
 * it returns true, the retries run out or the thread is interrupted.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OperationWithRetriesTest {

	private static OperationWithRetries operation(int numberOfRetries, int succeedAt, List<Integer> attempts) {
		return new OperationWithRetries(numberOfRetries, 1, OperationWithRetries.NO_SLEEP_INCREASE) {
			@Override
			protected boolean executeOperation(int nRetry) {
				attempts.add(nRetry);
				// Succeeds only at the given index; -1 makes every attempt fail.
				return nRetry == succeedAt;
			}
		};
	}

	@Test
	public void retriesUntilTheOperationSucceeds() {
		List<Integer> attempts = new ArrayList<Integer>();
		assertTrue(operation(5, 2, attempts).execute());
		assertEquals(List.of(0, 1, 2), attempts);
	}

	@Test
	public void givesUpAfterTheLastRetryOrAnInterrupt() {
		List<Integer> attempts = new ArrayList<Integer>();
		assertFalse(operation(2, -1, attempts).execute());
		// Two retries mean three attempts in all: the first plus two retries.
		assertEquals(List.of(0, 1, 2), attempts);

		attempts.clear();
		// A negative retry count still makes one attempt.
		assertFalse(operation(-3, -1, attempts).execute());
		assertEquals(List.of(0), attempts);

		attempts.clear();
		Thread.currentThread().interrupt();
		assertFalse(operation(5, -1, attempts).execute());
		// After an interrupt, execute gives up after the first attempt and returns with the
		// interrupt flag clear.
		assertFalse(Thread.interrupted());
		assertEquals(List.of(0), attempts);
	}
}

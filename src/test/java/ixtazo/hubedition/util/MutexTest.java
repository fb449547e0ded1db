/*
 * Checks a named Mutex for exclusion between processes, between threads of one process, and around
 * close. The cross-process test relaunches this class through main in a second JVM, which prints
 * "locked" once it holds the mutex and keeps it until a line arrives on its input, so the test
 * decides exactly when the lock is released. Each test uses a fresh random name and deletes the
 * lock file of that name from the temp directory afterwards.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.junit.Test;

public class MutexTest {

	/**
	 * Second process: holds the named mutex until a line arrives on its input.
	 */
	public static void main(String[] args) throws Exception {
		Mutex mutex = new Mutex(args[0]);
		// "locked" is printed only after this returns, so the parent knows the mutex is held.
		mutex.waitOne();
		System.out.println("locked");
		System.out.flush();
		new BufferedReader(new InputStreamReader(System.in)).readLine();
		mutex.releaseMutex();
		mutex.close();
	}

	@Test
	public void namedMutexIsSharedAcrossProcesses() throws Exception {
		String name = "MutexTest-" + UUID.randomUUID();
		File lockFile = new File(FileUtils.getTempPath(), name);
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child gets the name with a "Global\\" prefix while the parent's thread uses it
		// plain; both are expected to contend for the same lock.
		Process other = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), MutexTest.class.getName(), "Global\\" + name)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(other.getInputStream()));
			// Blocks until the child holds the mutex, so the waiter below cannot acquire it first.
			assertEquals("locked", out.readLine());

			// An array lets the lambda set a flag; join makes the write visible to this thread.
			boolean[] acquired = new boolean[1];
			Thread waiter = new Thread(() -> {
				Mutex mutex = new Mutex(name);
				mutex.waitOne();
				acquired[0] = true;
				mutex.releaseMutex();
				mutex.dispose();
			});
			waiter.start();
			waiter.join(500);
			// Half a second without acquiring shows that the child's hold excludes this process.
			assertFalse(acquired[0]);

			other.getOutputStream().write('\n');
			// Closing the input as well as writing the newline lets readLine in the child return.
			other.getOutputStream().close();
			waiter.join(60000);
			assertTrue(acquired[0]);
			assertEquals(0, other.waitFor());
		} finally {
			other.destroy();
			lockFile.delete();
		}
	}

	@Test
	public void secondMutexOfOneNameInOneProcessWaitsForTheFirst() throws Exception {
		String name = "MutexTest-" + UUID.randomUUID();
		Mutex first = new Mutex(name);
		try {
			first.waitOne();
			boolean[] acquired = new boolean[1];
			Thread waiter = new Thread(() -> {
				Mutex second = new Mutex(name);
				second.waitOne();
				acquired[0] = true;
				second.releaseMutex();
				second.dispose();
			});
			waiter.start();
			waiter.join(500);
			// The second Mutex object of the same name stays blocked while the first holds it.
			assertTrue(waiter.isAlive());
			assertFalse(acquired[0]);

			first.releaseMutex();
			waiter.join(60000);
			assertTrue(acquired[0]);
			first.close();
		} finally {
			new File(FileUtils.getTempPath(), name).delete();
		}
	}

	@Test
	public void ownerClosingAHeldMutexStillReleasesItsFile() throws Exception {
		String name = "MutexTest-" + UUID.randomUUID();
		Mutex mutex = new Mutex(name);
		try {
			mutex.waitOne();
			mutex.close();
			// releaseMutex after close must still release the hold, since the waiter below is
			// expected to acquire within the timeout.
			mutex.releaseMutex();
			boolean[] acquired = new boolean[1];
			Thread waiter = new Thread(() -> {
				Mutex other = new Mutex(name);
				other.waitOne();
				acquired[0] = true;
				other.releaseMutex();
			});
			waiter.start();
			waiter.join(60000);
			assertTrue(acquired[0]);
		} finally {
			new File(FileUtils.getTempPath(), name).delete();
		}
	}

	@Test
	public void closeRefusesAMutexHeldByAnotherThread() throws Exception {
		String name = "MutexTest-" + UUID.randomUUID();
		Mutex mutex = new Mutex(name);
		Semaphore locked = new Semaphore(0);
		Semaphore done = new Semaphore(0);
		try {
			Thread owner = new Thread(() -> {
				mutex.waitOne();
				locked.release();
				done.acquireUninterruptibly();
				mutex.releaseMutex();
			});
			owner.start();
			// Ensures the other thread owns the mutex before close is tried from this thread.
			locked.acquire();
			try {
				mutex.close();
				fail();
			} catch (IllegalStateException e) {
			}
			// Lets the owner release; once it has ended, close from this thread succeeds.
			done.release();
			owner.join(60000);
			mutex.close();
		} finally {
			new File(FileUtils.getTempPath(), name).delete();
		}
	}
}

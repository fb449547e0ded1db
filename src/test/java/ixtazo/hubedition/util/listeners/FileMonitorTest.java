/*
 * Tests FileMonitor, a thread that, once started, calls each registered FileListener with a
 * FileStatus whose last event marks creation, modification or deletion. Listeners push "name
 * EVENT" strings onto a shared blocking queue. The test reads that queue with a timeout, since
 * events arrive from the monitor thread. The tests also show that a second registration under an
 * existing key replaces the first, and that a throwing listener neither stops the monitor nor
 * keeps other listeners from being called.
 */
package ixtazo.hubedition.util.listeners;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixtazo.hubedition.util.cache.CacheDependency;

public class FileMonitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private FileListener listener(final String name, String file) {
		return new FileListenerImpl(new CacheDependency(file)) {
			public void fileChanged(FileStatus status) {
				events.add(name + " " + FileStatus.eventTypeName(status.getLastEvent()));
			}
		};
	}

	private String next() throws InterruptedException {
		// A null from poll means nothing arrived within 20 seconds, and it then fails the
		// following equality check.
		return events.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void reportsCreationChangeAndDeletion() throws Exception {
		File file = new File(tmp.getRoot(), "watched.txt");
		FileMonitor monitor = new FileMonitor(50);
		monitor.addFileListener("key", listener("l", file.getPath()));
		monitor.start();
		try {
			// Renamed into place, so the file appears whole and is not seen half written.
			assertTrue(tmp.newFile("made.txt").renameTo(file));
			assertEquals("l FILE_CREATED", next());
			// Pushing the timestamp ten seconds ahead gives a change that even a coarse timestamp
			// comparison sees.
			assertTrue(file.setLastModified(file.lastModified() + 10000));
			assertEquals("l FILE_MODIFIED", next());
			assertTrue(file.delete());
			assertEquals("l FILE_DELETED", next());
		} finally {
			// shutdown followed by a bounded join lets the isAlive check after the try see the
			// thread's final state.
			monitor.shutdown();
			monitor.join(20000);
		}
		assertFalse(monitor.isAlive());
	}

	@Test
	public void aKeyHoldsOneListenerAndAFailingListenerDoesNotStopTheOthers() throws Exception {
		File file = tmp.newFile("watched.txt");
		FileMonitor monitor = new FileMonitor(50);
		monitor.addFileListener("failing", new FileListenerImpl(new CacheDependency(file.getPath())) {
			public void fileChanged(FileStatus status) {
				throw new IllegalArgumentException("listener failure");
			}
		});
		// The second registration under "key" replaces "replaced", so only "second" may report;
		// otherwise the queue could yield "replaced" first.
		monitor.addFileListener("key", listener("replaced", file.getPath()));
		monitor.addFileListener("key", listener("second", file.getPath()));
		monitor.start();
		try {
			// The failing listener throws on this same change, yet the other listener's event must
			// still arrive and the monitor must stay alive.
			assertTrue(file.setLastModified(file.lastModified() + 10000));
			assertEquals("second FILE_MODIFIED", next());
			assertTrue(monitor.isAlive());
		} finally {
			monitor.shutdown();
			monitor.join(20000);
		}
	}
}

/*
 * Tests Cache expiry and removal driven by file dependencies. Entries put or added with an
 * absolute expiry already in the past are invisible at once to get and containsKey, while entries
 * with a future expiry are returned. An entry tied to an AggregateCacheDependency is removed once
 * a watched file's timestamp changes. Its removal callback reports key, value and reason on a
 * queue that the test polls. A null value still counts as a present key.
 */
package ixtazo.hubedition.util.cache;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixtazo.hubedition.util.DateTime;

public class CacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void entriesExpireAndFileDependenciesCallBack() throws Exception {
		Cache cache = new Cache();
		try {
			cache.put("old", "x", DateTime.getNow().addSeconds(-1));
			cache.put("fresh", "y", DateTime.getNow().addHours(1));
			assertNull(cache.get("old"));
			assertFalse(cache.containsKey("old"));
			assertEquals("y", cache.get("fresh"));
			cache.add("added", "z", null, DateTime.getNow().addSeconds(-1), null, CacheItemPriority.Normal, null);
			assertNull(cache.get("added"));

			File watched = tmp.newFile("dep.txt");
			AggregateCacheDependency dependency = new AggregateCacheDependency();
			// The aggregate mixes a path that does not exist with an existing file; the entry must
			// still be stored and must react to the real file.
			dependency.add(new CacheDependency(new File(tmp.getRoot(), "none.txt").getPath()), new CacheDependency(watched.getPath()));
			final BlockingQueue<String> removed = new LinkedBlockingQueue<String>();
			cache.add("k", "v", dependency, null, null, CacheItemPriority.Normal, new CacheItemRemovedCallback() {
				protected void executeImpl(String key, Object value, CacheItemRemovedReason reason) {
					removed.add(key + "=" + value + " " + reason);
				}
			});
			// Moving the timestamp ten seconds forward makes the change visible even to a coarse
			// timestamp comparison, without writing to the file.
			assertTrue(watched.setLastModified(watched.lastModified() + 10000));
			// The callback fires on another thread, so its report comes through a blocking queue
			// polled for up to 20 seconds; null from poll would mean no removal happened in time.
			assertEquals("k=v DependencyChanged", removed.poll(20, TimeUnit.SECONDS));
		} finally {
			// shutdown sits in finally so that a failing assertion does not skip it.
			cache.shutdown();
		}
	}

	@Test
	public void nullValuesAreKept() {
		Cache cache = new Cache();
		// get returns null both for a missing key and for a stored null, so only containsKey shows
		// that the null value was kept.
		cache.put("k", null);
		assertTrue(cache.containsKey("k"));
		assertNull(cache.get("k"));
	}
}

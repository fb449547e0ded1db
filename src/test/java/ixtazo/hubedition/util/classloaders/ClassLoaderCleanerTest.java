/*
 * Verifies that ClassLoaderCleaner, run on a plug-in URLClassLoader, releases the global state the
 * plug-in left behind. A small JDBC driver is compiled from source at run time. It is loaded
 * through a loader whose parent is the platform loader. The test then creates the references the
 * cleaner must clear: a registered driver, a security provider, a thread with the plug-in as its
 * context loader, a running plug-in thread, a pending plug-in timer task and cached bean
 * introspection. A second test covers FieldChanger on final instance, static final and enum
 * fields.
 */
package ixtazo.hubedition.util.classloaders;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassLoaderCleanerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A plug-in class that registers a JDBC driver and a security provider when it loads.
	 */
	private static final String PLUGIN = "public class TinyDriver implements java.sql.Driver {\n"
			+ " static { try { java.sql.DriverManager.registerDriver(new TinyDriver()); } catch (Exception e) { throw new RuntimeException(e); }\n"
			+ "  java.security.Security.addProvider(new java.security.Provider(\"TinyProvider\", \"1\", \"test\") {}); }\n"
			+ " public static boolean registered() { return java.util.Collections.list(java.sql.DriverManager.getDrivers()).stream().anyMatch(d -> d instanceof TinyDriver); }\n"
			+ " public java.sql.Connection connect(String u, java.util.Properties p) { return null; }\n"
			+ " public boolean acceptsURL(String u) { return u.startsWith(\"jdbc:tiny:\"); }\n"
			+ " public java.sql.DriverPropertyInfo[] getPropertyInfo(String u, java.util.Properties p) { return null; }\n"
			+ " public int getMajorVersion() { return 1; }\n public int getMinorVersion() { return 0; }\n"
			+ " public boolean jdbcCompliant() { return false; }\n public java.util.logging.Logger getParentLogger() { return null; }\n"
			+ " public static class Sleeper extends Thread { public void run() { try { Thread.sleep(600000); } catch (InterruptedException e) { } } }\n"
			+ " public static class Task extends java.util.TimerTask { public static volatile boolean ran; public void run() { ran = true; } }\n}\n";

	/**
	 * The final field is set only in the constructor; Bean is both the class whose introspection
	 * is cached and the target of the final-field write.
	 */
	static class Bean {
		private final String name;

		Bean() {
			name = "before";
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * The initializer is not a compile-time constant, so reads of X go to the field and a change
	 * made through FieldChanger is visible; a constant would be inlined.
	 */
	static final Object X = new Object();

	/**
	 * RED is the enum constant that FieldChanger must leave in place.
	 */
	enum Color {
		RED
	}

	@Test
	public void cleanerReleasesWhatADroppedLoaderHolds() throws Exception {
		Path dir = tmp.newFolder().toPath();
		Files.writeString(dir.resolve("TinyDriver.java"), PLUGIN);
		// Zero means the source compiled; getSystemJavaCompiler returns null on a runtime without
		// a compiler, so this test needs a JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), dir.resolve("TinyDriver.java").toString()));
		URL library = ClassLoaderCleaner.class.getProtectionDomain().getCodeSource().getLocation();
		URLClassLoader plugin = new URLClassLoader(new URL[] { library, dir.toUri().toURL() }, ClassLoader.getPlatformClassLoader());
		// Initializing the class runs its static block, which registers the driver with
		// DriverManager and adds the provider to Security.
		Class<?> driver = Class.forName("TinyDriver", true, plugin);
		// registered is called by reflection because TinyDriver is not visible to the test's
		// loader, and DriverManager.getDrivers lists only drivers the caller's loader can see, so
		// the check runs inside the plug-in class.
		assertEquals(true, driver.getMethod("registered").invoke(null));
		assertNotNull(Security.getProvider("TinyProvider"));

		CountDownLatch end = new CountDownLatch(1);
		// This thread only waits on the latch; what the cleaner must replace is its context
		// loader, set to the plug-in.
		Thread started = new Thread(() -> {
			try {
				end.await();
			} catch (InterruptedException e) {
			}
		});
		started.setContextClassLoader(plugin);
		started.start();
		// Sleeper is a plug-in class that sleeps ten minutes (600000 ms); it is expected to have
		// ended long before that once the cleaner has run.
		Thread sleeper = (Thread) Class.forName("TinyDriver$Sleeper", true, plugin).getConstructor().newInstance();
		sleeper.start();
		Class<?> task = Class.forName("TinyDriver$Task", true, plugin);
		// The daemon timer holds the plug-in Task due at 2 s, a test task at 2.5 s that releases
		// later, and a ten-minute test task that keeps the queue non-empty.
		Timer timer = new Timer(true);
		timer.schedule((TimerTask) task.getConstructor().newInstance(), 2000);
		CountDownLatch later = new CountDownLatch(1);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				later.countDown();
			}
		}, 2500);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 600000);
		// Repeat calls return the same cached BeanInfo; getting a different object after run shows
		// the cache was flushed.
		BeanInfo cached = Introspector.getBeanInfo(Bean.class);
		assertSame(cached, Introspector.getBeanInfo(Bean.class));

		List<String> refused = new ArrayList<String>();
		// logThrowable is overridden to record the function name of each step that threw, instead
		// of logging it.
		new ClassLoaderCleaner<URLClassLoader>(plugin, null) {
			@Override
			protected void logThrowable(Throwable t, String function) {
				refused.add(function);
			}
		}.run();
		// The latch is released only after run, so the cleaner finds the waiting thread alive and
		// holding the plug-in loader.
		end.countDown();
		started.join(60000);
		sleeper.join(60000);
		assertTrue(later.await(60, TimeUnit.SECONDS));
		timer.cancel();
		plugin.close();

		assertNotSame(plugin, started.getContextClassLoader());
		assertEquals(false, driver.getMethod("registered").invoke(null));
		assertNull(Security.getProvider("TinyProvider"));
		assertNotSame(cached, Introspector.getBeanInfo(Bean.class));
		// The recorded list is the assertion message, so a failure shows which steps did report.
		assertTrue(refused.toString(), refused.contains("cleaning ResourceBundle cache list"));
		assertFalse(sleeper.isAlive());
		// later completing proves the timer passed the 2 s mark, so ran still being false means
		// the plug-in task was removed, not just not yet due.
		assertEquals(false, task.getField("ran").get(null));
	}

	@Test
	public void fieldChangerWritesFieldsButLeavesEnumConstants() throws Exception {
		Bean bean = new Bean();
		// name is private final and set only in the constructor, so reading "after" shows that
		// FieldChanger writes final instance fields.
		FieldChanger.setFieldToValue(Bean.class.getDeclaredField("name"), bean, "after");
		assertEquals("after", bean.getName());

		Object value = new Object();
		FieldChanger.setFieldToValue(ClassLoaderCleanerTest.class.getDeclaredField("X"), null, value);
		assertSame(value, X);

		// No exception is expected here, and RED must still be non-null afterwards.
		FieldChanger.setFieldToValue(Color.class.getDeclaredField("RED"), null, null);
		assertNotNull(Color.RED);
	}
}

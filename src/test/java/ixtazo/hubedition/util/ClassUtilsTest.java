/*
 * Exercises ClassUtils reflection helpers on the small Base and Derived classes defined here:
 * field and getter lookup by name, constructor choice from runtime arguments, memberwise cloning,
 * boxing, casts and a class-name mapping. It also checks that StaticsHandlerFactory caches one
 * handler per type-argument key in the map it is given and lets a constructor's exception through,
 * and that FileClassLoader defines classes compiled at run time into a temporary folder.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Base {
		/**
		 * Private and declared on Base, so reading it through a Derived instance needs a lookup
		 * that reaches the superclass.
		 */
		private int hidden = 3;
		String name = "none";

		public Base() {
		}

		/**
		 * Two one-argument constructors, so the choice rests on the argument's runtime type: "a"
		 * picks the String one, 5 the Object one.
		 */
		public Base(Object o) {
			name = "object";
		}

		public Base(String s) {
			name = "string " + s;
		}

		public String getName() {
			return name;
		}

		public boolean isReady() {
			return true;
		}
	}

	public static class Derived extends Base implements Cloneable {
		int count = 7;

		// the usual override: it must not be called again by memberwiseClone
		@Override
		public Derived clone() throws CloneNotSupportedException {
			return ClassUtils.memberwiseClone(this);
		}
	}

	static class Handler extends StaticsHandler {
	}

	static class FailingHandler extends StaticsHandler {
		FailingHandler() {
			throw new IllegalStateException("no");
		}
	}

	@Test
	public void reflectsOverMembersAndCreatesInstances() throws Exception {
		// Yields the private Base field's value, 3, from a Derived instance.
		assertEquals(3, ClassUtils.getFieldValue("hidden", new Derived()));
		assertEquals("getName", ClassUtils.getProperty(Derived.class, "name").getName());
		// Both "name" and "Ready" resolve to getters, through the get and is forms.
		assertEquals("isReady", ClassUtils.getProperty(Derived.class, "Ready").getName());
		assertEquals("string a", ((Base) ClassUtils.activatorCreateInstance(Base.class, new Object[] { "a" })).name);
		Derived derived = new Derived();
		derived.count = 9;
		// The copy is a new object whose fields carry the values at cloning time, so count is 9
		// and not the initial 7.
		Derived copy = derived.clone();
		assertNotSame(derived, copy);
		assertEquals(9, copy.count);
		assertEquals(Integer.class, ClassUtils.getBoxedClass(int.class));
		// A failed cast gives null instead of throwing.
		assertNull(ClassUtils.safeCast("s", Integer.class));
		assertTrue(new File(ClassUtils.getCannonicalJarFilePath(ClassUtils.class)).isDirectory());
		ClassUtils.addClassMapping(Base.class, "Ns.Base");
		// After addClassMapping the name maps both ways.
		assertEquals(Base.class, ClassUtils.getJavaClassFromCSharpClassName("Ns.Base"));
		assertEquals("Ns.Base", ClassUtils.getCSharpClassNameFromJavaClass(Base.class));
	}

	@Test
	public void constructorChoiceFollowsTheArguments() throws Exception {
		// No constructor takes Integer, so 5 falls to the Object one; null arguments pick the
		// no-argument constructor.
		assertEquals("object", ((Base) ClassUtils.activatorCreateInstance(Base.class, new Object[] { 5 })).name);
		assertEquals("none", ((Base) ClassUtils.activatorCreateInstance(Base.class, null)).name);
		try {
			ClassUtils.activatorCreateInstance(Base.class, new Object[] { 1, 2 });
			fail();
		} catch (NoSuchMethodException e) {
			// No constructor takes two arguments, and the error message ends with the runtime
			// types of the arguments given.
			assertTrue(e.getMessage().endsWith("(java.lang.Integer, java.lang.Integer)"));
		}
	}

	@Test
	public void modifiersFilterFieldsAndMethods() {
		// package-private members count as PRIVATE
		assertNotNull(ClassUtils.getField(Derived.class, "count", Modifier.PRIVATE));
		// Filtering on PUBLIC finds no package-private field.
		assertNull(ClassUtils.getField(Derived.class, "count", Modifier.PUBLIC));
		assertNull(ClassUtils.getMethod(Derived.class, "getName", Modifier.PRIVATE));
		assertNull(ClassUtils.getProperty(Derived.class, "missing"));
		// An int array cast to Iterable gives a view of its 2 elements.
		assertEquals(2, ((Iterable<?>) ClassUtils.safeCast(new int[] { 1, 2 }, Iterable.class)).spliterator().getExactSizeIfKnown());
	}

	@Test(expected = CloneNotSupportedException.class)
	public void cloningNeedsCloneable() throws Exception {
		// Base does not implement Cloneable, so cloning it fails.
		ClassUtils.memberwiseClone(new Base());
	}

	@Test
	public void staticsHandlersAreMadeOncePerTypeArguments() {
		Map<TypeArguments, Handler> map = new HashMap<TypeArguments, Handler>();
		// The map is the cache, keyed by the type arguments: the same key returns the same
		// handler, another key makes a new one.
		Handler strings = StaticsHandlerFactory.get(Handler.class, map, TypeInformation.String);
		assertSame(strings, StaticsHandlerFactory.get(Handler.class, map, TypeInformation.String));
		assertNotSame(strings, StaticsHandlerFactory.get(Handler.class, map, TypeInformation.Integer));
		assertTrue(strings.isNew());
		try {
			// The exception from the handler's constructor reaches the caller unwrapped, with its
			// own message.
			StaticsHandlerFactory.get(FailingHandler.class, new HashMap<TypeArguments, FailingHandler>());
			fail();
		} catch (IllegalStateException e) {
			assertEquals("no", e.getMessage());
		}
	}

	@Test
	public void fileClassLoaderDefinesClassesFromItsRoot() throws Exception {
		Path root = tmp.newFolder().toPath();
		Path source = Files.writeString(root.resolve("Hello.java"),
				"package p; public class Hello { public String toString() { return \"hi\"; } }");
		// The compiler returns 0 on success and writes p/Hello.class under root.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", root.toString(), source.toString()));
		FileClassLoader loader = new FileClassLoader(root.toString());
		Class<?> hello = loader.loadClass("p.Hello");
		// The class loader of p.Hello is the FileClassLoader itself, so it defined the class from
		// the file under root.
		assertSame(loader, hello.getClassLoader());
		assertEquals("hi", hello.getDeclaredConstructor().newInstance().toString());
		try {
			loader.loadClass("p.Missing");
			fail();
		} catch (ClassNotFoundException e) {
			// The error message names the class file that was looked for.
			assertTrue(e.getMessage().contains("Missing.class"));
		}
		// The folder name has a space, so the jar's URL carries an escaped space.
		File jar = new File(tmp.newFolder("with space"), "h.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("p/Hello.class"));
			out.write(Files.readAllBytes(root.resolve("p/Hello.class")));
		}
		try (URLClassLoader jarLoader = new URLClassLoader(new URL[] { jar.toURI().toURL() })) {
			Class<?> fromJar = jarLoader.loadClass("p.Hello");
			// For the class loaded from that jar, getDeclaredClasses with "Hel" returns a list
			// holding just that class.
			assertEquals(Arrays.asList(fromJar), ClassUtils.getDeclaredClasses(fromJar, "Hel"));
		}
	}
}

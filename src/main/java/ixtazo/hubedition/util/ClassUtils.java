/*
 * Static reflection helpers for the rest of the program. They find fields, methods, property
 * getters, constructors and annotations by walking class hierarchies; map between primitive and
 * wrapper classes; build default values for wrapper, structure and enum types; find a class's jar
 * or class directory; and list the top-level classes inside a jar. Shared state lives in static
 * maps: the static initializer fills the boxing tables and the no-default-constructor set,
 * getDefaultValue fills the enum cache on demand, and addClassMapping fills the two-way name map.
 * Most lookups return null when nothing matches, while getConstructor and getJarFilePath throw
 * instead.
 */
package ixtazo.hubedition.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.bind.JAXBElement;

/**
 * Class Utils.
 */
public class ClassUtils {

    /**
     * Holds the eight wrapper classes of the numeric, boolean and char primitives plus BigDecimal,
     * filled once in the static block. hasDefaultConstructor reads only this set.
     */
    @SuppressWarnings("rawtypes")
    private static HashSet<Class> typesWithoutDefaultConstructor = new HashSet<Class>();

    /**
     * Maps each of the eight primitive classes to its wrapper and is read by getBoxedClass.
     * void.class has no entry, so it passes through unchanged.
     */
    @SuppressWarnings("rawtypes")
    private static HashMap<Class, Class> boxedClass = new HashMap<>();

    /**
     * Reverse of boxedClass, read by getUnboxedClass. Through it, areSameClass treats int.class
     * and Integer.class as the same class.
     */
    @SuppressWarnings("rawtypes")
    private static HashMap<Class, Class> unboxedClass = new HashMap<>();

    /**
     * Cache that getDefaultValue(Class) fills for IEnum types, so each type's static
     * getDefaultValue is found and invoked once. A null result is not stored, so that type is
     * invoked again on the next call.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static HashMap<Class, Object> enumDefaultValues = new HashMap<Class, Object>();

    /**
     * Object is loaded by the bootstrap loader, for which getClassLoader returns null, so
     * isSystemClass matches only classes with that same null loader.
     */
    public static final ClassLoader SYSTEM_CLASS_LOADER = Object.class.getClassLoader();

    static void dummy(Field f) {
    }

    static void dummy(Field[] f) {
    }

    static void dummy(int f) {

    }

    static void dummy(String t1Name) {
    }

    /**
     * Kept in step with cSharpToJava by addClassMapping; each lookup direction reads only one of
     * the two maps.
     */
    private static HashMap<Class<?>, String> javaToCSharp = new HashMap<Class<?>, String>();
    private static HashMap<String, Class<?>> cSharpToJava = new HashMap<String, Class<?>>();

    /**
     * Finds the public method of a class that implements the single method of
     * the given interface and takes one parameter.
     *
     * @param classToIntrospect
     *            Type to introspect
     * @param interfaceToCheck
     *            Interface with a single declared method
     * @param paramType
     *            Argument type the method must accept, or null for any
     * @return Reflection Method metadata if found
     */
    static Method getMethodOfInterfaceWithParam(Class<?> classToIntrospect,
            Class<?> interfaceToCheck, Class<?> paramType) {
        // A class that does not implement the interface returns null at once, before any method
        // scan.
        boolean interfaceImplemented = interfaceToCheck
                .isAssignableFrom(classToIntrospect);

        if (!interfaceImplemented) {
            return null;
        }

        // Only methods declared directly on the interface are counted, default and static ones
        // included, so an interface with extra default methods yields null here.
        Method[] interfaceMethods = interfaceToCheck.getDeclaredMethods();
        if (interfaceMethods.length != 1) {
            return null;
        }
        String interfaceMethodName = interfaceMethods[0].getName();
        Class<?> interfaceMethodReturnType = interfaceMethods[0].getReturnType();
        // getMethods lists public methods, inherited ones included, and the first match in that
        // array wins. Reflection does not fix the order of that array.
        Method[] publicMethods = classToIntrospect.getMethods();
        for (int i = 0; i < publicMethods.length; i++) {
            Method method = publicMethods[i];
            if (!method.getName().equals(interfaceMethodName)) {
                continue;
            }
            Class<?> returnType = method.getReturnType();
            // The assignability test lets covariant overrides match: a method returning String
            // satisfies an interface method returning Object.
            if (!interfaceMethodReturnType.isAssignableFrom(returnType)) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length != 1) {
                continue;
            }
            Class<?> interfaceParamType = parameterTypes[0];
            // The method's declared parameter must accept paramType. For example, accept(Object)
            // matches a paramType of String because Object is assignable from String.
            if (paramType == null || interfaceParamType.isAssignableFrom(paramType)) {
                return method;
            }
        }
        return null;
    }

    /**
     * True for exactly the inputs convertToIterable can handle: null, any array (primitive arrays
     * included) and Iterable instances.
     */
    public static boolean hasConversionToIterable(Object object) {
        if (object == null) {
            return true;
        }
        if (object.getClass().isArray()) {
            return true;
        }

        if (Iterable.class.isInstance(object)) {
            return true;
        }

        return false;
    }

    /**
     * Arrays are wrapped through ArrayUtils with the boxed component class, so an int[] is wrapped
     * with Integer.class. Any other non-null object is cast directly, so call
     * hasConversionToIterable first to avoid a ClassCastException.
     */
    public static Iterable<Object> convertToIterable(Object object) {
        if (object == null) {
            return null;
        }
        if (object.getClass().isArray()) {
            return (Iterable<Object>) ArrayUtils.fromIterable(object,
                    ClassUtils.getBoxedClass(object.getClass().getComponentType()));
        }
        return (Iterable<Object>) object;
    }

    /**
     * Returns null rather than throwing on a type mismatch, and null input passes through as null.
     * Arrays are the one conversion: safeCast(new int[]{1, 2}, Iterable.class) returns the array
     * wrapper, while safeCast("x", Integer.class) returns null.
     */
    public static <T> T safeCast(Object object, Class<T> clazz) {
        if (object != null && !clazz.isInstance(object)) {
            if (clazz == Iterable.class && hasConversionToIterable(object)) {
                return clazz.cast(convertToIterable(object));
            }
            return null;
        }

        return clazz.cast(object);
    }

    /**
     * Same rules as safeCast, but the unchecked cast lets a caller holding a raw token such as
     * List.class receive a parameterized result.
     */
    public static <T> T safeCastGeneric(Object object, Class<? super T> clazz) {
        return (T) safeCast(object, clazz);
    }

    /**
     * Unlike the Class overload, this overload has no Iterable conversion; a mismatch always gives
     * null.
     */
    public static <T> T safeCast(Object object, TypeInformation<T> typeInfo) {
        if (object != null && !typeInfo.isInstance(object)) {
            return null;
        }
        return typeInfo.cast(object);
    }

    /**
     * Null equals only null; otherwise value1.equals decides, the same contract as safeEquals.
     */
    public static boolean objectComparison(Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            if (value1 == value2) {
                return true;
            } else {
                return false;
            }
        } else {
            return value1.equals(value2);
        }
    }

    static {
        // These types have no public no-argument constructor, so hasDefaultConstructor must report
        // false for them.
        typesWithoutDefaultConstructor.add(Boolean.class);
        typesWithoutDefaultConstructor.add(Byte.class);
        typesWithoutDefaultConstructor.add(Character.class);
        typesWithoutDefaultConstructor.add(BigDecimal.class);
        typesWithoutDefaultConstructor.add(Double.class);
        typesWithoutDefaultConstructor.add(Float.class);
        typesWithoutDefaultConstructor.add(Short.class);
        typesWithoutDefaultConstructor.add(Integer.class);
        typesWithoutDefaultConstructor.add(Long.class);

        boxedClass.put(boolean.class, Boolean.class);
        boxedClass.put(byte.class, Byte.class);
        boxedClass.put(char.class, Character.class);
        boxedClass.put(double.class, Double.class);
        boxedClass.put(float.class, Float.class);
        boxedClass.put(short.class, Short.class);
        boxedClass.put(int.class, Integer.class);
        boxedClass.put(long.class, Long.class);

        unboxedClass.put(Boolean.class, boolean.class);
        unboxedClass.put(Byte.class, byte.class);
        unboxedClass.put(Character.class, char.class);
        unboxedClass.put(Double.class, double.class);
        unboxedClass.put(Float.class, float.class);
        unboxedClass.put(Short.class, short.class);
        unboxedClass.put(Integer.class, int.class);
        unboxedClass.put(Long.class, long.class);
    }

    /**
     * Find a field with the given name in the class or its superclasses.
     *
     * @param classOfIntrospection
     *            Type to introspect
     * @param name
     *            Field Name
     * @return Reflection Field metadata if found
     */
    public static Field getField(Class<?> classOfIntrospection, String name) {
        if (name == null) {
            return null;
        }
        Class<?> currentClassToIntrospect = classOfIntrospection;
        // Walking upward means a subclass field hides a same-named superclass field. Interfaces
        // are never visited, so interface constants are not found, and a null class skips the loop
        // and returns null.
        while (currentClassToIntrospect != null) {
            try {
                // getDeclaredField sees private fields too; NoSuchFieldException only means the
                // search moves to the superclass.
                return currentClassToIntrospect.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
            currentClassToIntrospect = currentClassToIntrospect.getSuperclass();
        }
        return null;
    }

    /**
     * Find a field with the given name whose modifiers match the given flags.
     *
     * @param classOfIntrospection
     *            Type to introspect
     * @param name
     *            Field Name
     * @param modifiers
     *            Field flags
     * @return Reflection Field metadata if found
     */
    public static Field getField(Class<?> classOfIntrospection, String name, int modifiers) {
        // A zero mask could never pass the bitwise test below, so it returns null without
        // searching.
        if (name == null || modifiers == 0) {
            return null;
        }
        Class<?> currentClassToIntrospect = classOfIntrospection;
        while (currentClassToIntrospect != null) {
            try {
                Field field = currentClassToIntrospect.getDeclaredField(name);
                int memberModifiers = field.getModifiers();
                // A package-private field has no modifier bits, so it is treated as PRIVATE.
                // Asking for PRIVATE therefore also finds fields such as int x; whose modifiers
                // are 0.
                if (memberModifiers == 0) {
                    memberModifiers = Modifier.PRIVATE;
                }
                // Any shared bit is enough. A public static field (modifiers 9) matches a mask of
                // STATIC alone, and a field that fails the test lets the search go on to a
                // same-named superclass field.
                if ((memberModifiers & modifiers) != 0) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
            }
            currentClassToIntrospect = currentClassToIntrospect.getSuperclass();
        }
        return null;
    }

    /**
     * Find a method with the given name whose modifiers match the given flags.
     *
     * @param classToIntrospect
     *            Type to introspect
     * @param name
     *            Method name
     * @param modifiers
     *            Method flags
     * @return Reflection Method metadata if found
     */
    public static Method getMethod(Class<?> classToIntrospect, String name, int modifiers) {
        // Same masking rules as the field version, including the early exit on a zero mask.
        if (name == null || modifiers == 0) {
            return null;
        }
        Class<?> currentClassToIntrospect = classToIntrospect;
        while (currentClassToIntrospect != null) {
            // Only the name is compared, not the parameters, so with overloads the first entry in
            // getDeclaredMethods order wins. Interface default methods are never reached because
            // only superclasses are walked.
            for (Method method : currentClassToIntrospect.getDeclaredMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                int memberModifiers = method.getModifiers();
                if (memberModifiers == 0) {
                    memberModifiers = Modifier.PRIVATE;
                }

                if ((memberModifiers & modifiers) != 0) {
                    return method;
                }
            }
            currentClassToIntrospect = currentClassToIntrospect.getSuperclass();
        }
        return null;
    }

    /**
     * Fields of subclasses come before those of superclasses. There is no package-private
     * promotion here, so a PRIVATE mask leaves out package-private fields, and a zero mask yields
     * an empty array.
     */
    public static Field[] getFields(Class<?> classToIntrospect, int modifiers) {
        ArrayList<Field> fields = new ArrayList<Field>();

        Class<?> currentClassToIntrospect = classToIntrospect;
        while (currentClassToIntrospect != null) {
            for (Field f : currentClassToIntrospect.getDeclaredFields()) {
                int memberModifiers = f.getModifiers();

                if ((memberModifiers & modifiers) != 0) {
                    fields.add(f);
                }
            }
            currentClassToIntrospect = currentClassToIntrospect.getSuperclass();
        }

        Field[] arrf = new Field[fields.size()];
        fields.toArray(arrf);
        return arrf;
    }

    public static boolean isIsSerializable(Class<?> clazz) {
        // Primitive types count as serializable without a check. Every array type passes too,
        // since Java arrays implement Serializable.
        if (!clazz.isPrimitive() && !Serializable.class.isAssignableFrom(clazz)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isOutParameter(Class<?> clazz) {
        return false;
    }

    public static Method getMethod(Class<?> classToIntrospect, String methodName) {
        // Combined with the package-private promotion in the three-argument getMethod, this mask
        // matches a method of the given name whatever its access.
        return getMethod(classToIntrospect, methodName,
                Modifier.PUBLIC | Modifier.PRIVATE | Modifier.PROTECTED);
    }

    /**
     * Find a public property accessor.
     *
     * @param classToIntrospect
     *            Type to introspect
     * @param propertyName
     *            Property name
     * @return Reflection Method metadata if found
     */
    public static Method getProperty(Class<?> classToIntrospect, String propertyName) {
        return getProperty(classToIntrospect, propertyName, Modifier.PUBLIC);
    }

    public static Method getProperty(Class<?> classToIntrospect, String propertyName,
            int modifiers) {
        // The exact name is tried first, so passing a full accessor name such as getName returns
        // that method directly.
        Method method = getMethod(classToIntrospect, propertyName, modifiers);
        if (method != null) {
            return method;
        }

        // Strips one accessor prefix before trying the variants. For example, isActive becomes
        // Active, and getName becomes Name.
        if (propertyName.startsWith("get") || propertyName.startsWith("Get")) {
            propertyName = propertyName.substring("get".length());
        } else if (propertyName.startsWith("is") || propertyName.startsWith("Is")) {
            propertyName = propertyName.substring("is".length());
        }

        String propertyNameWUpperFirstChar = StringUtils
                .capitalizeFirstChar(propertyName);

        // For an input of name the order tried is name, getname, getName, isname, isName, and the
        // first hit is returned.
        Method result = getMethod(classToIntrospect, "get" + propertyName, modifiers);
        if (result != null) {
            return result;
        }
        result = getMethod(classToIntrospect, "get" + propertyNameWUpperFirstChar, modifiers);
        if (result != null) {
            return result;
        }

        result = getMethod(classToIntrospect, "is" + propertyName, modifiers);
        if (result != null) {
            return result;
        }

        result = getMethod(classToIntrospect, "is" + propertyNameWUpperFirstChar, modifiers);
        if (result != null) {
            return result;
        }

        return null;
    }

    public static Object[] getCustomAttributes(final AnnotatedElement ae, final boolean inherit) {
        // Annotation.class matches every annotation, so nothing is filtered out.
        return getCustomAttributes(ae, Annotation.class, inherit);
    }

    public static Object[] getCustomAttributes(final AnnotatedElement ae,
            final Class<? extends Annotation> annotationClass, final boolean inherit) {
        // For a method with inherit set, the search walks the declaring class and its
        // superclasses, stopping before Object. At each level it looks up a public method with the
        // same name and parameter types and returns that method's matching annotations at the
        // first level that has any.
        if (inherit && ae instanceof Method) {
            final Method m = (Method) ae;
            Class<?> cl = m.getDeclaringClass();
            while (cl != null && !areSameClass(cl, Object.class)) {
                try {
                    final Method om = cl.getMethod(m.getName(), m.getParameterTypes());
                    if (om != null) {
                        final Object[] att = filterCustomAttributes(om.getAnnotations(), annotationClass);
                        if (att.length != 0) {
                            return att;
                        }
                    }
                } catch (final Exception e) {
                }

                cl = cl.getSuperclass();
            }
            return new Annotation[] {};
        }
        // For other elements, getAnnotations includes annotations marked @Inherited from
        // superclasses, while getDeclaredAnnotations lists only those written on the element
        // itself.
        return filterCustomAttributes((inherit) ? ae.getAnnotations() : ae.getDeclaredAnnotations(),
                annotationClass);
    }

    private static Object[] filterCustomAttributes(final Annotation[] attributes,
            final Class<? extends Annotation> annotationClass) {
        final List<Annotation> list = new ArrayList<Annotation>();
        // Keeps annotations that are instances of the wanted type; the returned array's runtime
        // type is Annotation[].
        for (final Annotation a : attributes) {
            if (annotationClass.isInstance(a)) {
                list.add(a);
            }
        }
        return list.toArray(new Annotation[] {});
    }

    /**
     * Turns code-source URLs into plain file URLs: a jar URL ending in !/ loses its jar: prefix
     * and the trailing !/, and a vfs URL has its scheme replaced by file. Any other URL comes back
     * unchanged, and a malformed result gives null.
     */
    private static URL fixURLforExpandedWars(URL jarAbsolutePath) {
        String url = jarAbsolutePath.toExternalForm();
        if (url.endsWith("!/")) {
            // Just need to strip the extremities of the href
            int offset = 0;
            if (url.startsWith("jar:")) {
                offset = 4;
            }
            // For jar:file:/app/lib.jar!/ the offset is 4 and the last two characters are dropped,
            // leaving file:/app/lib.jar.
            String jarParent = url.substring(offset, url.length() - 2);
            try {
                return new URL(jarParent);
            } catch (MalformedURLException ex) {
                return null;
            }
        } else if (url.startsWith("vfs")) {
            // The first three characters are replaced, so vfs:/srv/lib.jar becomes
            // file:/srv/lib.jar.
            String jarParent = "file" + url.substring(3);
            try {
                return new URL(jarParent);
            } catch (MalformedURLException ex) {
                return null;
            }
        } else {
            return jarAbsolutePath;
        }
    }

    /**
     * Obtains the jar (or class directory) for a given class.
     *
     * @param cl
     *            Class whose location is wanted
     * @param noFix
     *            Return the raw location without normalizing jar and vfs URLs
     * @return Location of the jar or class directory
     */
    public static URL getJarFilePath(Class<?> cl, boolean noFix) {
        // The protection domain's code source is tried first; the class-resource lookup is the
        // fallback. If both give nothing, IllegalStateException is thrown.
        URL path = getJarFilePathFromCodeSource(cl);
        if (path == null) {
            path = getJarFilePathFromGetResource(cl);
        }
        if (path == null) {
            throw new IllegalStateException();
        }
        if (noFix) {
            return path;
        } else {
            return fixURLforExpandedWars(path);
        }
    }

    public static URL getJarFilePath(Class<?> cl) {
        return getJarFilePath(cl, false);
    }

    /**
     * Converting through a URI decodes escapes such as %20, and getCanonicalPath resolves ..
     * segments and symbolic links. If either step fails, the URL's external form is returned
     * instead.
     */
    public static String getCannonicalJarFilePath(Class<?> cl) {
        URL url = getJarFilePath(cl);
        try {
            return new File(url.toURI()).getCanonicalPath();
        } catch (URISyntaxException ex) {
            return url.toExternalForm();
        } catch (IOException ex) {
            return url.toExternalForm();
        }
    }

    private static URL getJarFilePathFromCodeSource(Class<?> cl) {
        // A protection domain may carry no code source; null then tells getJarFilePath to use the
        // resource lookup.
        if (cl.getProtectionDomain().getCodeSource() != null) {
            return cl.getProtectionDomain().getCodeSource().getLocation();
        } else {
            return null;
        }
    }

    private static URL getJarFilePathFromGetResource(Class<?> cl) {
        // When the code source does not provide a location, locate the class
        // resource and walk up one level per package segment
        String className = cl.getName();
        // One ../ per dot in the class name. For a.b.C the class resource resolves to
        // root/a/b/C.class, and resolving ../../ against it gives root/.
        String prefixWithRelativePaths = StringUtils.newString("../", StringUtils.split(className, '.').length - 1);
        URL url = cl.getResource("/" + className.replace('.', '/') + ".class");
        try {
            return new URL(url, prefixWithRelativePaths);
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    public static DateTime getAssemblyTimeStamp(Class<?> c) {
        File f = null;
        try {
            // A class loaded from a directory yields that directory here; a class loaded from a
            // jar yields the jar file.
            f = new File(ClassUtils.getJarFilePath(c).toURI());
        } catch (URISyntaxException e) {
            /*
             * The URI formed from the URL string does not conform to URI syntax
             */
            WrappedException.wrapExceptionIfNeeded(e);
        }
        // For a directory the class file itself is used, for example
        // classes/ixtazo/hubedition/util/ClassUtils.class, so the timestamp is that of the single
        // class.
        if (f.isDirectory()) {
            String fileName = c.getName().replace('.', '/');
            fileName += ".class";
            f = new File(f, fileName);
        }

        // Rejecting non-files before lastModified matters, because lastModified returns 0 for a
        // missing file.
        if (!f.isFile()) {
            throw new IllegalStateException("Could not determine assembly of class "
                    + c.getName());
        }
        // The timestamp is the file's last-modified time in milliseconds since the epoch.
        return new DateTime(f.lastModified());
    }

    /**
     * Primitive classes map to their wrappers. Null, void and every other class come back
     * unchanged.
     */
    public static Class<?> getBoxedClass(Class<?> t) {
        if (t != null) {
            Class<?> result = boxedClass.get(t);
            if (result != null) {
                return result;
            }
        }
        return t;
    }

    public static Class<?> getUnboxedClass(Class<?> t) {
        if (t != null) {
            Class<?> result = unboxedClass.get(t);
            if (result != null) {
                return result;
            }
        }
        return t;
    }

    /**
     * Both sides are unboxed first, so int.class equals Integer.class, and two nulls count as the
     * same class.
     */
    public static boolean areSameClass(Class<?> c1, Class<?> c2) {
        if (getUnboxedClass(c1) == getUnboxedClass(c2)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean areSameClass(Class<?> c1, TypeInformation<?> typeInfo) {
        // Only the class side is unboxed, and a generic type information never equals a plain
        // class.
        c1 = getUnboxedClass(c1);
        if (c1 == null) {
            if (typeInfo == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (typeInfo == null) {
                return false;
            } else {
                if (typeInfo.isGeneric()) {
                    return false;
                } else if (c1 == typeInfo.getTypeClass()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public static boolean areSameClass(TypeInformation<?> typeInfo, Class<?> c) {
        // Swaps the arguments so both orders share one rule.
        return areSameClass(c, typeInfo);
    }

    /**
     * Null-safe: two nulls are equal, and otherwise TypeInformation.equals decides.
     */
    public static boolean areSameClass(TypeInformation<?> ti1, TypeInformation<?> ti2) {
        if (ti1 == null) {
            if (ti2 == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (ti2 == null) {
                return false;
            } else {
                return ti1.equals(ti2);
            }
        }
    }

    /**
     * @param <T>
     *            Type of object.
     * @param typeInfo
     *            Type information object.
     * @return T
     */
    public static <T> T getDefaultValue(MappedTypeInformation<T> typeInfo) {
        // A struct gets a fresh instance from newInstance; any other mapped type defaults to null.
        if (typeInfo.isStruct()) {
            return typeInfo.newInstance();
        } else {
            return null;// Don't throw exception
        }
    }

    /**
     * @param <T>
     *            Type of object
     * @param typeInfo
     *            Type information object
     * @return T
     */
    public static <T> T getDefaultValue(TypeInformation<T> typeInfo) {
        if (typeInfo == null) {
            throw new RuntimeException("Invoking default from a method with no type Parameters");
        }

        // Array and nullable types return null before the later branches, so a nullable struct
        // type defaults to null rather than a new instance.
        if (typeInfo.isArrayType()) {
            return null;
        }
        if (typeInfo.isNullableType()) {
            return null;
        }

        // Branch order matters: mapped types first, then IStructure types get a new instance, an
        // EnumSet defaults to its first type argument, and every other type falls to the Class
        // overload.
        if (typeInfo instanceof MappedTypeInformation) {
            return getDefaultValue((MappedTypeInformation<T>) typeInfo);
        } else if (IStructure.class.isAssignableFrom(typeInfo.getTypeClass())) {
            return typeInfo.newInstance();
        } else if (EnumSet.class.isAssignableFrom(typeInfo.getTypeClass())) {
            return ClassUtils.getDefaultValue(typeInfo.getTypeArguments().get(0));
        } else {
            return getDefaultValue(typeInfo.getTypeClass(false));
        }
    }

    /**
     * @param <T>
     *            Type of object
     * @param type
     *            Class type
     * @return T Result of expression
     */
    @SuppressWarnings("unchecked")
    public static <T> T getDefaultValue(Class<T> type) {
        if (type == null) {
            throw new RuntimeException("Invoking default from a method with no type Parameters");
        }
        // Only wrapper classes match these branches. A primitive token such as int.class matches
        // none of them and yields null.
        if (Boolean.class.isAssignableFrom(type)) {
            return type.cast(BooleanDefaultValue);
        } else if (Byte.class.isAssignableFrom(type)) {
            return type.cast(ByteDefaultValue);
        } else if (Character.class.isAssignableFrom(type)) {
            return type.cast(CharDefaultValue);
        } else if (BigDecimal.class.isAssignableFrom(type)) {
            return type.cast(BigDecimalDefaultValue);
        } else if (Double.class.isAssignableFrom(type)) {
            return type.cast(DoubleDefaultValue);
        } else if (Float.class.isAssignableFrom(type)) {
            return type.cast(FloatDefaultValue);
        } else if (Short.class.isAssignableFrom(type)) {
            return type.cast(ShortDefaultValue);
        } else if (Integer.class.isAssignableFrom(type)) {
            return type.cast(IntDefaultValue);
        } else if (Long.class.isAssignableFrom(type)) {
            return type.cast(LongDefaultValue);
        } else if (DateTime.class.isAssignableFrom(type)) {
            return type.cast(DateTimeDefaultValue);
        } else if (IStructure.class.isAssignableFrom(type)) {
            // getConstructor finds only a public no-argument constructor; any failure goes to
            // WrappedException.
            try {
                Constructor<T> constructor = type.getConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                return WrappedException.<T>wrapExceptionIfNeeded(e);
            }
        } else if (IEnum.class.isAssignableFrom(type)) {
            // The IEnum type must declare a static, public getDefaultValue, because it is looked
            // up with getMethod and invoked with a null receiver.
            try {
                Object defaultValue = enumDefaultValues.get(type);
                if (defaultValue == null) {
                    Method method = type.getMethod("getDefaultValue");
                    method.setAccessible(true);
                    defaultValue = method.invoke(null);
                    enumDefaultValues.put(type, defaultValue);
                }
                return (T) defaultValue;
            } catch (Exception e) {
                return WrappedException.<T>wrapExceptionIfNeeded(e);
            }
        } else {
            return null;// Don't throw exception
        }
    }

    public static boolean hasDefaultConstructor(Class<?> clazz) {
        // Only members of the fixed set report false; any other class reports true without its
        // constructors being inspected.
        return !typesWithoutDefaultConstructor.contains(clazz);
    }

    /**
     * Same contract as objectComparison.
     */
    public static boolean safeEquals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (o2 == null) {
                return false;
            } else {
                return o1.equals(o2);
            }
        }

    }

    @SuppressWarnings("unchecked")
    public static <T> T memberwiseClone(T obj) throws CloneNotSupportedException {
        try {
            // Object.clone is protected, and java.base does not let it be made accessible. A
            // lookup private to the object's own class may call it on that class's instances,
            // as a special (super) call, so that an overriding clone() is not called again.
            MethodHandle cloneMethod = MethodHandles.privateLookupIn(obj.getClass(), MethodHandles.lookup())
                    .findSpecial(Object.class, "clone", MethodType.methodType(Object.class), obj.getClass());
            // Object.clone makes a shallow copy. When the object's class does not implement
            // Cloneable, it throws CloneNotSupportedException, which callers see as declared.
            return (T) cloneMethod.invoke(obj);
        } catch (CloneNotSupportedException ex) {
            // Rethrown unchanged so callers see the declared checked exception. Other failures go
            // to WrappedException, including the lookup failing when the object's module does not
            // open its package to this class.
            throw ex;
        } catch (Throwable ex) {
            return WrappedException.<T>wrapExceptionIfNeeded(ex);
        }

    }

    public static Class<?> getJavaClassFromCSharpClassName(String csName) {
        return cSharpToJava.get(csName);
    }

    public static String getCSharpClassNameFromJavaClass(Class<?> clazz) {
        return javaToCSharp.get(clazz);
    }

    /**
     * Each direction is overwritten on its own. Mapping A to X and then B to X leaves both A and B
     * mapped to X, while X maps back only to B.
     */
    public static void addClassMapping(Class<?> clazz, String csFullClassName) {
        javaToCSharp.put(clazz, csFullClassName);
        cSharpToJava.put(csFullClassName, clazz);

    }

    public static <T> Object activatorCreateInstance(Class<T> clazz, Object[] arguments)
            throws NoSuchMethodException, IllegalArgumentException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        // The argument types are the arguments' runtime classes. A null argument gives a null
        // type, which any reference parameter accepts, and a null array gives zero types, which
        // selects the no-argument constructor.
        Class<?>[] argumentTypes = new Class<?>[arguments == null ? 0 : arguments.length];
        for (int i = 0; i < argumentTypes.length; i++) {
            argumentTypes[i] = arguments[i] == null ? null : arguments[i].getClass();
        }
        return getConstructor(clazz, argumentTypes).newInstance(arguments);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> Constructor<T> getConstructor(Class<T> clazz, Class<?>[] argumentTypes)
            throws NoSuchMethodException {
        // Only public constructors are considered, and only those with the same number of
        // parameters as arguments.
        Constructor<T>[] constructors = (Constructor<T>[]) clazz.getConstructors();
        List<Constructor<?>> ambiguousConstructors = new ArrayList<Constructor<?>>();

        for (Constructor<T> ctr : constructors) {
            Class<?>[] parameterTypes = ctr.getParameterTypes();
            if (parameterTypes.length != argumentTypes.length) {
                continue;
            }
            // Identical parameter types return at once; every other same-arity constructor is kept
            // for the compatibility pass.
            if (arrayContentsEq(argumentTypes, parameterTypes)) {
                return ctr;
            } else {
                ambiguousConstructors.add(ctr);
            }
        }

        // At the first differing position, a constructor whose parameter is a supertype of the
        // other's sorts later. For (Object) against (String), Object is assignable from String, so
        // compare returns 1 and (String) comes first.
        Collections.sort(ambiguousConstructors, new Comparator<Constructor<?>>() {

            @Override
            public int compare(Constructor<?> ctr1, Constructor<?> ctr2) {
                Class<?>[] paramTypes1 = ctr1.getParameterTypes();
                Class<?>[] paramTypes2 = ctr2.getParameterTypes();
                for (int i = 0; i < paramTypes1.length; i++) {
                    Class<?> class1 = paramTypes1[i];
                    Class<?> class2 = paramTypes2[i];
                    if (class1 == class2) {
                        continue;
                    }
                    if (class1.isAssignableFrom(class2)) {
                        return 1; // The second constructor is more
                        // descendant
                    } else {
                        return -1; // The first constructor is more descendant
                    }
                }
                return 0; // Identical parameter types
            }
        });

        // After sorting, the first compatible constructor is the most specific one that accepts
        // every argument.
        for (Constructor<?> ctr : ambiguousConstructors) {
            if (parametersAreCompatible(ctr, argumentTypes)) {
                return (Constructor<T>) ctr;
            }
        }
        // For a class Foo called with a String and a null, the message reads
        // Foo.<init>(java.lang.String, null), prefixed by Foo's package.
        throw new NoSuchMethodException(clazz.getName() + ".<init>" + argumentTypesToString(argumentTypes));
    }

    private static boolean arrayContentsEq(Object[] a1, Object[] a2) {
        // A null array equals a null or empty array; otherwise the elements are compared by
        // identity.
        if (a1 == null) {
            return a2 == null || a2.length == 0;
        } else if (a2 == null) {
            return a1.length == 0;
        }

        if (a1.length != a2.length) {
            return false;
        }

        for (int i = 0; i < a1.length; i++) {
            if (a1[i] != a2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the Java-style signature used in the exception message. For example, {String.class,
     * null} becomes (java.lang.String, null).
     */
    private static String argumentTypesToString(Class<?>[] parameterTypes) {
        StringBuilder buf = new StringBuilder();
        buf.append('(');
        if (parameterTypes != null) {
            for (int i = 0; i < parameterTypes.length; i++) {
                if (i > 0) {
                    buf.append(", ");
                }
                Class<?> c = parameterTypes[i];
                buf.append((c == null) ? "null" : c.getName());
            }
        }
        buf.append(')');
        return buf.toString();
    }

    /**
     * Every parameter must accept its argument's type, or the argument must be null. This relies
     * on the caller's arity filter for equal lengths.
     */
    private static boolean parametersAreCompatible(Constructor<?> ctr, Class<?>[] argumentTypes) {
        boolean result = true;
        Class<?>[] constructorTypes = ctr.getParameterTypes();
        for (int i = 0; i < constructorTypes.length; i++) {
            Class<?> constructorType = constructorTypes[i];
            Class<?> argType = argumentTypes[i];
            result = result && (argType == null || constructorType.isAssignableFrom(argType));
        }
        return result;
    }

    public static Object getFieldValue(String name, Object o) throws IllegalArgumentException,
            IllegalAccessException {
        // The name is resolved through getField, so fields declared in superclasses, private ones
        // included, can be read.
        return getFieldValue(getField(o.getClass(), name), o);
    }

    public static Object getFieldValue(Field f, Object o) throws IllegalArgumentException,
            IllegalAccessException {
        // setAccessible lets private fields be read. For a static field, Field.get ignores o.
        f.setAccessible(true);
        return f.get(o);
    }

    public static Object getPropertyValue(Method m, Object o, Object... arguments)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // For a static method, invoke ignores o; the varargs are passed as the method's arguments.
        m.setAccessible(true);
        return m.invoke(o, arguments);
    }

    @SuppressWarnings("rawtypes")
    public static Iterable<Class<?>> getDeclaredClasses(ClassLoader classloader,
            String absolutePathToJar) throws ClassNotFoundException, IOException {
        List<Class> result = new ArrayList<Class>();
        JarFile jarFile = new JarFile(absolutePathToJar);
        Enumeration<?> e = jarFile.entries();

        // Each class entry is turned into a binary name and loaded through the given loader; other
        // entries such as resources are skipped.
        while (e.hasMoreElements()) {
            JarEntry je = (JarEntry) e.nextElement();
            if (!je.getName().endsWith(".class")) {
                continue;
            }

            // Get a usable class name such as test.TestClass instead of
            // test/TestClass.class
            String className = je.getName().replaceAll("/", ".");
            // Six is the length of .class, so a/b/C.class becomes a.b.C.
            className = className.substring(0, className.length() - 6);

            // Ignore all in jar entries whose class name contains the '$'
            // character
            String simpleClassName = className.substring(className.lastIndexOf('.') + 1);
            // Nested and anonymous classes have a $ in their last name segment, so they are left
            // out, along with any top-level class whose own name contains $.
            if (simpleClassName.contains("$")) {
                continue;
            }
            // Load without initializing the class
            Class<?> loadedClass = Class.forName(className, false, classloader);
            result.add(loadedClass);
        }
        jarFile.close();

        return (Iterable) result;
    }

    /**
     * Obtains the classes inside the given jar whose simple name starts with
     * the given prefix.<br/>
     * Inner classes are ignored.
     *
     * @param loader
     *            Class loader used to load the classes.
     * @param absolutePathToJar
     *            Path of the jar file.
     * @param prefix
     *            Name prefix.
     * @return All loaded classes in the jar matching the prefix.
     * @throws ClassNotFoundException
     *             If a class in the jar cannot be found
     * @throws IOException
     *             The specified Jar cannot be read.
     */
    public static <T> Iterable<Class<T>> getDeclaredClasses(ClassLoader loader,
            String absolutePathToJar, final String prefix) throws IOException,
            ClassNotFoundException {
        Iterable<Class<?>> classes = ClassUtils.getDeclaredClasses(loader, absolutePathToJar);

        List<Class<T>> filteredResult = new ArrayList<Class<T>>();
        for (Class<?> c : classes) {
            // The prefix is tested against the simple name: Web keeps a.b.WebPage but not
            // a.b.MyWeb.
            if (!c.getName().substring(c.getName().lastIndexOf('.') + 1).startsWith(prefix)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<T> castedClass = (Class<T>) c;
            filteredResult.add(castedClass);
        }
        return filteredResult;
    }

    /**
     * Obtains a list of the declared classes inside the jar of the given
     * class.
     *
     * @param webComponentClass
     *            Class whose jar is scanned.
     * @param prefix
     *            Name prefix.
     * @return List of classes.
     * @throws ClassNotFoundException
     *             If a class in the jar cannot be found
     * @throws IOException
     *             The specified Jar cannot be read.
     */
    public static <T> Iterable<Class<T>> getDeclaredClasses(Class<?> webComponentClass,
            final String prefix) throws IOException, ClassNotFoundException {
        // The path is taken from the URI, so escaped characters such as %20 are decoded.
        String absolutePathToJar = getCannonicalJarFilePath(webComponentClass);
        // The classes are loaded by the same loader that loaded the given class.
        return getDeclaredClasses(webComponentClass.getClassLoader(), absolutePathToJar, prefix);
    }

    public static boolean isSystemClass(Class<?> clazz) {
        // Classes whose loader is the application loader give false; only classes with the null
        // bootstrap loader match.
        if (clazz.getClassLoader() == ClassUtils.SYSTEM_CLASS_LOADER) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("rawtypes")
    public static JAXBElement convertTo(Object o) {
        return null;
    }

    /**
     * getDefaultValue returns these shared instances, so every call yields the same object. They
     * are initialized after the static block because they follow it in source order, but that
     * block never reads them.
     */
    public static final Boolean BooleanDefaultValue = false;
    public static final Byte ByteDefaultValue = (byte) 0;
    public static final Character CharDefaultValue = (char) 0;
    public static final BigDecimal BigDecimalDefaultValue = new BigDecimal(0);
    public static final Double DoubleDefaultValue = Double.valueOf(0.0);
    public static final Float FloatDefaultValue = Float.valueOf(0.0f);
    public static final Short ShortDefaultValue = (short) 0;
    public static final Integer IntDefaultValue = 0;
    public static final Long LongDefaultValue = 0L;
    public static final DateTime DateTimeDefaultValue = DateTime.getMinValue();
}

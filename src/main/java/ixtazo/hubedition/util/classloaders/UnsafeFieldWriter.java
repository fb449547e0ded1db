/*
 * Writes field values at raw memory offsets through sun.misc.Unsafe, reached only by reflection so
 * no direct reference to it is compiled in. The static initializer looks up the Unsafe singleton
 * once. A lookup failure is stored and rethrown from each write call instead of failing class
 * initialization. write computes the offset and base object, then calls the put method that
 * matches the field's type.
 */
package ixtazo.hubedition.util.classloaders;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets the field value using the sun.misc.Unsafe class.
 */
class UnsafeFieldWriter {

	private static final Class<?> unsafeClass;
	private static final Object unsafe;
	/**
	 * Non-null only when the lookup failed; unsafe is then null, while unsafeClass may still be
	 * set.
	 */
	private static final Exception exception;

	static {
		
		Object foundUnsafe = null;
		Exception loadException = null;
		Class<?> foundUnsafeClass = null;
		
		try {
			foundUnsafeClass = Class.forName("sun.misc.Unsafe");
			final Field unsafeField = foundUnsafeClass.getDeclaredField("theUnsafe");
			unsafeField.setAccessible(true);
			foundUnsafe = unsafeField.get(null);
		} catch (Exception e) {
			loadException = e;
		}

		exception = loadException;
		unsafe = foundUnsafe;
		unsafeClass = foundUnsafeClass;
	}

	/**
	 * Resolves the put method by its exact signature (Object, long, fieldClass), e.g.
	 * putInt(Object, long, int); Method.invoke unboxes the wrapper value.
	 */
	private static <T> void invokePutMethod(final String methodName, final Class<T> fieldClass, final Object staticOrInstance, final long offset, final T value)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {

		final Method method = unsafeClass.getMethod(methodName, Object.class, long.class, fieldClass);

		method.invoke(unsafe, staticOrInstance, offset, value);
	}

	/**
	 * Throws the stored lookup error when Unsafe is unavailable. Static final fields use
	 * staticFieldOffset on staticFieldBase and other fields use objectFieldOffset.
	 */
	public static void write(final Field field, Object staticOrInstance, final Object value) throws Exception {
		
		if (exception != null)
			throw exception;

		final long fieldOffset;
		
		if (FieldChanger.isStaticFinalModifier(field))
		{
			fieldOffset = (Long)unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
			// The base returned here replaces whatever instance the caller passed, so null is fine
			// for static fields.
			staticOrInstance = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
		}
		else
		{
			fieldOffset = (Long)unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
		}

		final Class<?> fieldType = field.getType();

		// Any reference type, arrays included, goes through putObject with no check of the value's
		// type.
		if (!fieldType.isPrimitive()) {
			invokePutMethod("putObject", Object.class, staticOrInstance, fieldOffset, value);
		} else {

			// The value must be the matching wrapper type: an Integer passed for a long field
			// fails the Long cast with a ClassCastException.
			if (fieldType.equals(int.class)) {
				invokePutMethod("putInt", int.class, staticOrInstance, fieldOffset, (Integer) value);
			} else if (fieldType.equals(long.class)) {
				invokePutMethod("putLong", long.class, staticOrInstance, fieldOffset, (Long) value);
			} else if (fieldType.equals(short.class)) {
				invokePutMethod("putShort", short.class, staticOrInstance, fieldOffset, (Short) value);
			} else if (fieldType.equals(char.class)) {
				invokePutMethod("putChar", char.class, staticOrInstance, fieldOffset, (Character) value);
			} else if (fieldType.equals(byte.class)) {
				invokePutMethod("putByte", byte.class, staticOrInstance, fieldOffset, (Byte) value);
			} else if (fieldType.equals(float.class)) {
				invokePutMethod("putFloat", float.class, staticOrInstance, fieldOffset, (Float) value);
			} else if (fieldType.equals(double.class)) {
				invokePutMethod("putDouble", double.class, staticOrInstance, fieldOffset, (Double) value);
			} else if (fieldType.equals(boolean.class)) {
				invokePutMethod("putBoolean", boolean.class, staticOrInstance, fieldOffset, (Boolean) value);
			} else {
				throw new RuntimeException("Could not set field " + staticOrInstance.getClass() + '.' + field.getName() + ": Unknown type " + fieldType);
			}
		}
	}
}

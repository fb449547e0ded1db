/*
 * Compares two objects by calling, through reflection, the IEquatable method of the first object's
 * class whose parameter matches the second object's class, or a null parameter type when the
 * second is null; it throws IllegalStateException when no such method is found.
 */
package ixtazo.hubedition.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class GenericEqualityComparer extends DefaultEqualityComparer {

	private static final long serialVersionUID = -8842071326590142230L;

	@Override
	protected boolean equalsImpl(Object o1, Object o2) {
		Method method = ClassUtils.getMethodOfInterfaceWithParam(o1.getClass(), IEquatable.class,(o2 == null ? null : o2.getClass()));
		if (method == null)
			throw new IllegalStateException();

		try {
			return ((Boolean) method.invoke(o1, o2)).booleanValue();
		} catch (IllegalAccessException e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		} catch (InvocationTargetException e) {
			// The cause is unwrapped so that the method's own exception reaches WrappedException,
			// not the reflection wrapper.
			return WrappedException.wrapExceptionIfNeeded(e.getCause());
		}
	}

    public GenericEqualityComparer(Class<?> type) {
        super(type);
    }

}

/*
 * Hands out one handler per key from a caller-supplied map, building it on first request through
 * the class's no-argument constructor. The key is a TypeArguments built from the given type
 * informations, so lookups depend on its equality.
 */
package ixtazo.hubedition.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * The StaticsHandlerFactory ensures that each handler is only created once per map and type arguments.
 */
public class StaticsHandlerFactory {
	public static <T extends StaticsHandler> T get(Class<T> clazz, Map<TypeArguments, T> map, TypeInformation<?>... typeInformations) {
		return get(clazz, map, new TypeArguments(typeInformations));
	}
	
	private static <T extends StaticsHandler> T get(Class<T> clazz, Map<TypeArguments, T> map, TypeArguments typeArguments) {
		try {
			StaticsHandler staticsHandler;
			// Locking the map makes lookup and insert one step, so concurrent callers with equal
			// keys get the same instance.
			synchronized(map) {
				staticsHandler = map.get(typeArguments);
				if(staticsHandler == null) {
					Constructor<T> constructor = clazz.getDeclaredConstructor();
					constructor.setAccessible(true);
					staticsHandler = constructor.newInstance();
					map.put(typeArguments, clazz.cast(staticsHandler));
				}
			}
			return clazz.cast(staticsHandler);
		} 
		catch (InvocationTargetException e) {
			// Reports the constructor's own exception rather than the reflection wrapper around
			// it.
			return WrappedException.wrapExceptionIfNeeded(e.getCause());
		}
		catch(Exception ex) {
			return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}
}

/*
 * Boolean test whose body may throw checked exceptions; execute catches them, and test exposes it
 * as a java.util.function.Predicate.
 */
package ixtazo.hubedition.util.delegates;

import ixtazo.hubedition.util.WrappedException;

@FunctionalInterface
public interface Predicate_Lambda<T> extends java.util.function.Predicate<T> {
	
	boolean executeImplLambda(T obj) throws Exception;

	default boolean execute(T obj) {
		try {
			return executeImplLambda(obj);
		} catch (Exception e) {
			// The wrapper's result is cast to Boolean and unboxed to the primitive return value.
			return (Boolean) WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	// Already implemented by calling 'execute(obj)'.
	@Override
	default boolean test(T param1) {
		return execute(param1);
	}
}

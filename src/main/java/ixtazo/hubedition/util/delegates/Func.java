/*
 * Provides value-returning callbacks for zero to four arguments, mirroring the void Action types.
 * Each FuncN_Lambda interface declares executeImplLambda, which may throw checked exceptions, and
 * a default execute that returns its result. On any Exception, execute instead returns whatever
 * WrappedException.wrapExceptionIfNeeded yields. The abstract FuncN classes route
 * executeImplLambda to a protected executeImpl that subclasses implement. Static helpers build
 * constant suppliers and adapt Action lambdas into Funcs that return null; the zero-, one- and
 * two-argument lambda types also serve as Callable/Supplier, Function and BiFunction.
 */
package ixtazo.hubedition.util.delegates;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import ixtazo.hubedition.util.WrappedException;

public abstract class Func {

	/**
	 * Returns a lambda that yields the captured value on every call. When the argument's static
	 * type is Serializable, for example getIdentity("x"), the overload below is the more specific
	 * match and is chosen instead; a plain Object argument resolves here.
	 */
	public static <TResult> Func0_Lambda<TResult> getIdentity(final TResult result) {
		return () -> result;
	}

	/**
	 * Gives a named class type that is both a Func0 and Serializable, which a lambda typed only as
	 * Func0_Lambda is not.
	 */
	public static abstract class SerializableFunc0<TResult> 
		extends Func0<TResult> implements Serializable {
		
		private static final long serialVersionUID = -4245772641614749056L;		
	}
	
	/**
	 * Captures result in an anonymous SerializableFunc0, so the constant is stored in the
	 * instance's fields; the Serializable bound on TResult keeps that captured field serializable
	 * as well.
	 */
	public static <TResult extends Serializable> SerializableFunc0<TResult> getIdentity(final TResult result) {
		return new SerializableFunc0<TResult>() {
			private static final long serialVersionUID = -4245772641614749056L;

			@Override
			protected TResult executeImpl() {
				return result;
			}
		};
	}

	/**
	 * Runs the action through execute, so its exceptions take the wrapping path, and then returns
	 * null as the Func result.
	 */
	public static Func0_Lambda<Object> fromAction(final Action.Action0_Lambda lambda) {
		return () -> {
			lambda.execute();
			return null;
		};
	}

	/**
	 * One-argument variant: forwards param1 to the action's execute and returns null.
	 */
	public static <T1> Func1_Lambda<T1, Object> fromAction(final Action.Action1_Lambda<T1> lambda) {
		return (T1 param1) -> {
			lambda.execute(param1);
			return null;
		};
	}

	// 0 Args
	public static abstract class Func0<TResult>
			implements Func0_Lambda<TResult> {
		
		protected abstract TResult executeImpl() throws Exception;

		@Override
		public final TResult executeImplLambda() throws Exception {
			return executeImpl();
		}
		
		/**
		 * Equivalent to execute(); offers a getter-style name for the computed value.
		 */
		final public TResult getExecuteValue() {
			return execute();
		}
	}

	@FunctionalInterface
	public static interface Func0_Lambda<TResult> extends Callable<TResult>, Supplier<TResult> {

		TResult executeImplLambda() throws Exception;

		default TResult execute() {
			try {
				return executeImplLambda();
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		@Override
		default TResult get() {
			return execute();
		}

		/**
		 * Unlike get and execute, call invokes executeImplLambda directly, so checked exceptions
		 * reach the caller unwrapped, as Callable's contract allows.
		 */
		@Override
		default TResult call() throws Exception {
			return executeImplLambda();
		}
	}

	// 1 Args
	public static abstract class Func1<T1, TResult>
			implements Func1_Lambda<T1, TResult> {

		protected abstract TResult executeImpl(T1 arg1) throws Exception;

		/**
		 * Final override with the same catch-and-wrap logic as the interface default, so Func1
		 * subclasses, Converter among them, cannot change how failures are handled.
		 */
		@Override
		public final TResult execute(T1 arg1) {
			try {
				return executeImpl(arg1);
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		@Override
		public final TResult executeImplLambda(T1 arg1) throws Exception {
			return executeImpl(arg1);
		}
	}

	// 1 Args
	@FunctionalInterface
	public static interface Func1_Lambda<T1, TResult> extends Function<T1, TResult> {
		TResult executeImplLambda(T1 arg1) throws Exception;

		default TResult execute(T1 arg1) {
			try {
				return executeImplLambda(arg1);
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		@Override
		default TResult apply(T1 arg1) {
			return execute(arg1);
		}
	}

	// 2 Args
	public static abstract class Func2<T1, T2, TResult>
			implements Func2_Lambda<T1, T2, TResult> {

		/**
		 * Func2 through Func4 keep the interface's default execute rather than a final one, so
		 * their subclasses may still override it.
		 */
		protected abstract TResult executeImpl(T1 arg1, T2 arg2) throws Exception;

		@Override
		public final TResult executeImplLambda(T1 arg1, T2 arg2) throws Exception {
			return executeImpl(arg1, arg2);
		}
	}

	@FunctionalInterface
	public static interface Func2_Lambda<T1, T2, TResult> extends BiFunction<T1, T2, TResult> {

		TResult executeImplLambda(T1 arg1, T2 arg2) throws Exception;

		default TResult execute(T1 arg1, T2 arg2) {
			try {
				return executeImplLambda(arg1, arg2);
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		@Override
		default TResult apply(T1 arg1, T2 arg2) {
			return execute(arg1, arg2);
		}
	}

	// 3 Args
	public static abstract class Func3<T1, T2, T3, TResult>
			implements Func3_Lambda<T1, T2, T3, TResult> {

		protected abstract TResult executeImpl(T1 arg1, T2 arg2, T3 arg3) throws Exception;

		@Override
		public final TResult executeImplLambda(T1 arg1, T2 arg2, T3 arg3) throws Exception {
			return executeImpl(arg1, arg2, arg3);
		}
	}

	/**
	 * With no standard three- or four-argument function interface to extend, Func3_Lambda and
	 * Func4_Lambda have no apply bridge and are called through execute or executeImplLambda.
	 */
	@FunctionalInterface
	public static interface Func3_Lambda<T1, T2, T3, TResult> {

		TResult executeImplLambda(T1 arg1, T2 arg2, T3 arg3) throws Exception;

		default TResult execute(T1 arg1, T2 arg2, T3 arg3) {
			try {
				return executeImplLambda(arg1, arg2, arg3);
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}
	}

	// 4 Args
	public static abstract class Func4<T1, T2, T3, T4, TResult>
			implements Func4_Lambda<T1, T2, T3, T4, TResult> {

		protected abstract TResult executeImpl(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception;

		@Override
		public final TResult executeImplLambda(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception {
			return executeImpl(arg1, arg2, arg3, arg4);
		}
	}

	@FunctionalInterface
	public static interface Func4_Lambda<T1, T2, T3, T4, TResult> {

		TResult executeImplLambda(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception;

		default TResult execute(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
			try {
				return executeImplLambda(arg1, arg2, arg3, arg4);
			} catch (Exception e) {
				return WrappedException.wrapExceptionIfNeeded(e);
			}
		}
	}
}

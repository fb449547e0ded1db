/*
 * Provides void callbacks for zero to four arguments, each as a pair: a functional ActionN_Lambda
 * interface and an abstract ActionN class. Each lambda interface declares executeImplLambda, which
 * may throw checked exceptions, and a default execute that catches any Exception and passes it to
 * WrappedException.wrapExceptionIfNeeded, so callers need no throws clause. The ActionN classes
 * forward executeImplLambda to a protected executeImpl written by subclasses. Because they extend
 * EventMulticaster, executeMultiCast can fan one call out to the listeners returned by
 * getListeners. The zero-, one- and two-argument lambda types also plug into Runnable, Consumer
 * and BiConsumer.
 */
package ixtazo.hubedition.util.delegates;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import ixtazo.hubedition.util.EventMulticaster;
import ixtazo.hubedition.util.WrappedException;

/**
 * Utility class for implementation of EventHandlers for 'void' methods with from 0 to 4 parameters.
 */
public abstract class Action {

	// 0 Args
	public static abstract class Action0
			extends EventMulticaster<Action0>
			implements Action0_Lambda {

		/**
		 * Calls execute on each listener in the order getListeners yields them; this object's own
		 * executeImpl is not invoked here, only the registered handlers, so each listener's
		 * failure goes through its own wrapping path.
		 */
		protected void executeMultiCast() {
			for (Action0_Lambda handler : getListeners()) {
				handler.execute();
			}
		}

		protected abstract void executeImpl() throws Exception;

		/**
		 * Final so the hop from executeImplLambda to executeImpl cannot be replaced; subclasses
		 * supply behaviour only by implementing executeImpl.
		 */
		@Override
		public final void executeImplLambda() throws Exception {
			executeImpl();
		}
	}

	@FunctionalInterface
	public static interface Action0_Lambda extends Runnable {

		void executeImplLambda() throws Exception;

		/**
		 * Catches both checked and unchecked Exceptions from the body and hands them to
		 * WrappedException.wrapExceptionIfNeeded, whose result is ignored here; Errors are not
		 * caught and propagate as they are.
		 */
		default void execute() {
			try {
				executeImplLambda();
			} catch (Exception e) {
				WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		// Already implemented by calling 'execute()'.
		@Override
		default void run() {
			execute();
		}
	}

	// 1 Args
	public static abstract class Action1<T1>
			extends EventMulticaster<Action1_Lambda<T1>>
			implements Action1_Lambda<T1> {

		/**
		 * The same arg1 reference goes to every handler in turn, so a handler that mutates it
		 * changes what later handlers see.
		 */
		protected void executeMultiCast(T1 arg1) {
			for (Action1_Lambda<T1> handler : getListeners()) {
				handler.execute(arg1);
			}
		}

		protected abstract void executeImpl(T1 arg1) throws Exception;

		@Override
		public final void executeImplLambda(T1 arg1) throws Exception {
			executeImpl(arg1);
		}
	}

	// 1 Args
	@FunctionalInterface
	public static interface Action1_Lambda<T1> extends Consumer<T1> {

		void executeImplLambda(T1 arg1) throws Exception;

		default void execute(T1 arg1) {
			try {
				executeImplLambda(arg1);
			} catch (Exception e) {
				WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		// Already implemented by calling 'execute(arg1)'.
		@Override
		default void accept(T1 param1) {
			execute(param1);
		}
	}

	// 2 Args
	public static abstract class Action2<T1, T2>
			extends EventMulticaster<Action2_Lambda<T1, T2>>
			implements Action2_Lambda<T1, T2> {

		/**
		 * Both arguments are passed unchanged to each listener; listener order is whatever
		 * getListeners returns.
		 */
		protected void executeMultiCast(T1 arg1, T2 arg2) {
			for (Action2_Lambda<T1, T2> handler : getListeners()) {
				handler.execute(arg1, arg2);
			}
		}

		protected abstract void executeImpl(T1 arg1, T2 arg2) throws Exception;

		@Override
		public final void executeImplLambda(T1 arg1, T2 arg2) throws Exception {
			executeImpl(arg1, arg2);
		}
	}

	@FunctionalInterface
	public static interface Action2_Lambda<T1, T2> extends BiConsumer<T1, T2> {

		void executeImplLambda(T1 arg1, T2 arg2) throws Exception;

		default void execute(T1 arg1, T2 arg2) {
			try {
				executeImplLambda(arg1, arg2);
			} catch (Exception e) {
				WrappedException.wrapExceptionIfNeeded(e);
			}
		}

		// Already implemented by calling 'execute(arg1, arg2)'.
		@Override
		default void accept(T1 param1, T2 param2) {
			execute(param1, param2);
		}
	}

	// 3 Args
	public static abstract class Action3<T1, T2, T3>
			extends EventMulticaster<Action3_Lambda<T1, T2, T3>>
			implements Action3_Lambda<T1, T2, T3> {

		protected void executeMultiCast(T1 arg1, T2 arg2, T3 arg3) {
			for (Action3_Lambda<T1, T2, T3> handler : getListeners()) {
				handler.execute(arg1, arg2, arg3);
			}
		}

		protected abstract void executeImpl(T1 arg1, T2 arg2, T3 arg3) throws Exception;

		@Override
		public final void executeImplLambda(T1 arg1, T2 arg2, T3 arg3) throws Exception {
			executeImpl(arg1, arg2, arg3);
		}
	}

	/**
	 * There is no three-argument functional interface in java.util.function, so unlike the zero-
	 * to two-argument forms this type has no run or accept bridge and is called through execute or
	 * executeImplLambda.
	 */
	@FunctionalInterface
	public static interface Action3_Lambda<T1, T2, T3> {

		void executeImplLambda(T1 arg1, T2 arg2, T3 arg3) throws Exception;

		default void execute(T1 arg1, T2 arg2, T3 arg3) {
			try {
				executeImplLambda(arg1, arg2, arg3);
			} catch (Exception e) {
				WrappedException.wrapExceptionIfNeeded(e);
			}
		}
	}

	// 4 Args
	public static abstract class Action4<T1, T2, T3, T4>
			extends EventMulticaster<Action4_Lambda<T1, T2, T3, T4>>
			implements Action4_Lambda<T1, T2, T3, T4> {

		/**
		 * Four-argument fan-out built on the same pattern: each handler's execute wraps its own
		 * exceptions independently.
		 */
		protected void executeMultiCast(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
			for (Action4_Lambda<T1, T2, T3, T4> handler : getListeners()) {
				handler.execute(arg1, arg2, arg3, arg4);
			}
		}

		protected abstract void executeImpl(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception;

		@Override
		public final void executeImplLambda(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception {
			executeImpl(arg1, arg2, arg3, arg4);
		}
	}

	@FunctionalInterface
	public static interface Action4_Lambda<T1, T2, T3, T4> {

		void executeImplLambda(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception;

		default void execute(T1 arg1, T2 arg2, T3 arg3, T4 arg4) {
			try {
				executeImplLambda(arg1, arg2, arg3, arg4);
			} catch (Exception e) {
				WrappedException.wrapExceptionIfNeeded(e);
			}
		}
	}
}

/*
 * Callback taking one state object; execute rethrows any failure from executeImplLambda unchecked
 * through WrappedException.
 */
package ixtazo.hubedition.util;

@FunctionalInterface
public interface WaitCallback_Lambda {

	void executeImplLambda(Object stateInfo) throws Exception;

	default void execute(Object stateInfo) {
		try {
			executeImplLambda(stateInfo);
		} catch (Exception e) {
			WrappedException.wrapExceptionIfNeeded(e);
		}
	}

}

/*
 * Abstract callback taking one state object: subclasses supply executeImpl, and executeMultiCast
 * runs execute on every registered listener in turn.
 */
package ixtazo.hubedition.util;

public abstract class WaitCallback extends EventMulticaster<WaitCallback_Lambda> implements WaitCallback_Lambda {

	protected void executeMultiCast(Object stateInfo) {
		for (WaitCallback_Lambda l : _listeners) {
			l.execute(stateInfo);
		}
	}

	protected abstract void executeImpl(Object stateInfo) throws Exception;

	@Override
	public final void executeImplLambda(Object stateInfo) throws Exception {
		executeImpl(stateInfo);
	}
}

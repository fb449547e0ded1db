package ixtazo.hubedition.util;

import java.util.EventListener;

public abstract class Comparison<T> implements EventListener, Comparison_Lambda<T>{

	protected abstract int executeImpl(T T1, T T2) throws Exception;

	/**
	 * Checked exceptions from executeImpl go through wrapExceptionIfNeeded. executeImplLambda lets
	 * them propagate unchanged.
	 */
	@Override
	public final int execute(T T1, T T2){
		try{
			return executeImpl(T1, T2);
		}catch (Exception cre){
			return WrappedException.wrapExceptionIfNeeded(cre);
		}
	}

	@Override
	public final int executeImplLambda(T T1, T T2) throws Exception{
		return executeImpl(T1, T2);
	}
}

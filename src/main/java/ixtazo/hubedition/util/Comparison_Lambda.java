package ixtazo.hubedition.util;

@FunctionalInterface
public interface Comparison_Lambda<T>{

	int executeImplLambda(T T1, T T2) throws Exception;

	/**
	 * Any exception from executeImplLambda is passed to wrapExceptionIfNeeded instead of being
	 * declared.
	 */
	default int execute(T T1, T T2){
		try{
			return executeImplLambda(T1, T2);
		}catch (Exception cre){
			return WrappedException.wrapExceptionIfNeeded(cre);
		}
	}
}

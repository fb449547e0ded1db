/*
 * A comparison lambda that may throw checked exceptions; execute routes any thrown exception
 * through WrappedException.wrapExceptionIfNeeded.
 */
package ixtazo.hubedition.util;

@FunctionalInterface
public interface Comparison_Lambda<T>{

	int executeImplLambda(T x, T y) throws Exception;

	default int execute(T x, T y){
		try{
			return executeImplLambda(x, y);
		}catch (Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}
}

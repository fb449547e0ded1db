/*
 * Base for comparisons written as subclasses. executeImpl may throw checked exceptions, and
 * execute hands any of them to WrappedException.wrapExceptionIfNeeded.
 */
package ixtazo.hubedition.util;

import java.util.EventListener;

public abstract class Comparison<T> implements EventListener, Comparison_Lambda<T>{

	protected abstract int executeImpl(T x, T y) throws Exception;

	@Override
	public final int execute(T x, T y){
		try{
			return executeImpl(x, y);
		}catch (Exception e){
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	@Override
	public final int executeImplLambda(T x, T y) throws Exception{
		return executeImpl(x, y);
	}
}

/*
 * Base for match callbacks: subclasses implement executeImpl, execute runs it and passes any
 * exception to WrappedException.wrapExceptionIfNeeded, and executeImplLambda exposes the raw body.
 */
package ixtazo.hubedition.util;

/**
 * C# delegate reimplementation
 * 
 */
public abstract class MatchEvaluator extends EventMulticaster<MatchEvaluator> implements MatchEvaluator_Lambda {
	
	protected abstract String executeImpl(Match match) throws Exception;
	
	@Override
	public final String execute(Match match) {
		try {
			return executeImpl(match);
		} catch (Exception ex) {
			 return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}
	
	@Override
	public final String executeImplLambda(Match match) throws Exception {
		return executeImpl(match);
	}

}

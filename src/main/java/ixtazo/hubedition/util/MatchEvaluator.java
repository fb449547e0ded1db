package ixtazo.hubedition.util;

/**
 * C# delegate reimplementation
 * 
 */
public abstract class MatchEvaluator extends EventMulticaster<MatchEvaluator> implements MatchEvaluator_Lambda {
	
	protected abstract String executeImpl(Match arg0) throws Exception;
	
	@Override
	public final String execute(Match arg0) {
		try {
			return executeImpl(arg0);
		} catch (Exception ex) {
			 return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}
	
	@Override
	public final String executeImplLambda(Match arg0) throws Exception {
		return executeImpl(arg0);
	}

}

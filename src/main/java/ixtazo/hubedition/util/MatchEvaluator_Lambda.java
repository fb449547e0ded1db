package ixtazo.hubedition.util;

@FunctionalInterface
public interface MatchEvaluator_Lambda {
	
	String executeImplLambda(Match arg0) throws Exception;
	
	/**
	 * Same exception routing as MatchEvaluator.execute, for lambda implementations.
	 */
	default String execute(Match arg0) {
		try {
			return executeImplLambda(arg0);
		} catch (Exception ex) {
			 return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}

}

/*
 * Functional form of a match callback whose default execute passes thrown exceptions to
 * WrappedException.wrapExceptionIfNeeded.
 */
package ixtazo.hubedition.util;

@FunctionalInterface
public interface MatchEvaluator_Lambda {
	
	String executeImplLambda(Match match) throws Exception;
	
	default String execute(Match match) {
		try {
			return executeImplLambda(match);
		} catch (Exception ex) {
			 return WrappedException.wrapExceptionIfNeeded(ex);
		}
	}

}

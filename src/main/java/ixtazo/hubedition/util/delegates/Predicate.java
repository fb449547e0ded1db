package ixtazo.hubedition.util.delegates;

/**
 * Represents the method that defines a set of criteria and determines whether the specified object meets those criteria.
 * <typeparam name="T">The type of object to compare. This type parameter is contravariant. That is, you can use either the type you specified or any type that is more derived.</typeparam>
 * <param name="T">The object to compare against the criteria defined within the method.</param>
 */
public abstract class Predicate<T> implements Predicate_Lambda<T> { 
	
	/**
	 * Subclasses implement the criterion here. executeImplLambda is final, so test() and execute()
	 * always reach this method.
	 */
	protected abstract boolean executeImpl(T obj) throws Exception;

	@Override
	public final boolean executeImplLambda(T obj) throws Exception {
		return executeImpl(obj);
	}
}

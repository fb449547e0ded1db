/*
 * Base class for removal callbacks. execute runs the subclass's executeImpl and passes any
 * exception it throws to WrappedException.
 */
package ixtazo.hubedition.util.cache;

import ixtazo.hubedition.util.WrappedException;

public abstract class CacheItemRemovedCallback
{
	public void execute(String key, Object value, CacheItemRemovedReason reason)
	{
		try
		{
			executeImpl(key, value, reason);
		}
		catch (Exception e)
		{
			// Whether the failure reaches the caller depends on what wrapExceptionIfNeeded does
			// with it.
			WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	protected abstract void executeImpl(String key, Object value, CacheItemRemovedReason reason) throws Exception;
}

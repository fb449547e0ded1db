/*
 * Exposes an attached state object and two boolean completion flags.
 */
package ixtazo.hubedition.util;

public interface IAsyncResult {
	public Object getAsyncState();
	public boolean isCompletedSynchronously();
	public boolean isCompleted();
}

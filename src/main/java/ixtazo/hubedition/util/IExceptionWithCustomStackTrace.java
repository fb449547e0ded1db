/*
 * Lets an implementing type supply a stack trace as a string.
 */
package ixtazo.hubedition.util;

public interface IExceptionWithCustomStackTrace {

	public String getCustomStackTrace();
}

package ixtazo.hubedition.util;

/**
 * Signals that the key reached during an operation in a dictionary was not found. 
 */
public class OSKeyNotFoundException extends RuntimeException
{
	/**
	 * Only the default constructor exists, so getMessage() returns null.
	 */
	private static final long serialVersionUID = 1128293575371776571L;
}

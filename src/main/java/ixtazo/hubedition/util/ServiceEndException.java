/*
 * A ThreadDeath error whose getMessage always returns the fixed text Exiting...
 */
package ixtazo.hubedition.util;

public class ServiceEndException extends ThreadDeath {
	private static final long serialVersionUID = -4106453341266059070L;

	@Override
	public String getMessage() {
		return "Exiting...";
	}
	
}

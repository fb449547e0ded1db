/*
 * Alias of Action0_Lambda, also implemented by ThreadStart.
 */
package ixtazo.hubedition.util.delegates;

@FunctionalInterface
public interface ThreadStart_Lambda extends Action.Action0_Lambda { }

/*
 * Names a multicast one-argument void action whose argument is an Object.
 */
package ixtazo.hubedition.util.delegates;

public abstract class ParameterizedThreadStart extends Action.Action1<Object> { }

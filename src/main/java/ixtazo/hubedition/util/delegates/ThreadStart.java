/*
 * Names a zero-argument multicast action that can also serve as a Runnable.
 */
package ixtazo.hubedition.util.delegates;

public abstract class ThreadStart extends Action.Action0 implements java.lang.Runnable, ThreadStart_Lambda { }

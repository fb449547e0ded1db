/*
 * Base class that tracks initialization as NEW, then INITIALIZING, then INITIALIZED, advanced by
 * the start and finish methods. The state is volatile so other threads see each change; the
 * setters check nothing, so callers keep the order.
 */
package ixtazo.hubedition.util;

public abstract class StaticsHandler {
	private volatile InitializationState state = InitializationState.NEW;

	public boolean isNew() {
		if(state == InitializationState.NEW) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isInitialized() {
		if(state == InitializationState.INITIALIZED) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sets this handler in 'INITIALIZING' state.
	 */
	public void startInitialization() {
	    state = InitializationState.INITIALIZING;
	}

	/**
	 * Sets this handler in 'INITIALIZED' state.
	 */
	public void finishInitialization() {
	    state = InitializationState.INITIALIZED;
	}
	
	private enum InitializationState {
	    NEW, INITIALIZING, INITIALIZED
	}
}

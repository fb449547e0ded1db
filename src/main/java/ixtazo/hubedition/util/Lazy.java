/*
 * Computes a value on the first getValue call and returns the stored value afterwards.
 */
package ixtazo.hubedition.util;

import ixtazo.hubedition.util.delegates.Func;

public class Lazy<T> {
	private Func.Func0_Lambda<T> supplier;
	private volatile T value;
	private Object syncRoot;

	public Lazy(Func.Func0_Lambda<T> supplier) {
		this.supplier = supplier;
		this.value = null;
		this.syncRoot = new Object();
	}

	public boolean isValueCreated() {
		if(this.value != null) {
			return true;
		} else {
			return false;
		}
	}

	public T getValue() {
		T result = this.value;
		// Double-checked locking: the volatile value lets readers skip the lock once it is set,
		// and the check inside the lock stops a second thread from running the supplier again.
		if(result == null) {
			synchronized(syncRoot) {
				result = this.value;
				if(result == null) {
					this.value = (result = supplier.execute());
					// Dropping the supplier lets whatever it references be garbage collected.
					this.supplier = null;
				}
			}
		}
		return result;
	}
}

/*
 * A HashMap whose keys are stored as the lowercased text of key.toString(), so "Key" and "KEY"
 * reach the same entry and keySet yields lowercase Strings.
 */
package ixtazo.hubedition.util;

import java.util.HashMap;
import java.util.Map;

public class CaseInsensitiveHashMap<T> extends HashMap<Object, T> {
	private static final long serialVersionUID = 2533690988419189709L;

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(convertKey(key));
	}

	@Override
	public T get(Object key) {
		return super.get(convertKey(key));
	}

	@Override
	public T put(Object key, T value) {
		return super.put(convertKey(key), value);
	}
	
	@Override
	public void putAll(Map<?, ? extends T> m) {
		// Goes through put so every incoming key is lowercased too.
		for (Map.Entry<?, ? extends T> entry : m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public T remove(Object key) {
		return super.remove(convertKey(key));
	}

	private String convertKey(Object key) {
		return key.toString().toLowerCase();
	}

}

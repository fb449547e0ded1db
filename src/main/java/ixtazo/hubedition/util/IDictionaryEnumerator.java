/*
 * An Enumerator of map entries that also exposes an entry's key and value.
 */
package ixtazo.hubedition.util;

import java.util.Map;

public interface IDictionaryEnumerator<K, V> extends Enumerator<Map.Entry<K, V>> {
	public Map.Entry<K, V> getEntry();
	public K getKey();
	public V getValue();
}

/*
 * A Map extended with dictionary-style operations. These include lookup and removal by typed key
 * beside Map's Object-taking ones, a tryGetValue that reports found or not and fills a
 * RefParmHolder, item getters and setters, entry-level add, contains, remove and copyTo, and an
 * Enumerator over entries.
 */
package ixtazo.hubedition.util;

import java.util.Collection;
import java.util.Map;

public interface IDictionary<TKey, TValue> extends Map<TKey, TValue> {
	
	public boolean containsKey$Map(TKey key);
	public Enumerator<Map.Entry<TKey, TValue>> getEnumerator();
	
	public boolean tryGetValue(TKey key, RefParmHolder<TValue> value);
	public TValue getItem(TKey key);
	public void setItem(TKey key, TValue value);
	
	public Collection<TKey> getKeys();
	public Collection<TValue> getValues();
	public boolean remove$Map(TKey item);
	
	public void add(Map.Entry<TKey, TValue> item);
	public void add(TKey key, TValue value);
	public void copyTo(Map.Entry<TKey, TValue>[] array, int arrayIndex);
	public boolean isReadOnly();
	public boolean contains(Map.Entry<TKey, TValue> item);
	public boolean remove(Map.Entry<TKey, TValue> item);
}

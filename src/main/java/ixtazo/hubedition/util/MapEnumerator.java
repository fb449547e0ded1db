/*
 * Adapts a Map's entry-set iterator to a move-then-read enumerator: moveNext advances and stores
 * the entry in current, and the accessors read it. current is null before the first moveNext and
 * after reset, when getEntry, getKey and getValue throw IllegalStateException while getCurrent
 * returns null.
 */
package ixtazo.hubedition.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MapEnumerator<K, V> implements IDictionaryEnumerator<K, V> { 
	Map<K, V> map;
	Iterator<Entry<K, V>> mapIterator;
	Entry<K, V> current;
	
	public static <K, V> IDictionaryEnumerator<K, V> getInstance(Map<K, V> map) {
		return new MapEnumerator<K, V>(map);
	}
	
	public MapEnumerator(Map<K, V> map){
		this.map = map;
		this.mapIterator = map.entrySet().iterator();
		this.current = null;
	}
	
	@Override
	public Entry<K, V> getEntry(){
		if(current == null) throw new IllegalStateException("Current entry invalid");
		return current;
	}
	
	@Override
	public K getKey(){ 
		return getEntry().getKey();
	}
	
	@Override
	public V getValue(){
		return getEntry().getValue();
	}
	
	@Override
	public Entry<K,V> getCurrent(){
		return this.current;
	}
	
	/**
	 * Once the iterator is exhausted it returns false and leaves current on the last entry.
	 */
	@Override
	public boolean moveNext(){
		if(mapIterator.hasNext()){
			this.current = mapIterator.next();
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void reset(){
		this.current = null;
		this.mapIterator = map.entrySet().iterator();
	}
	
	@Override
	public void dispose(){
	}

}

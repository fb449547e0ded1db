/*
 * Keeps a map whose iteration follows the order in which keys were first added. Values live in a
 * HashMap, or in a HashMapWithEqualityComparator when a comparer is supplied, while an ArrayList
 * records the keys in arrival order. Lookups, membership and size go to the hash map. getMembers,
 * the values view, keySet and entrySet walk the key list and fetch each value from the map, so the
 * two containers must be changed together. New keys go through addInternal and removals through
 * remove$Map, and the TypeInformation arguments carry the runtime key and value types used for
 * casts and for getTypeInformation.
 */
package norraro.linq;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.Enumerator;
import ixtazo.hubedition.util.HashMapWithEqualityComparator;
import ixtazo.hubedition.util.IEqualityComparator;
import ixtazo.hubedition.util.IGenericObject;
import ixtazo.hubedition.util.RefParmHolder;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.Yielder;

public class OrderRespectingDictionary<KeyType, ValueType> implements Map<KeyType, ValueType>, IGenericObject {

	/**
	 * Runtime type tokens for the generic parameters; the Object-taking Map methods cast through
	 * the key token, and both tokens feed getTypeInformation and the values view.
	 */
	protected TypeInformation<KeyType> classTypeArg_KeyType;
	protected TypeInformation<ValueType> classTypeArg_ValueType;
	
	/**
	 * Null makes clear choose a plain HashMap; otherwise it decides key equality both in the
	 * backing map and when keys are dropped from keysList.
	 */
	private IEqualityComparator<KeyType> comparer;
	private HashMap<KeyType, ValueType> dictionary;
	/**
	 * Keys in insertion order; setItem appends only keys the map lacks, so rewriting a value
	 * leaves the key's position unchanged.
	 */
	private ArrayList<KeyType> keysList;
	
	public OrderRespectingDictionary(TypeInformation<KeyType> classTypeArg_KeyType, TypeInformation<ValueType> classTypeArg_ValueType)
	{
		this.classTypeArg_KeyType = classTypeArg_KeyType;
		this.classTypeArg_ValueType = classTypeArg_ValueType;
		
		// clear builds both backing containers; without it dictionary and keysList would stay
		// null.
		this.clear();
	}
	
	public OrderRespectingDictionary(TypeInformation<KeyType> classTypeArg_KeyType, TypeInformation<ValueType> classTypeArg_ValueType, IEqualityComparator<KeyType> comparer)
	{
		this.classTypeArg_KeyType = classTypeArg_KeyType;
		this.classTypeArg_ValueType = classTypeArg_ValueType;
		
		// The comparer must be set before clear, which reads it to choose the comparer-aware map.
		this.comparer = comparer;
		this.clear();
	}

	/**
	 * Every key added here reaches both containers; the list append is what gives the key its
	 * iteration position.
	 */
	private final void addInternal(KeyType key, ValueType value) {
        CollectionUtils.addToMap(this.dictionary, key, value);
        this.keysList.add(key);
    }
	
    public final void add(KeyType key, ValueType value) {
        addInternal(key, value);
    }

    public final void add(Entry<KeyType, ValueType> entry) {
        addInternal(entry.getKey(), entry.getValue());
    }

    public final boolean remove$Map(KeyType key) {
        boolean result = CollectionUtils.removeFromMap(this.dictionary, key);
        // The listed key is matched as the dictionary matches it, under the comparer if any.
        this.keysList.removeIf(k -> this.comparer != null ? this.comparer.equals(k, key) : ClassUtils.safeEquals(k, key));
        return result;
    }

    public final boolean remove(Entry<KeyType, ValueType> entry) {
        // The && short-circuits, so nothing is removed unless the key is present and its stored
        // value equals the entry's value under safeEquals; the removal is applied to this map
        // itself rather than to dictionary.
        return contains(entry) && CollectionUtils.removeFromMap(this, entry.getKey());
    }

    @Override
    public final void clear() {
        // Both containers are replaced with new instances rather than emptied, so a view obtained
        // from getKeys before this call keeps showing the old keys.
        if (this.comparer != null) {
            this.dictionary = new HashMapWithEqualityComparator<KeyType, ValueType>(this.comparer);
        } else {
            this.dictionary = new HashMap<KeyType, ValueType>();
        }
        this.keysList = new ArrayList<KeyType>();
    }

    public final boolean tryGetValue(KeyType key, RefParmHolder<ValueType> value) {
        return CollectionUtils.tryGetValueFromMap(this.classTypeArg_KeyType,
            this.classTypeArg_ValueType, this.dictionary, key, value);
    }

    /**
     * A read-only view over the live key list in insertion order; callers cannot reorder or remove
     * keys through it.
     */
    public final Collection<KeyType> getKeys() {
        return Collections.unmodifiableList(this.keysList);
    }

    private final Iterable<ValueType> getValuesEnumerable() {
        return new Iterable<ValueType>() {
            @Override
            public Iterator<ValueType> iterator() {
                // A resumable state machine: state 0 creates the key iterator on the first call,
                // and each yieldReturn hands back the current key's value and records state 1. On
                // resume, state 1 resets the control variables and loops to fetch the next key,
                // ending with yieldBreak once the keys run out.
                return new Yielder<ValueType>() {
                    Iterator<KeyType> keyIter;
                    KeyType key;

                    @Override
                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                        case 0:
                            // Walking keysList through its iterator makes this fail-fast, so
                            // adding or removing keys while values are being read can raise
                            // ConcurrentModificationException.
                            this.keyIter = keysList.iterator();
                        }
                        do {
                            if (!(this.skipLoopCondition || this.keyIter
                                    .hasNext())) {
                                return yieldBreak();
                            }

                            if (!this.skipLoopCondition) {
                                this.key = this.keyIter.next();
                            }

                            switch (this.currentStatement) {
                            case 1:
                                resetControlVariables();
                                break;
                            default:
                                return yieldReturn(CollectionUtils
                                        .getValueFromMap(dictionary, this.key),
                                        1, true);
                            }
                        } while (true);
                    }

                };
            }
        };
    }
	
	/**
	 * Each call returns a new live view backed by this dictionary; it rereads keys and values on
	 * every pass, so later changes show through it.
	 */
	public final Collection<ValueType> getValues() {
        return new ValuesCollection<KeyType, ValueType>(
            this.classTypeArg_KeyType, this.classTypeArg_ValueType, this);
    }

    /**
     * Counted from the hash map, not from keysList.
     */
    public final int size() {
        return this.dictionary.size();
    }

    public final ValueType getItem(KeyType key) {
        return CollectionUtils.getValueFromMap(this.dictionary, key);
    }
	
    public final void setItem(KeyType key, ValueType value) {
        // Only absent keys go through addInternal; an existing key is overwritten in place, so
        // this path never adds a second copy of it to keysList.
        if (this.dictionary.containsKey(key)) {
            this.dictionary.put(key, value);
        } else {
            addInternal(key, value);
        }
    }

    public final boolean containsKey$Map(KeyType key) {
        return this.dictionary.containsKey(key);
    }

    public final boolean contains(Entry<KeyType, ValueType> entry) {
        RefParmHolder<ValueType> value = RefParmHolder
            .createGenericRefParmHolder(this.classTypeArg_ValueType);
        // Looks up through this map and then compares values with safeEquals; a missing key gives
        // false even when the entry's value is null.
        if (CollectionUtils.tryGetValueFromMap(this.classTypeArg_KeyType,
            this.classTypeArg_ValueType, this, entry.getKey(), value)) {
            return ClassUtils.safeEquals(value.getVal(), entry.getValue());
        }
        return false;
    }

    public final boolean isEmpty$OrderRespectingDictionary() {
        return this.size() == 0;
    }
	
    public final Iterable<Entry<KeyType, ValueType>> getMembers() {
        return new Iterable<Entry<KeyType, ValueType>>() {
            @Override
            public Iterator<Entry<KeyType, ValueType>> iterator() {
                // Walks keysList by index and rereads its size at each step rather than using an
                // iterator, so changes made between steps do not throw; on resume, state 1
                // advances i and loops back to the bound check.
                return new Yielder<Entry<KeyType, ValueType>>() {
                    int i;
                    KeyType key;

                    @Override
                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                        case 0:
                            this.i = 0;
                        }
                        do {
                            if (!(this.skipLoopCondition
                                    || this.i < keysList.size())) {
                                return yieldBreak();
                            }
                            switch (currentStatement) {
                            case 1:
                                resetControlVariables();
                                this.i++;
                                break;
                            default:
                                this.key = keysList.get(this.i);
                                // Each entry is a fresh SimpleEntry holding the value read at this
                                // moment; calling setValue on it changes only the entry, not the
                                // dictionary.
                                AbstractMap.SimpleEntry<KeyType, ValueType> item = new AbstractMap.SimpleEntry<KeyType, ValueType>(
                                    key, CollectionUtils.getValueFromMap(
                                            dictionary, key));
                                return yieldReturn(
                                    item, 1, true);
                            }
                        } while (true);
                    }

                };
            }
        };
    }
	
    public final Enumerator<Entry<KeyType, ValueType>> getEnumerator() {
        return CollectionUtils.asEnumerator(getMembers().iterator());
    }

    @Override
    public boolean containsKey(Object key) {
        return containsKey$Map(this.classTypeArg_KeyType.cast(key));
    }

    @Override
    public boolean containsValue(Object value) {
        // A linear scan of the values in key order.
        return values().contains(value);
    }

    @Override
    public Set<Entry<KeyType, ValueType>> entrySet() {
        // Builds a new LinkedHashSet snapshot in key order; changes to the returned set do not
        // reach this dictionary.
        Set<Entry<KeyType, ValueType>> set = new LinkedHashSet<Entry<KeyType, ValueType>>();
        for (Iterator<Entry<KeyType, ValueType>> iter = CollectionUtils
            .asIterator(getEnumerator()); iter.hasNext();) {
            set.add(iter.next());
        }
        return set;
    }

    @Override
    public ValueType get(Object key) {
        // Guarding with containsKey makes an absent key return null without calling getItem.
        if (this.containsKey(key)) {
            return getItem(this.classTypeArg_KeyType.cast(key));
        }
        return null;
    }

    @Override
    public ValueType put(KeyType key, ValueType value) {
        // The old value is read before it is overwritten, so null comes back both for a new key
        // and for a key that held null. Example: put("a", 2) after put("a", 1) returns 1 and
        // leaves "a" at its first position.
        ValueType oldValue = get(key);
        setItem(key, value);
        return oldValue;
    }

    @Override
    public Set<KeyType> keySet() {
        // A copy in key order; removing from it leaves the dictionary untouched.
        return new LinkedHashSet<KeyType>(getKeys());
    }

    @Override
    public void putAll(Map<? extends KeyType, ? extends ValueType> map) {
        // Entries are put in the source map's iteration order, so new keys are appended in that
        // order while keys already present keep their positions.
        for (Iterator<?> iterator = map.entrySet().iterator(); iterator
            .hasNext();) {
            Map.Entry<KeyType, ValueType> entry = (Map.Entry<KeyType, ValueType>) iterator
                .next();
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<ValueType> values() {
        return getValues();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public ValueType remove(Object key) {
        // The value is captured first because remove$Map reports only a boolean.
        ValueType value = get(key);
        remove$Map(this.classTypeArg_KeyType.cast(key));
        return value;
    }

    @Override
    public TypeInformation<?> getTypeInformation() {
        return TypeInformation.get(OrderRespectingDictionary.class,
            this.classTypeArg_KeyType, this.classTypeArg_ValueType);
    }
	
    /**
     * A values view that reads through to the owning dictionary; it supports lookups, iteration
     * and clear, and throws UnsupportedOperationException for add, remove, removeAll, retainAll
     * and addAll.
     */
    private static final class ValuesCollection<KeyType, ValueType> implements
            Collection<ValueType>, IGenericObject {

        protected TypeInformation<KeyType> classTypeArg_KeyType;
        protected TypeInformation<ValueType> classTypeArg_ValueType;

        private OrderRespectingDictionary<KeyType, ValueType> dict;

        public ValuesCollection(TypeInformation<KeyType> classTypeArg_KeyType,
            TypeInformation<ValueType> classTypeArg_ValueType,
            OrderRespectingDictionary<KeyType, ValueType> dict) {
            this.classTypeArg_KeyType = classTypeArg_KeyType;
            this.classTypeArg_ValueType = classTypeArg_ValueType;

            this.dict = dict;
        }

        public final boolean contains$Collection(ValueType item) {
            Iterator<ValueType> iter = this.dict.getValuesEnumerable()
                .iterator();
            // The finally block disposes the iterator even when a match returns early.
            try {
                while (iter.hasNext()) {
                    if (ClassUtils.safeEquals(iter.next(), item)) {
                        return true;
                    }
                }
                return false;
            } finally {
                CollectionUtils.dispose(iter);
            }
        }

        public final int size() {
            return this.dict.size();
        }

        public final Enumerator<ValueType> getEnumerator() {
            return CollectionUtils.asEnumerator(this.dict
                .getValuesEnumerable().iterator());
        }

        @Override
        public boolean add(ValueType item) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void clear() {
            // Clears the owning dictionary, keys included.
            this.dict.clear();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends ValueType> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Each element is checked with contains; an empty collection yields true.
            for (Iterator<?> iterator = collection.iterator(); iterator
                .hasNext();) {
                Object o = iterator.next();
                if (!contains(o)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean isEmpty() {
            return size() == 0;
        }

        @Override
        public Object[] toArray() {
            // The array is sized from the dictionary's count and filled from this view's iterator
            // in key order.
            Object objects[] = new Object[size()];
            int i = 0;
            for (Iterator<?> iterator = iterator(); iterator.hasNext(); objects[i++] = iterator
                .next())
                ;
            return objects;
        }

        @Override
        public <T> T[] toArray(T[] array) {
            // Copies the values into an ArrayList first and lets it handle the array's sizing and
            // type.
            return new ArrayList<ValueType>(this).toArray(array);
        }

        @Override
        public boolean contains(Object item) {
            return contains$Collection(this.classTypeArg_ValueType.cast(item));
        }

        @Override
        public Iterator<ValueType> iterator() {
            return CollectionUtils.asIterator(getEnumerator());
        }

        @Override
        public TypeInformation<?> getTypeInformation() {
            return TypeInformation.get(ValuesCollection.class,
                this.classTypeArg_KeyType, this.classTypeArg_ValueType);
        }
    }

}

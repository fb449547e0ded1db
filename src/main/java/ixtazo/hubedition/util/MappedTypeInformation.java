/*
 * Type information whose instances come from a supplied factory instead of the described class, so
 * interface types such as Map.Entry can still produce values. newInstance runs the Func0 given at
 * construction, and isStruct is a flag carried alongside it. The class also holds ready-made
 * descriptors for Entry with common key and value types. Each is marked as a struct and builds its
 * entry through CollectionUtils.createMapEntry from key and value type descriptors.
 */
package ixtazo.hubedition.util;

import java.lang.ref.WeakReference;
import java.util.Map.Entry;

import ixtazo.hubedition.util.delegates.Func.Func0;

public class MappedTypeInformation<T> extends TypeInformation<T> {	

	private static final long serialVersionUID = 813308973116733085L;

	/**
	 * Factory called by newInstance on every request; the type passed to super is only described
	 * and is never constructed by this class.
	 */
	private Func0<T> fun;
	private boolean isStruct;

	/**
	 * Classes like Entry are interfaces and can only return the value of 
	 * the map uses and interface, else the backed value is never associated
	 * with the map. This way it is possible to specify generic and instantiable
	 * values to map interfaces.
	 * */
	public MappedTypeInformation(Class<?> type, Func0<T> fun) {
		// Same as the three-argument form with isStruct false.
		this(type, fun, false);
	}
	
	public MappedTypeInformation(Class<?> type, Func0<T> fun, boolean isStruct) {
		super(type);
		this.fun = fun;
		this.isStruct = isStruct;
	}

	/**
	 * Each call runs the factory once, so the result is a fresh value only if the factory creates
	 * one.
	 */
	@Override
	public T newInstance() {
		return fun.execute();
	}
	
	public boolean isStruct() {
		return isStruct;
	}
	
	/** Map related TypeInformations */
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<String, String>> MapEntry$String_String$ = new MappedTypeInformation<Entry<String,String>>(Entry.class, new Func0<Entry<String, String>>() {
		@Override
		protected Entry<String, String> executeImpl() {
			// String here is the key and value type descriptor inherited from TypeInformation, as
			// an expression name resolves to that static field before the java.lang.String class.
			return CollectionUtils.createMapEntry(String, String);
		}
	}, true);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<Integer, Character>> MapEntry$int_char$ = new MappedTypeInformation<Entry<Integer, Character>>(Entry.class, new Func0<Entry<Integer, Character>>() {
		@Override
		protected Entry<Integer, Character> executeImpl() {
			return CollectionUtils.createMapEntry(Integer, Character);
		}
	}, true);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<String, Integer>> MapEntry$String_int$ = new MappedTypeInformation<Entry<String, Integer>>(Entry.class, new Func0<Entry<String, Integer>>() {
		@Override
		protected Entry<String, Integer> executeImpl() {
			return CollectionUtils.createMapEntry(String, Integer);
		}
		
	}, true);
	
	/**
	 * The value descriptor is the MapEntry$String_int$ constant, read when the factory runs rather
	 * than when this constant is built.
	 */
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<Integer, Entry<String, Integer>>> MapEntry$int_MapEntry$String_int$$ = new MappedTypeInformation<Entry<Integer, Entry<String, Integer>>>(Entry.class, new Func0<Entry<Integer, Entry<String, Integer>>>() {

		@Override
		protected Entry<Integer, Entry<String, Integer>> executeImpl() {
			return CollectionUtils.createMapEntry(Integer, MapEntry$String_int$);
		}
		
	}, true);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<WeakReference<Object>, WeakReference<Object>>> MapEntry$WeakReference_WeakReference$ = new MappedTypeInformation<Entry<WeakReference<Object>,WeakReference<Object>>>(Entry.class, new Func0<Entry<WeakReference<Object>, WeakReference<Object>>>(){

		@SuppressWarnings("unchecked")
		@Override
		protected Entry<WeakReference<Object>, WeakReference<Object>> executeImpl() {
			// Both key and value descriptors are WeakReference with an empty type-argument array,
			// which is why this factory suppresses unchecked warnings.
			return CollectionUtils.createMapEntry(TypeInformation.get(WeakReference.class, new TypeInformation[0]), TypeInformation.get(WeakReference.class, new TypeInformation[0]));
		}
		
	}, true);

	@SuppressWarnings("rawtypes")
	public static MappedTypeInformation<Entry<Integer, String>> MapEntry$int_String$ = new MappedTypeInformation<Entry<Integer, String>>(Entry.class, new Func0<Entry<Integer, String>>() {
		@Override
		protected Entry<Integer, String> executeImpl() {
			return CollectionUtils.createMapEntry(Integer, TypeInformation.String);
		}
	}, true);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<String, Object>> MapEntry$String_Object$ = new MappedTypeInformation<Entry<String,Object>>(Entry.class, new Func0<Entry<String, Object>>() {
		@Override
		protected Entry<String, Object> executeImpl() {
			return CollectionUtils.createMapEntry(String, Object);
		}
	}, true);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<String, Boolean>> MapEntry$String_boolean$ = new MappedTypeInformation<Entry<String, Boolean>>(Entry.class, new Func0<Entry<String, Boolean>>() {
		@Override
		protected Entry<String, Boolean> executeImpl() {
			return CollectionUtils.createMapEntry(String, Boolean);
		}
	}, true);
	
	/**
	 * Descriptor for Iterable<String>, used as the value type of
	 * MapEntry$String_Iterable$String$$; it is declared above that constant because static fields
	 * initialize in textual order.
	 */
	@SuppressWarnings("rawtypes")
	private static TypeInformation<Iterable<String>> Iterable$String$ = get(Iterable.class, String);
	
	@SuppressWarnings("rawtypes")
	public static final MappedTypeInformation<Entry<String, Iterable<String>>> MapEntry$String_Iterable$String$$ = new MappedTypeInformation<Entry<String, Iterable<String>>>(Entry.class, new Func0<Entry<String, Iterable<String>>>() {
		@Override
		protected Entry<String, Iterable<String>> executeImpl() {
			return CollectionUtils.createMapEntry(String, Iterable$String$);
		}
	}, true);
}

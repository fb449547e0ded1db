/*
 * Supplies comparators that sort null first through ComparatorNullSupport, compare two strings
 * with a Collator, and compare other objects by reflectively invoking a Comparable compareTo found
 * on the first argument's class. DEFAULT uses a collator for LocaleUtils' default locale, and
 * DEFAULT_INVARIANT uses the root-locale collator. For each TypeInformation, getDefault lazily
 * builds a comparator that checks both arguments against that type and then defers to DEFAULT. It
 * caches that comparator in DefaultComparatorsHolder, so later calls for the same type reuse it.
 * The isComparableOfT overloads use the same reflective lookup to test whether a class is
 * comparable.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ixtazo.hubedition.util.delegates.Func;

public final class ComparatorUtils{
	/**
	 * The collator is fetched through a serializable getter on every comparison instead of being
	 * stored. This keeps the comparator serializable and uses the default locale as it stands at
	 * the time of each call.
	 */
	public static final Comparator<Object> DEFAULT = new DefaultComparator(new Func.SerializableFunc0<Collator>(){

		private static final long serialVersionUID = -4245772641614749056L;

		@Override
		protected Collator executeImpl(){
			return DefaultCollators.getCurrentCulture();
		}

	});
	public static final Comparator<Object> DEFAULT_INVARIANT = new DefaultComparator(new Func.SerializableFunc0<Collator>(){

		private static final long serialVersionUID = -4245772641614749056L;

		@Override
		protected Collator executeImpl(){
			return DefaultCollators.INVARIANT_CULTURE;
		}

	});

	/**
	 * The lookup asks for a Comparable method on first's class that accepts second's class, or a
	 * null type when second is null. setAccessible lets compareTo be called on classes that are
	 * not public. An exception thrown inside compareTo reaches WrappedException as the cause
	 * itself, not wrapped in the reflection exception.
	 */
	private static int invokeCompareToMethod(Object first, Object second) throws NoSuchMethodException{
		Method compareTo = ClassUtils.getMethodOfInterfaceWithParam(first.getClass(), Comparable.class, second == null ? null : second.getClass());
		if (compareTo == null){
			throw new NoSuchMethodException("Class " + first.getClass().getName() + " can't be compared to " + (second == null ? "[noClass]" : second.getClass().getName()));
		}else{
			compareTo.setAccessible(true);
			try{
				return (int)compareTo.invoke(first, second);
			}catch (IllegalAccessException e){
				throw new NoSuchMethodException(e.getMessage());
			}catch (InvocationTargetException e){
				return WrappedException.wrapExceptionIfNeeded(e.getCause());
			}
		}
	}

	private static class DefaultComparator extends ComparatorNullSupport<Object> implements Serializable{
		private static final long serialVersionUID = -8547596387463334937L;
		private Func.SerializableFunc0<Collator> collatorGetter;

		@Override
		protected int compareNonNulls(Object a, Object b){
			String strA = ClassUtils.safeCast(a, String.class);
			String strB = ClassUtils.safeCast(b, String.class);
			if (strA != null && strB != null){
				Collator col = collatorGetter.execute();
				return col.compare(strA, strB);
			}

			try{
				return invokeCompareToMethod(a, b);
			}catch (NoSuchMethodException e){
				throw new IllegalArgumentException("Neither a nor b implements the Comparable interface: " + e.getMessage(), e);
			}
		}

		public DefaultComparator(Func.SerializableFunc0<Collator> collatorGetter){
			this.collatorGetter = collatorGetter;
		}
	}

	/**
	 * SECONDARY strength ignores case differences but still separates accents. The collator passed
	 * in is changed in place, which is why the ignore-case constant takes its own instance from
	 * Collator.getInstance rather than reusing INVARIANT_CULTURE.
	 */
	static Collator getIgnoreCaseCollator(Collator col){
		col.setStrength(Collator.SECONDARY);
		return col;
	}

	static final class DefaultCollators{
		static final Collator INVARIANT_CULTURE = Collator.getInstance(Locale.ROOT);
		static final Collator INVARIANT_CULTURE_IGNORE_CASE = getIgnoreCaseCollator(Collator.getInstance(Locale.ROOT));

		static Collator getCurrentCulture(){
			return Collator.getInstance(LocaleUtils.getDefaultLocale());
		}

		static Collator getCurrentCultureIgnoreCase(){
			return getIgnoreCaseCollator(getCurrentCulture());
		}
	}

	/**
	 * The base comparator is requested from the getter on each compare, and nulls never reach it.
	 */
	static <T> Comparator<T> createComparatorNullSupport(final Func.Func0_Lambda<? extends Comparator<? super T>> baseComparator)
	{
		return new ComparatorNullSupport<T>(){

			@Override
			protected int compareNonNulls(T a, T b){
				return baseComparator.execute().compare(a, b);
			}

		};
	}

	static <T> Comparator<T> createComparatorNullSupport(Comparator<? super T> baseComparator)
	{
		return createComparatorNullSupport(Func.<Comparator<? super T>>getIdentity(baseComparator));
	}

	/**
	 * Both arguments must be instances of the stored type, or IllegalArgumentException is thrown.
	 * Matching pairs are compared by DEFAULT.
	 */
	private static class DefaultComparatorGeneric extends ComparatorNullSupport<Object> implements Serializable{
		private static final long serialVersionUID = 6848537302274641816L;
		private TypeInformation<?> comparatorArgumentTypeInfo;

		@Override
		protected int compareNonNulls(Object a, Object b){
			if (comparatorArgumentTypeInfo.isInstance(a) && comparatorArgumentTypeInfo.isInstance(b)){
				return DEFAULT.compare(comparatorArgumentTypeInfo.cast(a), comparatorArgumentTypeInfo.cast(b));
			}
			throw new IllegalArgumentException("o1 or o2 is of a type that cannot be cast to type T");
		}

		public DefaultComparatorGeneric(TypeInformation<?> comparatorArgumentTypeInfo){
			this.comparatorArgumentTypeInfo = comparatorArgumentTypeInfo;
		}
	}

	private static final class DefaultComparatorsHolder<T> extends StaticsHandler{
		private static final Map<TypeArguments, DefaultComparatorsHolder> staticHandlersMap = new HashMap<>();

		/**
		 * Synchronized so that looking up a type's holder in staticHandlersMap and finishing its
		 * initialization, done only while it is not yet initialized, happen one caller at a time.
		 * Both accessors go through this method.
		 */
		private static synchronized <T> DefaultComparatorsHolder<T> staticInit(TypeInformation<T> typeInfo){
			DefaultComparatorsHolder<T> holder = StaticsHandlerFactory.<DefaultComparatorsHolder>get(DefaultComparatorsHolder.class, staticHandlersMap, typeInfo);
			if (!holder.isInitialized())
				holder.finishInitialization();
			return holder;
		}

		private SpecificComparatorConvert<T> defaultComparator;

		public static <T> SpecificComparatorConvert<T> getDefaultComparator(TypeInformation<T> typeInfo){
			return staticInit(typeInfo).defaultComparator;
		}

		public static <T> void setDefaultComparator(TypeInformation<T> typeInfo, SpecificComparatorConvert<T> comparator){
			staticInit(typeInfo).defaultComparator = comparator;
		}
	}

	public static class SpecificComparatorConvert<T> implements Comparator<T>, Serializable{
		private static final long serialVersionUID = -2606033316284079020L;
		private Comparator<Object> objectComparator;

		public SpecificComparatorConvert(Comparator<Object> objectComparator){
			this.objectComparator = objectComparator;
		}

		@Override
		public int compare(Object o1, Object o2){
			return objectComparator.compare(o1, o2);
		}

		public Comparator<Object> getObjectComparator(){
			return objectComparator;
		}
	}

	/**
	 * The first request for a type creates and stores the comparator; later requests for the same
	 * type get the stored instance.
	 */
	public static <T> SpecificComparatorConvert<T> getDefault(TypeInformation<T> typeInfo){
		SpecificComparatorConvert<T> defComp = DefaultComparatorsHolder.getDefaultComparator(typeInfo);
		if (defComp == null){
			defComp = new SpecificComparatorConvert<T>(new DefaultComparatorGeneric(typeInfo));
			DefaultComparatorsHolder.setDefaultComparator(typeInfo, defComp);
		}
		return defComp;
	}

	public static Comparator<Object> getDefaultObjectComparator(TypeInformation<?> typeInfo){
		return getDefault(typeInfo).getObjectComparator();
	}

	public static <T> boolean isComparableOfT(Class<?> toCheck, TypeInformation<T> comparedTypeInfo)
	{
		return isComparableOfT(toCheck, comparedTypeInfo.getTypeClass());
	}

	public static <T> boolean isComparableOfT(Class<?> toCheck, Class<T> comparedType)
	{
		if (ClassUtils.getMethodOfInterfaceWithParam(toCheck, Comparable.class, comparedType) != null)
			return true;
		return false;
	}

	public static <T> boolean isComparableOfT(Object toCheck, TypeInformation<T> comparedTypeInfo)
	{
		return isComparableOfT(toCheck, comparedTypeInfo.getTypeClass());
	}

	/**
	 * Checks the runtime class of toCheck, not its declared type; a null toCheck throws
	 * NullPointerException.
	 */
	public static <T> boolean isComparableOfT(Object toCheck, Class<T> comparedType)
	{
		if (ClassUtils.getMethodOfInterfaceWithParam(toCheck.getClass(), Comparable.class, comparedType) != null)
			return true;
		return false;
	}

}

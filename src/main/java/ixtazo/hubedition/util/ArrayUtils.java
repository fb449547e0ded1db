/*
 * Static helpers that convert between boxed lists, primitive arrays and collections, and that
 * create, fill, clear, search, reverse and sort arrays whose type is known only at run time. Most
 * array work goes through java.lang.reflect.Array, so one Object parameter can stand for any
 * primitive or reference array. convertArrayAux is the shared copier behind convertArray,
 * toNullableArray and toNonNullableArray. sort uses the last two to box a primitive array, sort it
 * and unbox it back. Primitive arrays are exposed as collections through ArrayCollection, a
 * read-only view over the live array.
 */
package ixtazo.hubedition.util;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ixtazo.hubedition.util.delegates.Func;

public class ArrayUtils
{
    /*****************************************    List<T> to array    *****************************************************/
    public static byte[] listByteToArray(List<Byte> list) {
        // A null list is refused at once. Otherwise elements are copied in iteration order, and a
        // null element throws NullPointerException when it is unboxed. The other list-to-array
        // methods below follow the same steps for their own primitive type.
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        byte[] p = new byte[list.size()];

        for(Byte v : list)
            p[i++] = v;
        return p;
    }

    public static boolean[] listBooleanToArray(List<Boolean> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        boolean[] p = new boolean[list.size()];

        for(Boolean v : list)
            p[i++] = v;
        return p;
    }

    public static short[] listShortToArray(List<Short> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        short[] p = new short[list.size()];

        for(Short v : list)
            p[i++] = v;
        return p;
    }

    public static float[] listFloatToArray(List<Float> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        float[] p = new float[list.size()];

        for(Float v : list)
            p[i++] = v;
        return p;
    }

    public static double[] listDoubleToArray(List<Double> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        double[] p = new double[list.size()];

        for(Double v : list)
            p[i++] = v;
        return p;
    }

    public static long[] listLongToArray(List<Long> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        long[] p = new long[list.size()];

        for(Long v : list)
            p[i++] = v;
        return p;
    }

    public static char[] listCharToArray(List<Character> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        char[] p = new char[list.size()];

        for(Character v : list)
            p[i++] = v;
        return p;
    }

    public static int[] listIntToArray(List<Integer> list) {
        if (list == null)
            throw new NullPointerException();

        int i = 0;
        int[] p = new int[list.size()];

        for(Integer v : list)
            p[i++] = v;
        return p;
    }

    /*****************************************    Array to array    *****************************************************/
    private static Object convertArrayAux(Object srcArray, Class<?> type, Func.Func1_Lambda<Integer, Object> convFun) {
        // A null source gives a null result rather than an empty array. Otherwise the destination
        // has the source's length and slot i receives convFun(i). When type is primitive,
        // Array.set unwraps the boxed value the function returns.
        Object destArray = null;
        if (srcArray != null)
        {
            int len = Array.getLength(srcArray);
            destArray = Array.newInstance(type, len);

            for (int i = 0; i < len; i++) {
                Array.set(destArray, i, convFun.execute(i));
            }
        }
        return destArray;
    }

    /*****************************************    Autoboxing: primitive type to object    *****************************************************/
    public static <T> Collection<T> fromIterable(T[] value) { return Arrays.asList(value); }
    /**
     * Each primitive overload wraps the array in an ArrayCollection, which boxes elements on read,
     * so later writes to the array show through the collection.
     */
    public static Collection<Boolean> fromIterable(boolean[] value) { return new ArrayCollection<Boolean>(value, Boolean.class); }
    public static Collection<Byte> fromIterable(byte[] value) { return new ArrayCollection<Byte>(value, Byte.class); }
    public static Collection<Short> fromIterable(short[] value) { return new ArrayCollection<Short>(value, Short.class); }
    public static Collection<Float> fromIterable(float[] value) { return new ArrayCollection<Float>(value, Float.class); }
    public static Collection<Double> fromIterable(double[] value) { return new ArrayCollection<Double>(value, Double.class); }
    public static Collection<Long> fromIterable(long[] value) { return new ArrayCollection<Long>(value, Long.class); }
    public static Collection<Character> fromIterable(char[] value) { return new ArrayCollection<Character>(value, Character.class); }
    public static Collection<Integer> fromIterable(int[] value) { return new ArrayCollection<Integer>(value, Integer.class); }

    /**
     * A Collection argument is returned as the same instance; Java picks this overload over the
     * Iterable one because it is more specific.
     */
    public static <T> Collection<T> fromIterable(Collection<T> value) { return value; }
    /**
     * Any other Iterable is copied into a new ArrayList, so the result is a snapshot; null gives
     * null.
     */
    public static <T> Collection<T> fromIterable(Iterable<T> value) {
        if (value == null)
            return null;

        ArrayList<T> ret = new ArrayList<T>();
        for (final T element : value) {
            ret.add(element);
        }

        return ret;
    }

    public static <T> Collection<T> fromIterable(Object value, Class<T> valueClass) { return new ArrayCollection<T>(value, valueClass); }

    public static void clear(Object array, int start, int num) {
        // end is exclusive: start 2 and num 3 clear indexes 2, 3 and 4. Primitive arrays are set
        // to zero or false. Anything else is treated as Object[] and set to null, so a non-array
        // object fails at that cast.
        int end = start + num;
        if (array == null)
            throw new IllegalArgumentException("array");
        else if (array instanceof boolean[])
            Arrays.fill((boolean[])array, start, end, false);
        else if (array instanceof byte[])
            Arrays.fill((byte[])array, start, end, (byte) 0);
        else if (array instanceof char[])
            Arrays.fill((char[])array, start, end, (char) 0);
        else if (array instanceof double[])
            Arrays.fill((double[])array, start, end, 0);
        else if (array instanceof float[])
            Arrays.fill((float[])array, start, end, 0);
        else if (array instanceof int[])
            Arrays.fill((int[])array, start, end, 0);
        else if (array instanceof long[])
            Arrays.fill((long[])array, start, end, 0);
        else if (array instanceof short[])
            Arrays.fill((short[])array, start, end, (short) 0);
        else
            Arrays.fill((Object[])array, start, end, null);
    }

    public static <T> void clear(List<T> array, int start, int num) {
        // subList is a view, so the nulls land in the list itself and its size does not change.
        int end = start + num;
        Collections.fill(array.subList(start, end), null);
    }

    public static int indexOf(Object array, Object value) {
        // Works for primitive arrays too, as Array.get boxes each element. It returns the first
        // index where ClassUtils.objectComparison holds, or -1.
        int size = Array.getLength(array);
        for (int i = 0; i < size; i++) {
            if (ClassUtils.objectComparison(Array.get(array, i), value)) {
                return i;
            }
        }
        return -1;
    }

    public static void reverse(Object array) {
        int length = Array.getLength(array);

        // Swaps from both ends toward the middle. With length 5, pairs (0,4) and (1,3) swap and
        // index 2 stays put; lengths 0 and 1 do nothing.
        for (int i = 0, middle = length / 2, j = length - 1; i < middle; i++, j--) {
            Object tmp = Array.get(array, i);

            Array.set(array, i, Array.get(array, j));
            Array.set(array, j, tmp);
        }
    }

    public static List<String> stringArrayToList(String[] value) {
        // Arrays.asList gives a fixed-size list backed by the array, so set writes through and add
        // or remove throw.
        return Arrays.asList(value);
    }

    public static <T> void addAll(List<? super T> list, Collection<? extends T> c) {
        list.addAll(c);
    }

    public static void addAll(List<? super String> list, String[] value) {
        Collections.addAll(list, value);
    }

    public static <TDestination, TOriginal> TDestination[] convertArray(final TOriginal[] srcArray, final Class<TDestination> type, final Func.Func1_Lambda<? super TOriginal, ? extends TDestination> convFun)
    {
        return (TDestination[])convertArrayAux(srcArray, type, (i) -> convFun.execute(srcArray[i]));
    }

    public static <TDestination> TDestination[] toNullableArray(final Object array, final Class<TDestination> type)
    {
        // Copies an array of any kind into an array of type; for a primitive source this boxes
        // every element.
        return (TDestination[])convertArrayAux(array, type, (i) -> Array.get(array, i));
    }

    public static <TOriginal, TDestination> Object toNonNullableArray(final TOriginal[] srcArray, final Class<TDestination> type, final TDestination nullValue)
    {
        // Returns Object because type may be primitive. Null entries become nullValue first, so
        // Array.set can unwrap them into primitive slots.
        return convertArrayAux(srcArray, type, (i) -> {
            Object value = srcArray[i];
            return value == null ? nullValue : value;
        });
    }

    public static TimeSpan[] createTimeSpanArray(final Class<TimeSpan> type, int... dimensions)
    {
        // TimeSpan.Zero is evaluated once here and handed to Func.getIdentity, which supplies the
        // lambda createGenericArray calls for each slot.
        return createGenericArray(type, Func.getIdentity(TimeSpan.Zero), dimensions);
    }

    public static DateTime[] createDateTimeArray(final Class<DateTime> type, int... dimensions)
    {
        return createGenericArray(type, Func.getIdentity(DateTime.getMinValue()), dimensions);
    }

    public static BigDecimal[] createBigDecimalArray(final Class<BigDecimal> type, int... dimensions)
    {
        return createGenericArray(type, Func.getIdentity(new BigDecimal(0)), dimensions);
    }

    public static <T> T[] createStructureArray(final Class<T> elementClass, int... dimensions)
    {
        // Each innermost slot gets its own object from elementClass's no-argument constructor,
        // called by reflection through executeImpl.
        return ArrayUtils.<T>createGenericArray(elementClass, new Func.Func0<T>() {
			@Override
			protected T executeImpl() throws InstantiationException, IllegalAccessException {
				return elementClass.newInstance();
			}
		}
        , dimensions);
    }

    public static <T> T[] createStructureArray(final Class<T> elementClass, Func.Func0<T> constructor, int... dimensions)
    {
        return ArrayUtils.<T>createGenericArray(elementClass, constructor, dimensions);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] createGenericArray(Class<? super T> componentType, int... dimensions) {
        // Array.newInstance builds all dimensions at once. With dimensions {2,3} the result is
        // really a T[][] whose outer slots already hold 3-element arrays, cast to T[].
        return (T[])Array.newInstance(componentType, dimensions);
    }

    /**
     * Calls the lambda once per innermost slot. Each slot gets whatever that call returns; with
     * more than one dimension each top-level slot holds a filled sub-array.
     */
    public static <T> T[] createGenericArray(Class<? super T> componentType, Func.Func0_Lambda<T> defaultValueLambda, int... dimensions) {
        T[] array = createGenericArray(componentType, dimensions);
        for (int i = 0; i < array.length; i++) {
        	// With dimensions {2,3} the two outer slots are replaced by newly built 3-slot arrays,
        	// so the lambda runs 6 times. With {4} it runs 4 times and its results fill the slots
        	// directly.
        	array[i] = dimensions.length > 1 ? (T) createGenericArray(componentType, defaultValueLambda, Arrays.copyOfRange(dimensions, 1, dimensions.length)) : defaultValueLambda.execute();
        }
        return array;
    }

    public static <T> T[] createInitializedGenericArray(Class<? super T> componentType, Object... arrayValues) {
        // One slot per value, in order. clazz.cast throws ClassCastException for a value that is
        // not a componentType, while null values pass.
        T[] array = createGenericArray(componentType, arrayValues.length);
        Class<T> clazz = (Class<T>)componentType;
        for (int i = 0; i < arrayValues.length; i++) {
            array[i] = clazz.cast(arrayValues[i]);
        }
        return array;
    }

    public static void sort(Object array, Comparator<?> comparator) {
        if (array == null)
            throw new IllegalArgumentException("array");

        Class<?> componentType = array.getClass().getComponentType();
        Comparator<Object> translatedComparator = (Comparator<Object>)comparator;

        // A primitive array is boxed into Object[] so the Comparator can be used, sorted, then
        // unboxed into a new primitive array and copied over the original. Either way the caller's
        // array ends up sorted in place, and the comparator sees boxed values, such as Integer for
        // an int[].
        if (componentType.isPrimitive()) {
            Object[] objectArray = ArrayUtils.<Object>toNullableArray(array, Object.class);
            Arrays.sort(objectArray, translatedComparator);
            System.arraycopy(ArrayUtils.toNonNullableArray(objectArray, componentType, null), 0, array, 0, objectArray.length);
        }
        else {
            Arrays.sort((Object[])array, translatedComparator);
        }
    }

    /**
     * A read-only view: size and each element are read from the array on every call, elements are
     * cast with elementsClass, and remove is refused.
     */
    private static class ArrayCollection<T> extends AbstractCollection<T> {

        private Object array;
        private Class<T> elementsClass;

        public ArrayCollection(Object array, Class<T> elementsClass) {
            this.array = array;
            this.elementsClass = elementsClass;
        }

        @Override
        public final int size() {
            return Array.getLength(array);
        }

        @Override
        public Iterator<T> iterator() {
            return (new CollectionIterator());
        }

        public T get(int idx) {
            return this.elementsClass.cast(Array.get(array, idx));
        }

        private class CollectionIterator implements Iterator<T> {

            int idx = 0;

            @Override
            public boolean hasNext() {
                return (idx < size()) ? true : false;
            }

            @Override
            public T next() {
                return get(idx++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

        }
    }
}

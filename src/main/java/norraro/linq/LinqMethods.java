package norraro.linq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ixtazo.hubedition.util.ArrayUtils;
import ixtazo.hubedition.util.ClassUtils;
import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.ComparatorUtils;
import ixtazo.hubedition.util.DecimalUtils;
import ixtazo.hubedition.util.Enumerator;
import ixtazo.hubedition.util.EqualityComparator;
import ixtazo.hubedition.util.HashMapWithEqualityComparator;
import ixtazo.hubedition.util.IEqualityComparator;
import ixtazo.hubedition.util.Nullable;
import ixtazo.hubedition.util.RefParmHolder;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.delegates.Action.Action1;
import ixtazo.hubedition.util.delegates.Func.Func1_Lambda;
import ixtazo.hubedition.util.delegates.Func.Func2;
import ixtazo.hubedition.util.delegates.Func.Func2_Lambda;

/**
 * Static LINQ-style query operators over Iterable. Operators returning Iterable are lazy: the
 * source is not touched until the first element is requested. Operators returning a value walk the
 * source at once. Most of them check the source and delegates and throw IllegalArgumentException
 * carrying the parameter name.
 */
public class LinqMethods {

	@SuppressWarnings("unused")
	public static final TypeInformation<LinqMethods> TypeInfo = TypeInformation.get(LinqMethods.class);

	public static <TSource> Iterable<TSource> distinct(final Iterable<TSource> source, final IEqualityComparator<TSource> comparer) throws IllegalArgumentException {
		return new Iterable<TSource>() {
			
			// setup copies the arguments into fields and returns this, so the anonymous Iterable
			// can be built and configured in one expression.
			private Iterable<TSource> setup(final Iterable<TSource> source, final IEqualityComparator<TSource> comparer) {
				this.source = source;
				this.comparer = comparer;
				return this;
			}

			private Iterable<TSource> source;
			private IEqualityComparator<TSource> comparer;

			@Override
			public Iterator<TSource> iterator() {
				// Each iterator() call builds a fresh IteratorBase with its own seen-set and
				// source iterator. Two loops over the same distinct result are independent, and
				// both re-walk the source.
				return new IteratorBase<TSource>() {

					HashMap<TSource, Boolean> set;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// Equality and hashing for duplicate detection come from the given
						// comparer, not from the elements' own equals.
						set = new HashMapWithEqualityComparator<TSource, Boolean>(comparer);
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						// The set and the source iterator are created on the first tryAdvance, not
						// when the iterator is made. An iterator that is never advanced never
						// calls source.iterator().
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						while (en.hasNext()) {
							TSource item = en.next();
							// Only the first occurrence of each value is yielded, in source order.
							// Later duplicates under the comparer are skipped. For example, [a, b,
							// a, c] gives a, b, c.
							if (!set.containsKey(item)) {
								CollectionUtils.addToMap(set, item, true);
								super.setCurrent(item);
								return true;
							}
						}
						return false;
					}

					@Override
					protected void dispose() {
						set = null;
						en = null;
					}

				};
			}

		}.setup(source, comparer);
	}

	/**
	 * Every iterator from this Iterable reports no elements on its first advance. The type
	 * argument is only used for generic typing.
	 */
	public static <TResult> Iterable<TResult> empty(TypeInformation<TResult> type) {
		return new Iterable<TResult>() {
				
			@SuppressWarnings("unused")
			private Iterable<TResult> setup(TypeInformation<TResult> type) {
				return this;
			}
			
			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					@Override
					protected boolean tryAdvance() {
						return false;
					}
				};
			}

		}.setup(type);
	}

	public static double average(Iterable<Integer> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}

		// The source is walked twice, once by count (unless it is a Collection) and once by sum,
		// so it must yield the same elements both times. An empty source gives 0.0 / 0.0, which is
		// NaN; no exception is thrown.
		return (double) sum(source) / (double) count(TypeInformation.Integer, source);
	}

	public static Double average1(Iterable<Integer> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// Null elements are not counted, as the sums skip them. A source with no value returns null
		// before any division, so the nullable averages never divide by zero.
		int count = count(TypeInformation.NullableInteger, source, (x) -> x != null);
		if (count == 0)
		{
			return null;
		}
		return Nullable.op_Division(Double.valueOf(sum1(source)), count);
	}
	
	public static <TSource> double average(Iterable<TSource> source, final Func1_Lambda<TSource, Integer> selector) throws IllegalArgumentException {
		return average(select(source, selector));
	}

	public static <TSource> Double average1(Iterable<TSource> source, final Func1_Lambda<TSource, Integer> selector) throws IllegalArgumentException {
		return average1(select(source, selector));
	}

	public static double average2(Iterable<Long> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}

		return (double) sum2(source) / (double) count(TypeInformation.Long, source);
	}

	public static Double average3(Iterable<Long> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int count = count(TypeInformation.NullableLong, source, (x) -> x != null);
		if (count == 0)
		{
			return null;
		}
		return Nullable.op_Division(Double.valueOf(sum3(source)), count);
	}

	public static <TSource> double average2(Iterable<TSource> source, Func1_Lambda<TSource, Long> selector) throws IllegalArgumentException {
		return average2(select(source, selector));
	}

	public static <TSource> Double average3(Iterable<TSource> source, Func1_Lambda<TSource, Long> selector) throws IllegalArgumentException {
		return average3(select(source, selector));
	}

	public static float average4(Iterable<Float> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}

		// Float division. An empty source yields 0f / 0f, which is NaN.
		return sum4(source) / (float) count(TypeInformation.Float, source);
	}

	public static Float average5(Iterable<Float> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int count = count(TypeInformation.NullableFloat, source, (x) -> x != null);
		if (count == 0)
		{
			return null;
		}
		return Nullable.op_Division(sum5(source), count);
	}

	public static <TSource> float average4(Iterable<TSource> source, Func1_Lambda<TSource, Float> selector) throws IllegalArgumentException {
		return average4(select(source, selector));
	}

	public static <TSource> Float average5(Iterable<TSource> source, Func1_Lambda<TSource, Float> selector) throws IllegalArgumentException {
		return average5(select(source, selector));
	}

	public static double average6(Iterable<Double> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}

		// Double division. An empty source yields NaN.
		return sum6(source) / (double) count(TypeInformation.Double, source);
	}

	public static Double average7(Iterable<Double> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int count = count(TypeInformation.NullableDouble, source, (x) -> x != null);
		if (count == 0)
		{
			return null;
		}
		return Nullable.op_Division(sum7(source), count);
	}

	public static <TSource> double average6(Iterable<TSource> source, Func1_Lambda<TSource, Double> selector) throws IllegalArgumentException {
		return average6(select(source, selector));
	}

	public static <TSource> Double average7(Iterable<TSource> source, Func1_Lambda<TSource, Double> selector) throws IllegalArgumentException {
		return average7(select(source, selector));
	}

	public static BigDecimal average8(Iterable<BigDecimal> source) throws IllegalArgumentException, IllegalStateException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// Unlike the primitive averages, an empty BigDecimal source throws IllegalStateException,
		// because BigDecimal division by zero would otherwise throw ArithmeticException.
		int count = count(TypeInformation.BigDecimal, source);
		if (count == 0) {
			// throwNoElements always throws, so the division below is reached only when count > 0.
			throwNoElements();
		}
		// Quotients are rounded to 28 decimal places with banker's rounding. For example, a sum of
		// 10 over 3 elements gives 3.3333333333333333333333333333.
		return sum8(source).divide(new BigDecimal(count), DecimalUtils.SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	public static BigDecimal average9(Iterable<BigDecimal> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int count = count(TypeInformation.getNullableType(BigDecimal.class), source, (x) -> x != null);
		if (count == 0)
		{
			return null;
		}
		return Nullable.op_Division(sum9(source), count);
	}

	public static <TSource> BigDecimal average8(Iterable<TSource> source, Func1_Lambda<TSource, BigDecimal> selector) throws IllegalArgumentException, IllegalStateException {
		return average8(select(source, selector));
	}

	public static <TSource> BigDecimal average9(Iterable<TSource> source, Func1_Lambda<TSource, BigDecimal> selector) throws IllegalArgumentException {
		return average9(select(source, selector));
	}

	public static <TSource> int count(TypeInformation<TSource> type, Iterable<TSource> source) {
		// Collections report their size directly without being iterated. Any other Iterable is
		// walked once in full.
		if (TypeInformation.get(Collection.class, type).isInstance(source)) {
			return TypeInformation.get(Collection.class, type).cast(source).size();
		}
		if (Collection.class.isInstance(source)) {
			return ((Collection<?>) source).size();
		}
		int count = 0;
		Iterator<TSource> en = source.iterator();
		// The try/finally disposes the iterator even if hasNext or next throws.
		try {
			while (en.hasNext()) {
				en.next();
				count++;
			}

			return count;
		} finally {
			CollectionUtils.dispose(en);
		}
	}

	public static <TSource> int count(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		int count = 0;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				// The predicate runs exactly once per element, in source order, and every element
				// is visited.
				if (predicate.execute(item)) {
					count++;
				}
			}

			return count;
		} finally {
			CollectionUtils.dispose(en);
		}
	}

	/**
	 * Same as count but the loop counter is long. The Collection fast path is still bounded by
	 * Collection.size(), which is an int.
	 */
	public static <TSource> long longCount(TypeInformation<TSource> type, Iterable<TSource> source) {
		if (TypeInformation.get(Collection.class, type).isInstance(source)) {
			return TypeInformation.get(Collection.class, type).cast(source).size();
		}
		if (Collection.class.isInstance(source)) {
			return ((Collection<?>) source).size();
		}
		long count = 0;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				en.next();
				count++;
			}

			return count;
		} finally {
			CollectionUtils.dispose(en);
		}
	}

	public static <TSource> long longCount(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		long count = 0;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				if (predicate.execute(item)) {
					count++;
				}
			}

			return count;
		} finally {
			CollectionUtils.dispose(en);
		}
	}

	public static <TSource> TSource min(final TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		// When the source is empty and the type's default is null, that default (null) is
		// returned. When the default is non-null, an empty source reaches aggregate, which throws
		// IllegalStateException. any() is a separate pass, so a non-empty source is iterated
		// twice.
		if (!any(source) && ClassUtils.getDefaultValue(type) == null)
		{
			return ClassUtils.getDefaultValue(type);
		}
		return aggregate(type, source, (a, b) -> {
			// The comparator is looked up again for every pair compared, not once per call.
			final Comparator<TSource> comparator = ComparatorUtils.getDefault(type);
			// On a tie (compare == 0) the later element b wins. For example, two equal minima give
			// back the one that appears last.
			return comparator.compare(a, b) < 0 ? a : b;
		});
	}

	public static <TSource> TSource min1(final TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		// The nullable variant returns null for any empty source, whatever the type's default is.
		if (!any(source))
		{
			return null;
		}
		// Comparison goes through the nullable form of the type, so the comparator must accept
		// null elements.
		return aggregate(TypeInformation.getNullableType(type), source, (a, b) -> {
			final Comparator<TSource> comparator = ComparatorUtils.getDefault(TypeInformation.getNullableType(type));
			return comparator.compare(a, b) < 0 ? a : b;
		});
	}

	public static <TSource, TResult> TResult min(TypeInformation<TSource> sourceType, TypeInformation<TResult> resultType, Iterable<TSource> source, Func1_Lambda<TSource, TResult> selector) throws IllegalArgumentException, IllegalStateException {
		// The selector is applied lazily through select, then the projected values go through the
		// plain min.
		return min(resultType, select(source, selector));
	}

	public static <TSource> TSource max(final TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		if (!any(source) && ClassUtils.getDefaultValue(type) == null)
		{
			return ClassUtils.getDefaultValue(type);
		}
		return aggregate(type, source, (a, b) -> {
			final Comparator<TSource> comparator = ComparatorUtils.getDefault(type);
			// As with min, a tie keeps b, the later of the two equal elements.
			return comparator.compare(a, b) > 0 ? a : b;
		});
	}

	public static <TSource> TSource max1(final TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		if (!any(source))
		{
			return null;
		}
		return aggregate(TypeInformation.getNullableType(type), source, (a, b) -> {
			final Comparator<TSource> comparator = ComparatorUtils.getDefault(TypeInformation.getNullableType(type));
			return comparator.compare(a, b) > 0 ? a : b;
		});
	}

	public static <TSource, TResult> TResult max(TypeInformation<TSource> sourceType, TypeInformation<TResult> resultType, Iterable<TSource> source, Func1_Lambda<TSource, TResult> selector) throws IllegalArgumentException, IllegalStateException {
		return max(resultType, select(source, selector));
	}

	public static <TSource> TSource aggregate(TypeInformation<TSource> type, Iterable<TSource> source, Func2_Lambda<TSource, TSource, TSource> func) throws IllegalArgumentException, IllegalStateException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (func == null) {
			throw new IllegalArgumentException("func");
		}
		// The first element becomes the running result and func is not called for it. For a
		// single-element source the result is that element, and func never runs. For example, [1,
		// 2, 3] with addition gives (1 + 2) + 3 = 6.
		boolean first = true;
		// This default is only returned if the loop never runs, and in that case the empty check
		// below throws first.
		TSource result = ClassUtils.<TSource>getDefaultValue(type);
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				if (first) {
					first = false;
					result = item;
				} else {
					result = func.execute(result, item);
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		// The empty check comes after the finally block, so the iterator is disposed before
		// IllegalStateException is raised.
		if (first) {
			throwNoElements();
		}
		return result;
	}

	public static <TSource, TAccumulate> TAccumulate aggregate(TypeInformation<TSource> sourceType, TypeInformation<TAccumulate> type, Iterable<TSource> source, TAccumulate seed, Func2_Lambda<TAccumulate, TSource, TAccumulate> func) throws IllegalArgumentException {
		// The two-type overload uses an identity result selector, so the accumulated value is
		// returned as is.
		return aggregate(sourceType, type, type, source, seed, func, (x) -> x);
	}

	public static <TSource, TAccumulate, TResult> TResult aggregate(TypeInformation<TSource> sourceType, TypeInformation<TAccumulate> accumulateType, TypeInformation<TResult> type, Iterable<TSource> source, TAccumulate seed, Func2_Lambda<TAccumulate, TSource, TAccumulate> func,
			Func1_Lambda<TAccumulate, TResult> resultSelector) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (func == null) {
			throw new IllegalArgumentException("func");
		}
		if (resultSelector == null) {
			throw new IllegalArgumentException("resultSelector");
		}
		// With a seed, func runs for every element. An empty source returns resultSelector(seed)
		// instead of throwing.
		TAccumulate result = seed;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				result = func.execute(result, en.next());
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		// resultSelector runs exactly once, after the whole source has been folded.
		return resultSelector.execute(result);
	}

	public static int sum(Iterable<Integer> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int sum = 0;
		Iterator<Integer> en = source.iterator();
		try {
			while (en.hasNext()) {
				// Java int addition wraps on overflow; no exception is raised. For example,
				// Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE. Unboxing a null element throws
				// NullPointerException here.
				sum += en.next();
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static Integer sum1(Iterable<Integer> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		int sum = 0;
		Iterator<Integer> en = source.iterator();
		try {
			while (en.hasNext()) {
				Integer item = en.next();
				// Null elements count as 0, so the nullable sum is 0 for an empty or all-null
				// source, never null.
				sum += item != null ? item.intValue() : 0;
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static <TSource> int sum(TypeInformation<TSource> sourceType, Iterable<TSource> source, Func1_Lambda<TSource, Integer> selector) throws IllegalArgumentException {
		return sum(select(source, selector));
	}

	public static <TSource> Integer sum1(Iterable<TSource> source, Func1_Lambda<TSource, Integer> selector) throws IllegalArgumentException {
		return sum1(select(source, selector));
	}

	public static long sum2(Iterable<Long> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		long sum = 0;
		Iterator<Long> en = source.iterator();
		try {
			while (en.hasNext()) {
				// long addition wraps on overflow, and a null element throws NullPointerException
				// on unboxing.
				sum += en.next();
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static Long sum3(Iterable<Long> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		long sum = 0;
		Iterator<Long> en = source.iterator();
		try {
			while (en.hasNext()) {
				Long item = en.next();
				// Nulls count as 0, as in sum1.
				sum += item != null ? item.longValue() : 0;
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static <TSource> long sum2(Iterable<TSource> source, Func1_Lambda<TSource, Long> selector) throws IllegalArgumentException {
		return sum2(select(source, selector));
	}

	public static <TSource> Long sum3(Iterable<TSource> source, Func1_Lambda<TSource, Long> selector) throws IllegalArgumentException {
		return sum3(select(source, selector));
	}

	public static float sum4(Iterable<Float> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		float sum = 0.0f;
		Iterator<Float> en = source.iterator();
		try {
			while (en.hasNext()) {
				// Float accumulation in source order, so large and small values mixed can lose
				// precision depending on order.
				sum += en.next();
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static Float sum5(Iterable<Float> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		float sum = 0.0f;
		Iterator<Float> en = source.iterator();
		try {
			while (en.hasNext()) {
				Float item = en.next();
				sum += item != null ? item.floatValue() : 0;
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static <TSource> float sum4(Iterable<TSource> source, Func1_Lambda<TSource, Float> selector) throws IllegalArgumentException {
		return sum4(select(source, selector));
	}

	public static <TSource> Float sum5(Iterable<TSource> source, Func1_Lambda<TSource, Float> selector) throws IllegalArgumentException {
		return sum5(select(source, selector));
	}

	public static double sum6(Iterable<Double> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		double sum = 0.0;
		Iterator<Double> en = source.iterator();
		try {
			while (en.hasNext()) {
				sum += en.next();
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static Double sum7(Iterable<Double> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		double sum = 0.0;
		Iterator<Double> en = source.iterator();
		try {
			while (en.hasNext()) {
				Double value = en.next();
				// Nulls add 0.0.
				sum += value != null ? value.doubleValue() : 0;
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static <TSource> double sum6(Iterable<TSource> source, Func1_Lambda<TSource, Double> selector) throws IllegalArgumentException {
		return sum6(select(source, selector));
	}

	public static <TSource> Double sum7(Iterable<TSource> source, Func1_Lambda<TSource, Double> selector) throws IllegalArgumentException {
		return sum7(select(source, selector));
	}

	public static BigDecimal sum8(Iterable<BigDecimal> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		BigDecimal sum = BigDecimal.ZERO;
		Iterator<BigDecimal> en = source.iterator();
		try {
			while (en.hasNext()) {
				// BigDecimal.add throws NullPointerException for a null element. sum9 is the
				// variant that treats null as zero.
				sum = sum.add(en.next());
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static BigDecimal sum9(Iterable<BigDecimal> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		BigDecimal sum = BigDecimal.ZERO;
		Iterator<BigDecimal> en = source.iterator();
		try {
			while (en.hasNext()) {
				BigDecimal item = en.next();
				// A null element is replaced by zero before adding, so the running sum is never
				// null.
				sum = Nullable.op_Addition(sum, item != null ? item : new BigDecimal(0));
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return sum;
	}

	public static <TSource> BigDecimal sum8(Iterable<TSource> source, Func1_Lambda<TSource, BigDecimal> selector) throws IllegalArgumentException {
		return sum8(select(source, selector));
	}

	public static <TSource> BigDecimal sum9(Iterable<TSource> source, Func1_Lambda<TSource, BigDecimal> selector) throws IllegalArgumentException {
		return sum9(select(source, selector));
	}

	public static <TSource> ArrayList<TSource> toList(Iterable<TSource> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// The result is always a new ArrayList, even when the source is already a list, so callers
		// may change it without touching the source.
		return new ArrayList<TSource>(ArrayUtils.fromIterable(source));
	}

	// CLS/CLR conversions
	public static <TSource> TSource[] toArray(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// Passing a zero-length array of the element type lets List.toArray allocate a correctly
		// typed array of the full size.
		return toList(source).toArray(type.newArray(0));
	}

	// CLS/CLR conversions
	public static <TSource, TKey> HashMap<TKey, TSource> toDictionary(Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		// The element is the source item itself, and a null comparer is passed on to the map.
		return toDictionary(source, keySelector, (x) -> x, null);
	}

	public static <TSource, TKey> HashMap<TKey, TSource> toDictionary(Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		return toDictionary(source, keySelector, (x) -> x, comparer);
	}

	public static <TSource, TKey, TElement> HashMap<TKey, TElement> toDictionary(Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, Func1_Lambda<TSource, TElement> elementSelector) throws IllegalArgumentException {
		return toDictionary(source, keySelector, elementSelector, null);
	}

	public static <TSource, TKey, TElement> HashMap<TKey, TElement> toDictionary(Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, Func1_Lambda<TSource, TElement> elementSelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (keySelector == null) {
			throw new IllegalArgumentException("keySelector");
		}
		if (elementSelector == null) {
			throw new IllegalArgumentException("elementSelector");
		}
		// The map is filled eagerly, in source order, with keys compared by the given comparer.
		// Both selectors run once per element.
		HashMap<TKey, TElement> dic = new HashMapWithEqualityComparator<TKey, TElement>(comparer);
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				CollectionUtils.addToMap(dic, keySelector.execute(item), elementSelector.execute(item));
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return dic;
	}

	public static <TSource, TKey> ILookup<TKey, TSource> toLookup(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		// Identity element selector with a null comparer. Lookup.create builds the lookup from the
		// source.
		return Lookup.create(keyType, sourceType, sourceType, source, keySelector, (x) -> x, null);
	}

	public static <TSource, TKey> ILookup<TKey, TSource> toLookup(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		return Lookup.create(keyType, sourceType, sourceType, source, keySelector, (x) -> x, comparer);
	}

	public static <TSource, TKey, TElement> ILookup<TKey, TElement> toLookup(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, TypeInformation<TElement> elementType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Func1_Lambda<TSource, TElement> elementSelector) throws IllegalArgumentException {
		return Lookup.create(keyType, elementType, sourceType, source, keySelector, elementSelector, null);
	}

	public static <TSource, TKey, TElement> ILookup<TKey, TElement> toLookup(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, TypeInformation<TElement> elementType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Func1_Lambda<TSource, TElement> elementSelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		return Lookup.create(keyType, elementType, sourceType, source, keySelector, elementSelector, comparer);
	}

	public static <TSource> Iterable<TSource> asEnumerable(Iterable<TSource> source) {
		return source;
	}

	public static <TResult> Iterable<TResult> ofType(TypeInformation<TResult> type, Iterable<?> source) throws IllegalArgumentException {
		return new Iterable<TResult>() {
			private Iterable<TResult> setup(TypeInformation<TResult> type, Iterable<?> source) {
				this.type = type;
				this.source = source;
				return this;
			}

			private Iterable<?> source;
			private TypeInformation<TResult> type;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					Iterator<?> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						while (en.hasNext()) {
							Object item = en.next();
							// Elements that are not instances of the type are skipped without
							// error, and order is kept.
							if (type.isInstance(item)) {
								super.setCurrent(type.cast(item));
								return true;
							}
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(type, source);
	}

	public static <TResult> Iterable<TResult> cast(TypeInformation<TResult> type, Iterable<?> source) throws IllegalArgumentException {
		return new Iterable<TResult>() {
			private Iterable<TResult> setup(TypeInformation<TResult> type, Iterable<?> source) {
				this.type = type;
				this.source = source;
				return this;
			}

			private Iterable<?> source;
			private TypeInformation<TResult> type;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					Iterator<?> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						// Every element is cast in turn, so a failing cast is raised only when
						// iteration reaches that element, not when cast() is called.
						if (en.hasNext()) {
							Object item = en.next();
							super.setCurrent(type.cast(item));
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(type, source);
	}

	// / <summary> 
	// / Returns the only element of a sequence, and throws an exception if there is not exactly one element in the sequence. 
	// / </summary> 
	// / <param name="source">A sequence to return a single element from. </param> 
	public static <TSource> TSource single(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return single(type, source, (x) -> true, false);
	}

	// / <summary> 
	// / Returns the only element of a sequence, and throws an exception if there is not exactly one element in the sequence. 
	// / </summary> 
	// / <returns> 
	// / The single element of the input sequence. 
	// / </returns> 
	// / <param name="source">A sequence to return a single element from. </param> 
	// / <param name="predicate">A function to test an element for a condition. </param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource single(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return single(type, source, predicate, false);
	}

	// / <summary> 
	// / Returns the only element of a sequence, or a default value if the sequence is empty; throws an 
	// / exception if there is more than one element in the sequence. 
	// / </summary> 
	// / <returns> 
	// / The single element of the input sequence, or the default value for the element type if the 
	// / sequence is empty. 
	// / </returns> 
	// / <param name="source">A sequence to return a single element from.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource singleOrDefault(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return single(type, source, (x) -> true, true);
	}

	// / <summary> 
	// / Returns the only element of a sequence that satisfies a specified condition or a default 
	// / value if no such element exists; throws an exception if more than one element satisfies 
	// / the condition. 
	// / </summary> 
	// / <returns> 
	// / The single element of the input sequence that satisfies the condition, or default(TSource) 
	// / if no such element is found. 
	// / </returns> 
	// / <param name="source">A sequence to return a single element from.</param> 
	// / <param name="predicate">A function to test an element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource singleOrDefault(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return single(type, source, predicate, true);
	}

	/**
	 * The whole sequence is scanned up to a second match, so a match late in a long source is only
	 * confirmed after reading everything.
	 */
	private static <TSource> TSource single(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate, boolean defaultIfEmpty) throws IllegalArgumentException, IllegalStateException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		TSource result = ClassUtils.<TSource>getDefaultValue(type);
		boolean found = false;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				if (predicate.execute(item)) {
					if (!found) {
						result = item;
						found = true;
					} else {
						// A second match throws even when defaultIfEmpty is set; only the
						// zero-match case returns the default. The finally block still disposes
						// the iterator.
						throw new IllegalStateException("Enumerable contains more than one matching element");
					}
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		// With defaultIfEmpty, no match and an empty source both return the type's default value.
		if (!found && !defaultIfEmpty) {
			throwNoMatches();
		}
		return result;
	}

	// / <summary> 
	// / Returns the first element of a sequence. 
	// / </summary>
	// / <returns> 
	// / The first element in <paramref name="source" />. 
	// / </returns> 
	// / <param name="source">The sequence to return the first element of.</param> 
	// / <typeparam name="TSource">The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource first(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return first(type, source, (x) -> true, false);
	}

	// / <summary> 
	// / Returns the first element in a sequence that satisfies a specified condition. 
	// / </summary> 
	// / <returns> 
	// / The first element in the sequence that passes the test in the specified predicate function. 
	// / </returns> 
	// / <param name="source">A sequence to return an element from.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource first(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return first(type, source, predicate, false);
	}

	// / <summary> 
	// / Returns the first element of a sequence, or a default value if the sequence contains no 
	// / elements. 
	// / </summary> 
	// / <returns> 
	// / <paramref name="default(TSource)" /> if <paramref name="source" /> is empty; otherwise, the 
	// / first element in <paramref name="source" />. 
	// / </returns> 
	// / <param name="source">The sequence to return the first element of.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource firstOrDefault(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return first(type, source, (x) -> true, true);
	}

	// / <summary> 
	// / Returns the first element of the sequence that satisfies a condition or a default value if no 
	// / such element is found. 
	// / </summary> 
	// / <returns> 
	// / default(TSource) if <paramref name="source" /> is empty or if no element passes the test 
	// / specified by <paramref name="predicate" />; otherwise, the first element in 
	// / <paramref name="source" /> that passes the test specified by <paramref name="predicate" />. 
	// / </returns> 
	// / <param name="source">A sequence to return an element from.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource firstOrDefault(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return first(type, source, predicate, true);
	}

	/**
	 * Iteration stops at the first match. The return inside try still runs the finally block, so
	 * the iterator is disposed.
	 */
	private static <TSource> TSource first(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate, boolean defaultIfEmpty) throws IllegalArgumentException, IllegalStateException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				if (predicate.execute(item)) {
					return item;
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		// The default is returned only when defaultIfEmpty is set; otherwise no match throws
		// IllegalStateException.
		if (!defaultIfEmpty) {
			throwNoMatches();
		}
		return ClassUtils.<TSource>getDefaultValue(type);
	}

	// / <summary> 
	// / Returns the last element of a sequence. 
	// / </summary> 
	// / <returns> 
	// / The value at the last position in the source sequence. 
	// / </returns> 
	// / <param name="source">A sequence to return the last element of.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource last(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return last(type, source, (x) -> true, false);
	}

	// / <summary> 
	// / Returns the last element of a sequence that satisfies a specified condition. 
	// / </summary> 
	// / <returns> 
	// / The last element in the sequence that passes the test in the specified predicate function. 
	// / </returns> 
	// / <param name="source">A sequence to return an element from.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource last(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return last(type, source, predicate, false);
	}

	// / <summary> 
	// / Returns the last element of a sequence, or a default value if the sequence contains no 
	// / elements. 
	// / </summary> 
	// / <returns> 
	// / default(TSource) if the source sequence is empty; otherwise, the last element. 
	// / </returns> 
	// / <param name="source">A sequence to return the last element of.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource lastOrDefault(TypeInformation<TSource> type, Iterable<TSource> source) throws IllegalArgumentException, IllegalStateException {
		return last(type, source, (x) -> true, true);
	}

	// / <summary> 
	// / Returns the last element of a sequence that satisfies a condition or a default value if no such 
	// / element is found. 
	// / </summary> 
	// / <returns> 
	// / default(TSource) if the sequence is empty or if no elements pass the test in the predicate 
	// / function; otherwise, the last element that passes the test in the predicate function. 
	// / </returns> 
	// / <param name="source">A sequence to return an element from.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> TSource lastOrDefault(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException, IllegalStateException {
		return last(type, source, predicate, true);
	}

	/**
	 * Every element is read, because a later match replaces an earlier one.
	 */
	private static <TSource> TSource last(TypeInformation<TSource> type, Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate, boolean defaultIfEmpty) throws IllegalArgumentException, IllegalStateException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		TSource result = ClassUtils.<TSource>getDefaultValue(type);
		boolean found = false;
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				if (predicate.execute(item)) {
					// found is kept apart from result because a matching element may itself equal
					// the default value.
					result = item;
					found = true;
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		if (!found && !defaultIfEmpty) {
			throwNoMatches();
		}
		return result;
	}

	public static <TSource> TSource elementAt(TypeInformation<TSource> type, Iterable<TSource> source, int index) throws IllegalArgumentException {
		return elementAt(type, source, index, false);
	}

	public static <TSource> TSource elementAtOrDefault(TypeInformation<TSource> type, Iterable<TSource> source, int index) throws IllegalArgumentException {
		return elementAt(type, source, index, true);
	}

	private static <TSource> TSource elementAt(TypeInformation<TSource> type, Iterable<TSource> source, int index, boolean defaultIfEmpty) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// A negative index is rejected before anything else, even in the OrDefault variant.
		if (index < 0) {
			throw new IllegalArgumentException("index");
		}
		// Lists are indexed directly with List.get instead of being walked.
		if (TypeInformation.get(List.class, type).isInstance(source)) {
			List<TSource> list = TypeInformation.get(List.class, type).cast(source);
			if (defaultIfEmpty && index >= list.size()) {
				return ClassUtils.<TSource>getDefaultValue(type);
			}
			return list.get(index);
		}
		if (source instanceof List) {
			List<?> list = (List<?>) source;
			// A raw List whose type check failed above is still indexed directly, with the element
			// cast to the type.
			return type.cast(list.get(index));
		}
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				TSource item = en.next();
				// The post-decrement compares before counting down. For example, index 2 tests 2,
				// 1, 0 and returns the third element.
				if (index-- == 0) {
					return item;
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		// Past the end of a non-list source, the plain variant throws IllegalArgumentException
		// naming index. The OrDefault variant returns the type's default.
		if (!defaultIfEmpty) {
			throw new IllegalArgumentException("index");
		}
		return ClassUtils.<TSource>getDefaultValue(type);
	}

	/**
	 * Declared void so callers can use it as a statement. Since the compiler cannot see that it
	 * always throws, callers still need a return after it.
	 */
	private static void throwNoElements() throws IllegalStateException {
		throw new IllegalStateException("Enumerable contains no elements");
	}

	private static void throwNoMatches() throws IllegalStateException {
		throw new IllegalStateException("Enumerable contains no matching element");
	}

	public static <TSource> Iterable<TSource> distinct(final Iterable<TSource> source) throws IllegalArgumentException {
		return new Iterable<TSource>() {
			
			private Iterable<TSource> setup(final Iterable<TSource> source) {
				this.source = source;
				return this;
			}

			private Iterable<TSource> source;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					HashMap<TSource, Boolean> set;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// A null comparer is passed, giving the map's equality for values without
						// a custom comparer.
						set = new HashMapWithEqualityComparator<TSource, Boolean>(null);
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						while (en.hasNext()) {
							TSource item = en.next();
							if (!set.containsKey(item)) {
								CollectionUtils.addToMap(set, item, true);
								super.setCurrent(item);
								return true;
							}
						}
						return false;
					}

					@Override
					protected void dispose() {
						set = null;
						en = null;
					}

				};
			}

		}.setup(source);
	}

	/**
	 * The count is captured when skip is called. The skipping happens on the first advance, not
	 * when the iterator is made.
	 */
	public static <TSource> Iterable<TSource> skip(final Iterable<TSource> source, final int count) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(final Iterable<TSource> source, final int count) {
				this.source = source;
				this.count = count;
				return this;
			}

			private Iterable<TSource> source;
			private int count;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					boolean skipped;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						skipped = false;
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						// The flag makes sure skipping runs only once per iterator.
						if (!skipped) {
							skipped = true;
							// Skips at most count elements and stops early if the source runs out.
							// A count of zero or less skips nothing, and a count past the end
							// gives an empty result.
							for (int i = 0; i < count && en.hasNext(); ++i)
								en.next();
						}
						while (en.hasNext()) {
							TSource item = en.next();
							super.setCurrent(item);
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						skipped = false;
						en = null;
					}

				};
			}

		}.setup(source, count);
	}

	public static <TSource> Iterable<TSource> skipWhile(final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) {
				this.source = source;
				this.predicate = predicate;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					boolean skipping;
					Iterator<TSource> e;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						e = source.iterator();
						skipping = true;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						// The predicate is applied only until it first returns false. That element
						// is yielded, and after it every element passes through untested.
						if (skipping) {
							while (e.hasNext()) {
								TSource v = e.next();
								if (!predicate.execute(v)) {
									skipping = false;
									super.setCurrent(v);
									return true;
								}
							}
							// If every element matched, the source is exhausted and the result is
							// empty.
							skipping = false;
							return false;
						}
						// After skipping ends, elements pass through one per advance.
						while (e.hasNext()) {
							TSource v = e.next();
							super.setCurrent(v);
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						skipping = false;
						e = null;
					}

				};
			}

		}.setup(source, predicate);
	}

	public static <TSource> Iterable<TSource> skipWhile(TypeInformation<TSource> type, final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(TypeInformation<TSource> type, final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) {
				this.source = source;
				this.predicate = func;
				this.type = type;
				return this;
			}

			private TypeInformation<TSource> type;
			private Iterable<TSource> source;
			private Func2<TSource, Integer, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					// The source is wrapped in an identity select, and the iterator works on that
					// wrapper.
					Iterable<TSource> wrappedSource = LinqMethods.select(source, (x) -> x);
					boolean skipping;
					Iterator<TSource> e;
					int index = 0;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						e = wrappedSource.iterator();
						skipping = true;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						if (skipping) {
							while (e.hasNext()) {
								TSource v = e.next();
								// The index counts only the elements tested while skipping. It
								// starts at 0 and stops growing once skipping ends.
								if (!predicate.execute(v, index++)) {
									skipping = false;
									super.setCurrent(v);
									return true;
								}
							}
							skipping = false;
							return false;
						}
						while (e.hasNext()) {
							TSource v = e.next();
							super.setCurrent(v);
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						skipping = false;
						e = null;
					}

				};
			}

		}.setup(type, source, func);
	}

	public static <TSource> Iterable<TSource> take(final Iterable<TSource> source, final int count) throws IllegalArgumentException {
		// The type argument is not used by take, so null is accepted.
		return take(null, source, count);
	}

	@SuppressWarnings("unused")
	public static <TSource> Iterable<TSource> take(final TypeInformation<TSource> type, final Iterable<TSource> source, final int count) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			private Iterable<TSource> setup(final Iterable<TSource> source, final int count) {
				this.source = source;
				this.count = count;
				return this;
			}

			private Iterable<TSource> source;
			private int count;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					int remaining;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
						remaining = count;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						// remaining is checked before hasNext, so once the limit is reached the
						// source is not advanced or queried again. This matters for sources that
						// are infinite or costly. A count of zero or less yields nothing.
						if (remaining-- > 0 && en.hasNext()) {
							super.setCurrent(en.next());
							return true;
						}
						// Reset so that later advances keep failing the remaining check.
						remaining = 0;
						return false;
					}

					@Override
					protected void dispose() {
						remaining = 0;
						en = null;
					}

				};
			}

		}.setup(source, count);
	}

	public static <TSource> Iterable<TSource> takeWhile(TypeInformation<TSource> type, final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) {
				this.source = source;
				this.predicate = predicate;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					boolean more;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
						more = true;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						if (more) {
							while (en.hasNext()) {
								TSource v = en.next();
								// The first element that fails the predicate is read from the
								// source but not yielded, and ends the sequence.
								if (!more || !predicate.execute(v)) {
									more = false;
									break;
								}
								super.setCurrent(v);
								return true;
							}
							// Once more is false, later advances return false without touching the
							// source again.
							more = false;
						}
						return false;
					}

					@Override
					protected void dispose() {
						more = false;
						en = null;
					}

				};
			}

		}.setup(source, predicate);
	}

	public static <TSource> Iterable<TSource> takeWhile(TypeInformation<TSource> type, final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) throws IllegalArgumentException {

		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(TypeInformation<TSource> type, final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) {
				this.type = type;
				this.source = source;
				this.predicate = func;
				return this;
			}

			private TypeInformation<TSource> type;
			private Iterable<TSource> source;
			private Func2<TSource, Integer, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					int index;
					boolean more;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// The source is wrapped in an identity select before iterating.
						Iterable<TSource> wrappedSource = LinqMethods.select(source, (x) -> x);
						en = wrappedSource.iterator();
						more = true;
						index = 0;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						if (more) {
							while (en.hasNext()) {
								TSource v = en.next();
								// The index is the element's position in the source, starting at
								// 0. It also advances for the element that fails and ends the
								// sequence.
								if (!more || !predicate.execute(v, index++)) {
									more = false;
									break;
								}
								super.setCurrent(v);
								return true;
							}
							more = false;
						}
						return false;
					}

					@Override
					protected void dispose() {
						more = false;
						en = null;
					}

				};
			}

		}.setup(type, source, func);
	}

	/**
	 * Filtering is lazy, and the predicate runs once for each element read.
	 */
	public static <TSource> Iterable<TSource> where(final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {
		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, Boolean> predicate) {
				this.source = source;
				this.predicate = predicate;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						while (en.hasNext()) {
							TSource item = en.next();
							if (predicate.execute(item)) {
								super.setCurrent(item);
								return true;
							}
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(source, predicate);
	}

	// / <summary> 
	// / Filters a sequence of values based on a predicate. Each element's index is used in the logic 
	// / of the predicate function. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains elements from the input 
	// / sequence that satisfy the condition. 
	// / </returns> 
	// / <param name="source">An <see cref="T:System.Collections.Generic.IEnumerable`1" /> to filter.</param> 
	// / <param name="predicate">A function to test each element for a condition; the second parameter of the 
	// / function represents the index of the source element.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> Iterable<TSource> where(final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) throws IllegalArgumentException {
		return new Iterable<TSource>() {

			@SuppressWarnings("unused")
			private Iterable<TSource> setup(final Iterable<TSource> source, final Func2<TSource, Integer, Boolean> func) {
				this.source = source;
				this.predicate = func;
				return this;
			}

			private Iterable<TSource> source;
			private Func2<TSource, Integer, Boolean> predicate;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					Iterator<TSource> en;
					int index;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						index = 0;
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						while (en.hasNext()) {
							TSource item = en.next();
							// The index counts every source element, including rejected ones. For
							// example, [a, b, c] with (x, i) -> i % 2 == 0 gives a, c.
							if (predicate.execute(item, index++)) {
								super.setCurrent(item);
								return true;
							}
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(source, func);
	}

	// / <summary> 
	// / Generates a sequence of integral numbers within a specified range. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains a range of sequential 
	// / integral numbers. 
	// / </returns> 
	// / <param name="start">The value of the first integer in the sequence.</param> 
	// / <param name="count">The number of sequential integers to generate.</param> 
	public static Iterable<Integer> range(final int start, final int count) {
		return new Iterable<Integer>() {

			private Iterable<Integer> setup(final int start, final int count) {
				this.start = start;
				this.count = count;
				return this;
			}

			private int start, count;

			@Override
			public Iterator<Integer> iterator() {
				return new IteratorBase<Integer>() {

					int index;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						index = 0;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						// After count elements the advance returns false. A negative count makes
						// the first advance find index 0 past count and throw
						// IllegalStateException.
						if (index >= count) {
							if (index != count)
								throw new IllegalStateException("Enumeration already finished.");
							return false;
						}
						// Values are start + index. For example, range(5, 3) yields 5, 6, 7.
						super.setCurrent(start + index);
						index++;

						return true;
					}

					@Override
					protected void dispose() {
					}

				};
			}

		}.setup(start, count);
	}

	// / <summary> 
	// / Generates a sequence that contains one repeated value. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains a repeated value. 
	// / </returns> 
	// / <param name="element">The value to be repeated.</param> 
	// / <param name="count">The number of times to repeat the value in the generated sequence.</param> 
	// / <typeparam name="TResult"> The type of the value to be repeated in the result sequence.</typeparam> 
	public static <TResult> Iterable<TResult> repeat(TypeInformation<TResult> type, final TResult element, final int count) {
		return new Iterable<TResult>() {

			private Iterable<TResult> setup(TypeInformation<TResult> type, final TResult element, final int count) {
				this.type = type;
				this.element = element;
				this.count = count;
				return this;
			}

			@SuppressWarnings("unused")
			private TypeInformation<TResult> type;
			private TResult element;
			private int count;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					int c;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						c = 0;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						// Same rule as range: a negative count throws on the first advance. The
						// same element reference is yielded each time.
						if (c >= count) {
							if (c != count)
								throw new IllegalStateException("Enumeration already finished.");
							return false;
						}
						super.setCurrent(element);
						c++;
						return true;
					}

					@Override
					protected void dispose() {
						c = 0;
					}

				};
			}

		}.setup(type, element, count);
	}

	public static <TSource, TKey> Iterable<IGrouping<TKey, TSource>> groupBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		return groupBy(sourceType, keyType, sourceType, source, keySelector, (x) -> x, null);
	}

	public static <TSource, TKey> Iterable<IGrouping<TKey, TSource>> groupBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, IEqualityComparator<TKey> comparer)
			throws IllegalArgumentException {
		return groupBy(sourceType, keyType, sourceType, source, keySelector, (x) -> x, comparer);
	}

	public static <TSource, TKey, TElement> Iterable<IGrouping<TKey, TElement>> groupBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, TypeInformation<TElement> type, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Func1_Lambda<TSource, TElement> elementSelector) throws IllegalArgumentException {
		return groupBy(sourceType, keyType, type, source, keySelector, elementSelector, null);
	}

	public static <TSource, TKey, TElement> Iterable<IGrouping<TKey, TElement>> groupBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, TypeInformation<TElement> type, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Func1_Lambda<TSource, TElement> elementSelector, IEqualityComparator<TKey> comparer) throws IllegalArgumentException {
		// Grouping is done by Lookup.create, and every groupBy overload ends up here.
		return Lookup.create(keyType, type, sourceType, source, keySelector, elementSelector, comparer);
	}

	public static <TOuter, TInner, TKey, TResult> Iterable<TResult> join(TypeInformation<TOuter> outerType, TypeInformation<TInner> innerType, TypeInformation<TKey> keyType, TypeInformation<TResult> resultType, Iterable<TOuter> outer, Iterable<TInner> inner,
			Func1_Lambda<TOuter, TKey> outerKeySelector, Func1_Lambda<TInner, TKey> innerKeySelector, Func2_Lambda<TOuter, TInner, TResult> resultSelector) throws IllegalArgumentException {
		if (outer == null) {
			throw new IllegalArgumentException("outer");
		}
		if (inner == null) {
			throw new IllegalArgumentException("inner");
		}
		if (outerKeySelector == null) {
			throw new IllegalArgumentException("outerKeySelector");
		}
		if (innerKeySelector == null) {
			throw new IllegalArgumentException("innerKeySelector");
		}
		if (resultSelector == null) {
			throw new IllegalArgumentException("resultSelector");
		}
		// The inner lookup is built when join is called, before the outer sequence is read, so
		// inner is walked exactly once and later changes to it are not seen.
		ILookup<TKey, TInner> lookup = toLookup(innerType, keyType, inner, innerKeySelector);
		RefParmHolder<ILookup<TKey, TInner>> lookupRef = new RefParmHolder<ILookup<TKey, TInner>>(lookup);
		// Each outer item is paired with every inner item under its key, in lookup order, through
		// the three-argument selectMany.
		return selectMany(outer, (outerItem) -> {
			return lookupRef.getVal().get(outerKeySelector.execute(outerItem));
		}, (outerItem, innerItem) -> {
			return resultSelector.execute(outerItem, innerItem);
		});

	}

	public static <TOuter, TInner, TKey, TResult> Iterable<TResult> groupJoin(TypeInformation<TOuter> outerType, TypeInformation<TInner> innerType, TypeInformation<TKey> keyType, TypeInformation<TResult> resultType, Iterable<TOuter> outer, Iterable<TInner> inner,
			Func1_Lambda<TOuter, TKey> outerKeySelector, Func1_Lambda<TInner, TKey> innerKeySelector, Func2_Lambda<TOuter, Iterable<TInner>, TResult> resultSelector) throws IllegalArgumentException {
		if (outer == null) {
			throw new IllegalArgumentException("outer");
		}
		if (inner == null) {
			throw new IllegalArgumentException("inner");
		}
		if (outerKeySelector == null) {
			throw new IllegalArgumentException("outerKeySelector");
		}
		if (innerKeySelector == null) {
			throw new IllegalArgumentException("innerKeySelector");
		}
		if (resultSelector == null) {
			throw new IllegalArgumentException("resultSelector");
		}
		ILookup<TKey, TInner> lookup = toLookup(innerType, keyType, inner, innerKeySelector);
		RefParmHolder<ILookup<TKey, TInner>> lookupRef = new RefParmHolder<ILookup<TKey, TInner>>(lookup);
		// Lazy over outer. Each outer item gets its group from the lookup built eagerly above.
		return select(outer, (outerItem) -> {
			return resultSelector.execute(outerItem, lookupRef.getVal().get(outerKeySelector.execute(outerItem)));
		});
	}
	
	public static <TSource> Iterable<TSource> reverse(final Iterable<TSource> source) throws IllegalArgumentException {
		return new Iterable<TSource>() {
			
			private Iterable<TSource> setup(final Iterable<TSource> source) {
				this.source = source;
				return this;
			}

			private Iterable<TSource> source;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					ArrayList<TSource> res;
					int current;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// The whole source is buffered on the first advance. Later changes to the
						// source do not affect an iterator already started.
						res = toList(source);
						current = res.size();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						// Walks the buffer from the end. For example, [1, 2, 3] gives 3, 2, 1.
						while (current-- > 0) {
							super.setCurrent(res.get(current));
							return true;
						}
						// Keeps current at 0 so repeated advances after the end stay false.
						current = 0;
						return false;
					}

					@Override
					protected void dispose() {
						current = 0;
						res = null;
					}

				};
			}

		}.setup(source);
	}

	public static <TSource> Iterable<TSource> defaultIfEmpty(TypeInformation<TSource> type, final Iterable<TSource> source) throws IllegalArgumentException {
		return defaultIfEmpty(type, source, ClassUtils.<TSource>getDefaultValue(type));
	}

	public static <TSource> Iterable<TSource> defaultIfEmpty(TypeInformation<TSource> type, final Iterable<TSource> source, final TSource defaultValue) throws IllegalArgumentException {
		return new Iterable<TSource>() {
			
			private Iterable<TSource> setup(TypeInformation<TSource> type, final Iterable<TSource> source, final TSource defaultValue) {
				this.source = source;
				this.type = type;
				this.defaultValue = defaultValue;
				return this;
			}

			private TypeInformation<TSource> type;
			private Iterable<TSource> source;
			private TSource defaultValue;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					Iterator<TSource> en;
					boolean first;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
						first = true;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						boolean hasNext;
						// The default is yielded only when the very first advance finds the source
						// empty. For example, an empty source gives [default] and [1, 2] gives [1,
						// 2].
						if (en.hasNext()) {
							super.setCurrent(en.next());
							hasNext = true;
						} else if (first) {
							super.setCurrent(defaultValue);
							hasNext = true;
						} else
							hasNext = false;

						// After the first advance, running out of elements ends the sequence
						// without a default.
						first = false;
						return hasNext;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(type, source, defaultValue);
	}

	public static <TSource> void forEach(TypeInformation<TSource> type, Iterable<TSource> source, Action1<TSource> action) {
		// There are no argument checks here: a null source or action throws NullPointerException.
		// The iterator is still disposed if action throws.
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				action.execute(en.next());
			}
		} finally {
			CollectionUtils.dispose(en);
		}
	}
	
	public static <TSource, TKey> IOrderedEnumerable<TSource> orderBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		return orderBy(sourceType, keyType, source, keySelector, null);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> orderBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector, Comparator<TKey> keyComparator)
			throws IllegalArgumentException {
		// The false flag means ascending. A null key comparator is passed on to OrderByEnumerable.
		return (new OrderByEnumerable<TSource, TKey>(sourceType, keyType, source, keySelector, keyComparator, false));
	}
	
	public static <TSource, TKey> IOrderedEnumerable<TSource> orderByDescending(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		return orderByDescending(sourceType, keyType, source, keySelector, null);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> orderByDescending(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, Iterable<TSource> source, Func1_Lambda<TSource, TKey> keySelector,
			Comparator<TKey> keyComparator) throws IllegalArgumentException {
		// The true flag marks a descending sort.
		return new OrderByEnumerable<TSource, TKey>(sourceType, keyType, source, keySelector, keyComparator, true);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> thenBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, IOrderedEnumerable<TSource> enumerable, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		return thenBy(sourceType, keyType, enumerable, keySelector, null);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> thenBy(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, IOrderedEnumerable<TSource> enumerable, Func1_Lambda<TSource, TKey> keySelector, Comparator<TKey> comparer)
			throws IllegalArgumentException {
		// Secondary keys are added by the existing ordered enumerable, and false means ascending.
		return enumerable.createOrderedEnumerable(keyType, keySelector, comparer, false);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> thenByDescending(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, IOrderedEnumerable<TSource> enumerable, Func1_Lambda<TSource, TKey> keySelector) throws IllegalArgumentException {
		return thenByDescending(sourceType, keyType, enumerable, keySelector, null);
	}

	public static <TSource, TKey> IOrderedEnumerable<TSource> thenByDescending(TypeInformation<TSource> sourceType, TypeInformation<TKey> keyType, IOrderedEnumerable<TSource> enumerable, Func1_Lambda<TSource, TKey> keySelector, Comparator<TKey> comparer)
			throws IllegalArgumentException {
		// The true flag sorts this key in descending order.
		return enumerable.createOrderedEnumerable(keyType, keySelector, comparer, true);
	}

	public static <TSource, TResult> Iterable<TResult> select(final Iterable<TSource> source, final Func1_Lambda<TSource, TResult> selector) throws IllegalArgumentException {
		return new Iterable<TResult>() {

			private Iterable<TResult> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, TResult> selector) {
				this.source = source;
				this.selector = selector;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, TResult> selector;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						if (en.hasNext()) {
							// The selector runs once per advance, so side effects happen only as
							// elements are read.
							super.setCurrent(selector.execute(en.next()));
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(source, selector);
	}

	public static <TSource, TResult> Iterable<TResult> select(final Iterable<TSource> source, final Func2_Lambda<TSource, Integer, TResult> selector) throws IllegalArgumentException {

		return new Iterable<TResult>() {

			private Iterable<TResult> setup(final Iterable<TSource> source, final Func2_Lambda<TSource, Integer, TResult> selector) {
				this.source = source;
				this.selector = selector;
				return this;
			}

			private Iterable<TSource> source;
			private Func2_Lambda<TSource, Integer, TResult> selector;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					int index;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						index = 0;
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						if (en.hasNext()) {
							// The index is the zero-based position in the source, passed alongside
							// each element.
							super.setCurrent(selector.execute(en.next(), index++));
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						en = null;
					}

				};
			}

		}.setup(source, selector);
	}

	public static <TSource, TResult> Iterable<TResult> selectMany(final Iterable<TSource> source, final Func1_Lambda<TSource, Iterable<TResult>> collectionSelector) throws IllegalArgumentException {
		return new Iterable<TResult>() {
			private Iterable<TResult> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, Iterable<TResult>> collectionSelector) {
				this.source = source;
				this.collectionSelector = collectionSelector;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, Iterable<TResult>> collectionSelector;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					Iterator<TResult> subEnumerator;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						subEnumerator = null;
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						// Loops past empty or null inner collections until an element is found or
						// the outer source runs out.
						while (true) {
							if (subEnumerator == null) {
								if (en.hasNext()) {
									TSource val = en.next();
									Iterable<TResult> subCollection = collectionSelector.execute(val);
									if (subCollection != null)
										subEnumerator = subCollection.iterator();
								} else
									return false;
							}
							if (subEnumerator != null && subEnumerator.hasNext()) {
								super.setCurrent(subEnumerator.next());
								return true;
							}
							// Clearing the inner iterator makes the next pass take the next outer
							// element.
							subEnumerator = null;
						}
					}

					@Override
					protected void dispose() {
						subEnumerator = null;
						en = null;
					}

				};
			}

		}.setup(source, collectionSelector);
	}

	@SuppressWarnings("unused")
	public static <TSource, TResult> Iterable<TResult> selectMany(final Iterable<TSource> source, final Func2_Lambda<TSource, Integer, Iterable<TResult>> collectionSelector) throws IllegalArgumentException { 		

		return new Iterable<TResult>() {
			
			private Iterable<TResult> setup(final Iterable<TSource> source, final Func2_Lambda<TSource, Integer, Iterable<TResult>> collectionSelector) {
				this.source = source;
				this.collectionSelector = collectionSelector;
				return this;
			}

			private Iterable<TSource> source;
			private Func2_Lambda<TSource, Integer, Iterable<TResult>> collectionSelector;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {

					int index;

					Iterator<TResult> subEnumerator;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						subEnumerator = null;
						en = source.iterator();
						index = 0;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						while (true) {
							if (subEnumerator == null) {
								if (en.hasNext()) {
									TSource val = en.next();
									// The index counts outer elements only, not the items they
									// expand to.
									Iterable<TResult> subCollection = collectionSelector.execute(val, index++);
									if (subCollection != null)
										subEnumerator = subCollection.iterator();
								} else
									return false;
							}
							if (subEnumerator != null && subEnumerator.hasNext()) {
								super.setCurrent(subEnumerator.next());
								return true;
							}
							subEnumerator = null;
						}
					}

					@Override
					protected void dispose() {
						subEnumerator = null;
						en = null;
					}

				};
			}

		}.setup(source, collectionSelector);
	}

	// / <summary> 
	// / Projects each element of a sequence to an <see cref="T:System.Collections.Generic.IEnumerable`1" /> 
	// / and invokes a result selector function on each element therein. The resulting values from each 
	// / intermediate sequence are combined into a single, one-dimensional sequence and returned. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose elements are the result of 
	// / invoking the one-to-many transform function <paramref name="collectionSelector" /> on each 
	// / element of <paramref name="source" /> and then mapping each of those sequence elements and 
	// / their corresponding source element to a result element.</returns> 
	// / <param name="source">A sequence of values to project.</param> 
	// / <param name="collectionSelector"> 
	// / A transform function to apply to each source element.</param> 
	// / <param name="resultSelector"> 
	// / A transform function to apply to each element of the intermediate sequence.</param> 
	// / <typeparam name="TSource"> 
	// / The type of the elements of <paramref name="source" />.</typeparam> 
	// / <typeparam name="TCollection"> 
	// / The type of the intermediate elements collected by 
	// / <paramref name="collectionSelector" />.</typeparam> 
	// / <typeparam name="TResult"> 
	// / The type of the elements of the resulting sequence.</typeparam> 
	public static <TSource, TCollection, TResult> Iterable<TResult> selectMany(final Iterable<TSource> source, final Func1_Lambda<TSource, Iterable<TCollection>> collectionSelector, final Func2_Lambda<TSource, TCollection, TResult> resultSelector)
			throws IllegalArgumentException {
		return new Iterable<TResult>() {
			
			private Iterable<TResult> setup(final Iterable<TSource> source, final Func1_Lambda<TSource, Iterable<TCollection>> collectionSelector, final Func2_Lambda<TSource, TCollection, TResult> resultSelector) {
				this.source = source;
				this.collectionSelector = collectionSelector;
				this.resultSelector = resultSelector;
				return this;
			}

			private Iterable<TSource> source;
			private Func1_Lambda<TSource, Iterable<TCollection>> collectionSelector;
			private Func2_Lambda<TSource, TCollection, TResult> resultSelector;

			@Override
			public Iterator<TResult> iterator() {
				return new IteratorBase<TResult>() {
					
					// The current outer element is kept in a field so every inner item can be
					// paired with the element that produced it.
					TSource sourceElement;
					Iterator<TCollection> subEnumerator;
					Iterator<TSource> en;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						subEnumerator = null;
						en = source.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						while (true) {
							if (subEnumerator == null) {
								if (en.hasNext()) {
									sourceElement = en.next();
									Iterable<TCollection> subCollection = collectionSelector.execute(sourceElement);
									if (subCollection != null)
										subEnumerator = subCollection.iterator();
								} else
									return false;
							}
							if (subEnumerator != null && subEnumerator.hasNext()) {
								// resultSelector receives the owning outer element and each inner
								// item. For example, outer a producing [1, 2] gives (a, 1) then
								// (a, 2).
								super.setCurrent(resultSelector.execute(sourceElement, subEnumerator.next()));
								return true;
							}
							subEnumerator = null;
						}
					}

					@Override
					protected void dispose() {
						subEnumerator = null;
						en = null;
					}

				};
			}

		}.setup(source, collectionSelector, resultSelector);
	}

	// / <summary> 
	// / Determines whether a sequence contains a specified element by using the default equality 
	// / comparer. 
	// / </summary> 
	// / <returns> 
	// / true if the source sequence contains an element that has the specified value; otherwise, 
	// / false. 
	// / </returns> 
	// / <param name="source">A sequence in which to locate a value.</param> 
	// / <param name="value">The value to locate in the sequence.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> boolean contains(TypeInformation<TSource> type, Iterable<TSource> source, TSource value) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		// Collections answer through their own contains, which uses element equals rather than a
		// comparer.
		Collection<TSource> collection = ClassUtils.safeCast(source, TypeInformation.get(Collection.class, type));
		if (collection != null) {
			return collection.contains(value);
		}
		return contains(type, source, value, (IEqualityComparator<TSource>) null);
	}

	// / <summary> 
	// / Determines whether a sequence contains a specified element by using a specified 
	// / <see cref="T:System.Collections.Generic.IEqualityComparer`1" />. 
	// / </summary> 
	// / <returns> 
	// / true if the source sequence contains an element that has the specified value; otherwise, 
	// / false. 
	// / </returns> 
	// / <param name="source">A sequence in which to locate a value.</param> 
	// / <param name="value">The value to locate in the sequence.</param> 
	// / <param name="comparer"> 
	// / An equality comparer to compare values.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> boolean contains(TypeInformation<TSource> type, Iterable<TSource> source, TSource value, IEqualityComparator<TSource> comparer) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (comparer == null) {
			// A null comparer falls back to the type's default equality comparer.
			comparer = EqualityComparator.getDefault(type);
		}
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				// Stops at the first equal element; the finally block still disposes the iterator.
				if (comparer.equals(en.next(), value)) {
					return true;
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return false;
	}

	// / <summary> 
	// / Determines whether a sequence contains any elements.
	// / </summary> 
	// / <returns> 
	// / true if the source sequence contains any elements; otherwise, false. 
	// / </returns> 
	// / <param name="source">The sequence to check for emptiness.</param> 
	// / <typeparam name="TSource"> The type of the elements in <paramref name="source" />.</typeparam> 
	public static <TSource> boolean any(Iterable<TSource> source) throws IllegalArgumentException {
		// Only the first element is read; the sequence is not walked in full.
		return any(source, (x) -> true);
	}

	// / <summary> 
	// / Determines whether any element of a sequence satisfies a condition. 
	// / </summary> 
	// / <returns> 
	// / true if any elements in the source sequence pass the test in the specified predicate; 
	// / otherwise, false. 
	// / </returns> 
	// / <param name="source">An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose elements to apply the predicate to.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> boolean any(Iterable<TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		Iterator<TSource> en = source.iterator();
		try {
			while (en.hasNext())
				if (predicate.execute(en.next())) {
					return true;
				}
		} finally {
			CollectionUtils.dispose(en);
		}
		return false;
	}

	// / <summary> 
	// / Determines whether all elements of a sequence satisfy a condition. 
	// / </summary> 
	// / <returns> 
	// / true if every element of the source sequence passes the test in the specified predicate, or 
	// / if the sequence is empty; otherwise, false. 
	// / </returns> 
	// / <param name="source">An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains the elements to apply the predicate to.</param> 
	// / <param name="predicate">A function to test each element for a condition.</param> 
	// / <typeparam name="TSource"> The type of the elements of <paramref name="source" />.</typeparam> 
	public static <TSource> boolean all(Iterable<? extends TSource> source, Func1_Lambda<TSource, Boolean> predicate) throws IllegalArgumentException {
		if (source == null) {
			throw new IllegalArgumentException("source");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate");
		}
		Iterator<? extends TSource> en = source.iterator();
		try {
			while (en.hasNext()) {
				// An empty source returns true. The first failing element stops the scan.
				if (!predicate.execute(en.next())) {
					return false;
				}
			}
		} finally {
			CollectionUtils.dispose(en);
		}
		return true;
	}

	// / <summary> 
	// / Determines whether two sequences are equal by comparing the elements by using the default 
	// / equality comparer for their type. 
	// / </summary> 
	// / <returns> 
	// / true if the two source sequences are of equal length and their corresponding elements are 
	// / equal according to the default equality comparer for their type; otherwise, false. 
	// / </returns> 
	// / <param name="first">An <see cref="T:System.Collections.Generic.IEnumerable`1" /> to compare to <paramref name="second" />.</param> 
	// / <param name="second">An <see cref="T:System.Collections.Generic.IEnumerable`1" /> to compare to the first sequence.</param> 
	// / <typeparam name="TSource"> The type of the elements of the input sequences.</typeparam> 
	public static <TSource> boolean sequenceEqual(Iterable<TSource> first, Iterable<TSource> second) throws IllegalArgumentException {
		if (first == null) {
			throw new IllegalArgumentException("first");
		}
		if (second == null) {
			throw new IllegalArgumentException("second");
		}
		Enumerator<TSource> en2 = CollectionUtils.asEnumerator(second.iterator());
		try {
			Iterator<TSource> en1 = first.iterator();
			try {
				while (en1.hasNext()) {
					TSource item1 = en1.next();
					// If second runs out while first still has elements, the lengths differ and
					// the answer is false.
					if (!en2.moveNext()) {
						return false;
					}
					// Elements are compared pairwise by position.
					if (!ClassUtils.<TSource>safeEquals(en2.getCurrent(), item1)) {
						return false;
					}
				}
			} finally {
				CollectionUtils.dispose(en1);
			}
			// If second still has an element after first is exhausted, second is longer, so the
			// answer is false.
			if (en2.moveNext()) {
				return false;
			}
		} finally {
			// en2 is disposed on every return path, including the early returns inside the loop.
			if (en2 != null) {
				en2.dispose();
			}
		}
		return true;
	}

	// / <summary> 
	// / Concatenates two sequences. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains the concatenated 
	// / elements of the two input sequences. 
	// / </returns> 
	// / <param name="first">The first sequence to concatenate. </param> 
	// / <param name="second">The sequence to concatenate to the first sequence. </param> 
	// / <typeparam name="TSource"> The type of the elements of the input sequences. </typeparam> 
	public static <TSource> Iterable<TSource> concat(Iterable<TSource> first, Iterable<? extends TSource> second) throws IllegalArgumentException {
		return new Iterable<TSource>() {

			private Iterable<TSource> setup(Iterable<TSource> first, Iterable<? extends TSource> second) {
				this.first = first;
				this.second = second;
				return this;
			}

			private Iterable<TSource> first;
			private Iterable<? extends TSource> second;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					int current;
					Iterator<? extends TSource> enumerator;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// Iteration states: 1 means first has not been opened, 2 means reading
						// first, 3 means reading second, and 0 or any other value means finished.
						current = 1;
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						while (true)
							switch (current) {
							// Opens first and falls through to read from it in the same call.
							case 1: {
								enumerator = first.iterator();
								current = 2;

								// fall through
							}
							case 2: {
								if (enumerator.hasNext()) {
									super.setCurrent(enumerator.next());
									return true;
								}
								// second.iterator() is only called once first is exhausted, so a
								// concatenation stopped early never opens second.
								enumerator = second.iterator();
								current = 3;

								// fall through
							}
							case 3: {

								if (enumerator.hasNext()) {
									super.setCurrent(enumerator.next());
									return true;
								}
							}
							// Reached by falling out of state 3 once second is exhausted, and on
							// every later advance.
							default: {
								return false;
							}
							}
					}

					@Override
					protected void dispose() {
						// Only the iterator of first is disposed here, when disposal happens in
						// state 2.
						final int state = current;
						current = 0;
						if (state == 2) {
							CollectionUtils.dispose(enumerator);
							enumerator = null;
						}
					}
				};
			}

		}.setup(first, second);
	}

	// / <summary>
	// / Produces the set union of two sequences by using the default equality comparer. 
	// / </summary> 
	// / <returns> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains the elements from both 
	// / input sequences, excluding duplicates.
	// / </returns> 
	// / <param name="first"> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose distinct elements form the 
	// / first set for the union.</param> 
	// / <param name="second"> 
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose distinct elements form the second 
	// / set for the union.</param> 
	// / <typeparam name="TSource">The type of the elements of the input sequences.</typeparam> 
	public static <TSource> Iterable<TSource> union(Iterable<TSource> first, Iterable<TSource> second) throws IllegalArgumentException {
		// Elements of first come before elements of second, and the first occurrence of any value
		// wins. For example, [1, 2] and [2, 3] give 1, 2, 3.
		return distinct(concat(first, second));
	}

	// / <summary>
	// / Produces the set intersection of two sequences by using the default equality comparer to compare
	// / values.
	// / </summary>
	// / <returns>
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> that contains the elements that
	// / form the
	// / set intersection of two sequences.
	// / </returns>
	// / <param name="first">
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose distinct elements that also
	// / appear in <paramref name="second" /> will be returned.
	// / </param>
	// / <param name="second">
	// / An <see cref="T:System.Collections.Generic.IEnumerable`1" /> whose distinct elements that also
	// / appear in the first sequence will be returned.
	// / </param>
	// / <typeparam name="TSource">
	// / The type of the elements of the input sequences.
	// / </typeparam>
	public static <TSource> Iterable<TSource> intersect(Iterable<TSource> first, Iterable<TSource> second) throws IllegalArgumentException {
		return new Iterable<TSource>() {

			private Iterable<TSource> setup(Iterable<TSource> first, Iterable<TSource> second) {
				this.first = first;
				this.second = second;
				return this;
			}

			private Iterable<TSource> first;
			private Iterable<TSource> second;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					Iterator<TSource> enumerator;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// Uses a plain HashMap, so equality is equals and hashCode with no
						// comparer. second is read in full on the first advance.
						HashMap<TSource, Object> set = new HashMap<TSource, Object>();
						Iterator<TSource> en = second.iterator();
						try {
							while (en.hasNext()) {
								set.put(en.next(), null);
							}
						} finally {
							CollectionUtils.dispose(en);
						}
						ArrayList<TSource> list = new ArrayList<TSource>();
						en = first.iterator();
						try {
							while (en.hasNext()) {
								TSource item = en.next();
								if (set.containsKey(item)) {
									list.add(item);
									// Removing a matched value makes each common value appear only
									// once, at its first position in first. For example, first [1,
									// 2, 2, 3] and second [2, 3, 4] give 2, 3.
									set.remove(item);
								}
							}
						} finally {
							CollectionUtils.dispose(en);
						}
						// The result is fully computed before the first element is returned.
						enumerator = list.iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {

							firstExecution = false;
							initialize();
						}
						if (enumerator.hasNext()) {
							super.setCurrent(enumerator.next());
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						enumerator = null;
					}

				};
			}

		}.setup(first, second);
	}

	public static <TSource> Iterable<TSource> except(Iterable<TSource> first, Iterable<TSource> second) throws IllegalArgumentException {
		return new Iterable<TSource>() {

			private Iterable<TSource> setup(Iterable<TSource> first, Iterable<TSource> second) {
				this.first = first;
				this.second = second;
				return this;
			}

			private Iterable<TSource> first;
			private Iterable<TSource> second;

			@Override
			public Iterator<TSource> iterator() {
				return new IteratorBase<TSource>() {

					Iterator<TSource> enumerator;

					private boolean firstExecution = true;

					@Override
					protected void initialize() {
						// Duplicates in first collapse into one key, and equality is equals and
						// hashCode.
						HashMap<TSource, Object> set = new HashMap<TSource, Object>();
						Iterator<TSource> en = first.iterator();
						try {
							while (en.hasNext()) {
								set.put(en.next(), null);
							}
						} finally {
							CollectionUtils.dispose(en);
						}
						en = second.iterator();
						try {
							while (en.hasNext()) {
								TSource item = en.next();
								if (set.containsKey(item)) {
									set.remove(item);
								}
							}
						} finally {
							CollectionUtils.dispose(en);
						}
						// Output order is the HashMap's key order, not the order of first. For
						// example, first [3, 1, 3] and second [1] give just 3.
						enumerator = set.keySet().iterator();
					}

					@Override
					protected boolean tryAdvance() {
						if (firstExecution) {
							firstExecution = false;
							initialize();
						}
						if (enumerator.hasNext()) {
							super.setCurrent(enumerator.next());
							return true;
						}
						return false;
					}

					@Override
					protected void dispose() {
						enumerator = null;
					}

				};
			}

		}.setup(first, second);
	}

}

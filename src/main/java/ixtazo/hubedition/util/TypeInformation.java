package ixtazo.hubedition.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runtime description of a type: its class, its generic type arguments and whether it is the
 * nullable form of a value type. The constants are handed back by get and getNullableType for
 * their types, so they can be compared by identity.
 */
public class TypeInformation<T> implements Serializable {

	private static final long serialVersionUID = -4417468420911203113L;

	private static final TypeInformation<?>[] NoTypeArguments = new TypeInformation<?>[0];

	/** Constants by class, for get; the primitive class and its wrapper map to the same one. */
	private static final Map<Class<?>, TypeInformation<?>> constants = new HashMap<Class<?>, TypeInformation<?>>();

	/** Nullable constants by wrapper class, for getNullableType. */
	private static final Map<Class<?>, TypeInformation<?>> nullableConstants = new HashMap<Class<?>, TypeInformation<?>>();

	public static final TypeInformation<java.lang.Integer> Integer = constant(int.class, java.lang.Integer.class);
	public static final TypeInformation<java.lang.Long> Long = constant(long.class, java.lang.Long.class);
	public static final TypeInformation<java.lang.Short> Short = constant(short.class, java.lang.Short.class);
	public static final TypeInformation<java.lang.Byte> Byte = constant(byte.class, java.lang.Byte.class);
	public static final TypeInformation<java.lang.Boolean> Boolean = constant(boolean.class, java.lang.Boolean.class);
	public static final TypeInformation<java.lang.Character> Character = constant(char.class, java.lang.Character.class);
	public static final TypeInformation<java.lang.Double> Double = constant(double.class, java.lang.Double.class);
	public static final TypeInformation<java.lang.Float> Float = constant(float.class, java.lang.Float.class);
	public static final TypeInformation<java.math.BigDecimal> BigDecimal = constant(java.math.BigDecimal.class, java.math.BigDecimal.class);
	public static final TypeInformation<java.lang.String> String = constant(java.lang.String.class, java.lang.String.class);
	public static final TypeInformation<java.lang.Object> Object = constant(java.lang.Object.class, java.lang.Object.class);

	public static final TypeInformation<java.lang.Integer> NullableInteger = nullableConstant(java.lang.Integer.class);
	public static final TypeInformation<java.lang.Long> NullableLong = nullableConstant(java.lang.Long.class);
	public static final TypeInformation<java.lang.Double> NullableDouble = nullableConstant(java.lang.Double.class);
	public static final TypeInformation<java.lang.Float> NullableFloat = nullableConstant(java.lang.Float.class);
	public static final TypeInformation<java.lang.Boolean> NullableBoolean = nullableConstant(java.lang.Boolean.class);

	/** The class as given; a primitive class for the non-nullable constants of value types. */
	private final Class<?> type;
	private final TypeInformation<?>[] typeArguments;
	private final boolean nullable;

	public TypeInformation(Class<?> type) {
		this(type, NoTypeArguments, false);
	}

	private TypeInformation(Class<?> type, TypeInformation<?>[] typeArguments, boolean nullable) {
		this.type = type;
		this.typeArguments = typeArguments;
		this.nullable = nullable;
	}

	private static <T> TypeInformation<T> constant(Class<?> type, Class<T> boxedType) {
		TypeInformation<T> typeInfo = new TypeInformation<T>(type);
		constants.put(type, typeInfo);
		constants.put(boxedType, typeInfo);
		return typeInfo;
	}

	private static <T> TypeInformation<T> nullableConstant(Class<T> boxedType) {
		TypeInformation<T> typeInfo = new TypeInformation<T>(boxedType, NoTypeArguments, true);
		nullableConstants.put(boxedType, typeInfo);
		return typeInfo;
	}

	/**
	 * An empty typeArgs array means the type is not generic. The class is a lower bound of T, so
	 * a raw class such as List.class can describe List&lt;String&gt;.
	 */
	@SuppressWarnings("unchecked")
	public static <T> TypeInformation<T> get(Class<? super T> c, TypeInformation<?>... typeArgs) {
		if (typeArgs == null || typeArgs.length == 0) {
			TypeInformation<?> constant = constants.get(c);
			if (constant != null) {
				return (TypeInformation<T>) constant;
			}
			return new TypeInformation<T>(c);
		}
		return new TypeInformation<T>(c, typeArgs.clone(), false);
	}

	/**
	 * The nullable form of a type: the Nullable constant for a primitive or its wrapper, else the
	 * same class marked nullable.
	 */
	@SuppressWarnings("unchecked")
	public static <T> TypeInformation<T> getNullableType(Class<T> c) {
		TypeInformation<?> constant = nullableConstants.get(ClassUtils.getBoxedClass(c));
		if (constant != null) {
			return (TypeInformation<T>) constant;
		}
		return new TypeInformation<T>(ClassUtils.getBoxedClass(c), NoTypeArguments, true);
	}

	@SuppressWarnings("unchecked")
	public static <T> TypeInformation<T> getNullableType(TypeInformation<T> typeInfo) {
		if (typeInfo.nullable) {
			return typeInfo;
		}
		if (typeInfo.isGeneric()) {
			return new TypeInformation<T>(typeInfo.type, typeInfo.typeArguments, true);
		}
		return getNullableType((Class<T>) typeInfo.getTypeClass(false));
	}

	/**
	 * With unboxed true (the default), a non-nullable value type gives its primitive class, as
	 * ClassUtils.areSameClass expects; with false it gives the class its instances have.
	 */
	@SuppressWarnings("unchecked")
	public <C> Class<C> getTypeClass(boolean unboxed) {
		return (Class<C>) (unboxed ? type : ClassUtils.getBoxedClass(type));
	}

	public <C> Class<C> getTypeClass() {
		return getTypeClass(true);
	}

	public boolean isInstance(Object obj) {
		return getTypeClass(false).isInstance(obj);
	}

	@SuppressWarnings("unchecked")
	public T cast(Object obj) {
		return (T) getTypeClass(false).cast(obj);
	}

	public boolean isGeneric() {
		return typeArguments.length > 0;
	}

	public boolean isArrayType() {
		return type.isArray();
	}

	public boolean isNullableType() {
		return nullable;
	}

	public TypeArguments getTypeArguments() {
		return new TypeArguments(typeArguments);
	}

	/**
	 * Creates an instance through the class's no-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	public T newInstance() {
		try {
			return (T) getTypeClass(false).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return WrappedException.<T> wrapExceptionIfNeeded(e);
		}
	}

	@SuppressWarnings("unchecked")
	public T[] newArray(int length) {
		return (T[]) Array.newInstance(getTypeClass(false), length);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;
		TypeInformation<?> that = (TypeInformation<?>) obj;
		return type == that.type && nullable == that.nullable && Arrays.equals(typeArguments, that.typeArguments);
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + Arrays.hashCode(typeArguments)) * 31 + (nullable ? 1 : 0);
	}

}

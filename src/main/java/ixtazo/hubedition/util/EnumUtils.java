/*
 * Helpers for enums: they build lookup maps and name arrays from value arrays, combine EnumSets,
 * fold an EnumSet into an int, and call static methods of an enum type (values, names, valueOf,
 * isDefined, getDefaultValue) by reflection through a TypeInformation or Class. Every reflective
 * call catches any exception and returns whatever WrappedException.wrapExceptionIfNeeded returns
 * in place of a value. Lookups by int value go through tryGetEnumValueFromIntValue, a linear scan,
 * and the throwing getEnumValueFromIntValue variants build on it.
 */
package ixtazo.hubedition.util;

import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class EnumUtils
{
    /**
     * When two values share an int value, the first in array order is kept because containsKey
     * skips later ones; e.g. A=1, B=1 maps 1 to A.
     */
    public static <T extends IEnum> Map<Integer, T> getIntToEnumValueMap(T[] values)
    {
        Map<Integer, T> map = new HashMap<Integer, T>();
        for (T e : values)
        {
            int intValue = e.getIntValue();
            if (!map.containsKey(intValue))
                map.put(intValue, e);
        }
        return map;
    }

    /**
     * Keys come from toString, not name(), so an overridden toString changes the keys; with
     * ignoreCase they are lower-cased, so callers must lower-case their lookup text too. As in the
     * int map, the first enumerator for a key wins.
     */
    public static <T extends Enum<?>> Map<String, T> getNameToEnumValueMap(T[] values, boolean ignoreCase)
    {
        Map<String, T> map = new HashMap<String, T>();
        for (T enumerator : values)
        {
            String key = ignoreCase ? enumerator.toString().toLowerCase() : enumerator.toString();
            if (!map.containsKey(key))
                map.put(key, enumerator);
        }
        return map;
    }

    public static <T extends Enum<?>> String[] getNames(T[] values)
    {
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            names[i] = values[i].toString();
        }
        return names;
    }

    /**THE FOLLOWING FUNCTIONS DEAL WITH ENUMERATES***/
    static public <T extends Enum<T>> EnumSet<T> or(EnumSet<T> a,EnumSet<T> b)
    {
        // Working on a copy leaves both a and b unchanged; the EnumSet overload of copyOf also
        // accepts an empty set.
        EnumSet<T> result = EnumSet.copyOf(a);
        result.addAll(b);
        return result;
    }

    /**
     * Intersection on a copy, so neither argument is modified.
     */
    static public <T extends Enum<T>> EnumSet<T> and(EnumSet<T> a,EnumSet<T> b)
    {
        EnumSet<T> result = EnumSet.copyOf(a);
        result.retainAll(b);
        return result;
    }

    /**
     * ORs the int values, which gives a usable bit mask only when each constant's value is its own
     * bit; e.g. values 1 and 4 give 5, and an empty set gives 0.
     */
    static public <T extends Enum<T> & IEnum> int getIntValue(EnumSet<T> enumSet)
    {
        int result = 0;
        for (T i : enumSet)
        {
            result |= i.getIntValue();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] getValues(TypeInformation<T> enumType)
    {
        try
        {
            // getMethod sees only public methods; the static method is invoked with a null
            // receiver.
            Method method = enumType.getTypeClass().getMethod("values");
            method.setAccessible(true);
            return (T[])method.invoke(null);
        }
        catch (Exception ex)
        {
            return WrappedException.<T[] > wrapExceptionIfNeeded(ex);
        }
    }

    public static String[] getNames(TypeInformation<?> enumType)
    {
        try
        {
            // Standard enums have no names() method, so this works only for types that declare a
            // public static names(); otherwise NoSuchMethodException goes to the wrapper.
            Method method = enumType.getTypeClass().getMethod("names");
            method.setAccessible(true);
            return (String[])method.invoke(null);
        }
        catch (Exception ex)
        {
            return WrappedException.wrapExceptionIfNeeded(ex);
        }
    }

    public static <T> T[] getValues(Class<T> enumClass)
    {
        // A non-enum class is rejected here because getEnumConstants would return null for it.
        if (!enumClass.isEnum())
            throw new RuntimeException("Class " + enumClass.toString() + " is not an enum class.");

        return enumClass.getEnumConstants();
    }

    public static String[] getNames(Class<?> enumClass)
    {
        // Names come from each constant's toString, in the order getEnumConstants returns them.
        Object[] values = getValues(enumClass);
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            names[i] = values[i].toString();
        }
        return names;
    }

    public static <T> T parse(TypeInformation<T> enumType, String textValue)
    {
        try
        {
            // valueOf(String) matches the constant name exactly; an unknown name throws inside the
            // call, arrives as InvocationTargetException, and is passed to the wrapper.
            Method method = enumType.getTypeClass().getMethod("valueOf", String.class);
            method.setAccessible(true);
            return enumType.cast(method.invoke(null, textValue));
        }
        catch (Exception ex)
        {
            return WrappedException.<T> wrapExceptionIfNeeded(ex);
        }
    }

    public static <T> T parse(TypeInformation<T> enumType, String textValue, boolean ignoreCase)
    {
        try
        {
            // Needs a static valueOf(String, boolean) declared on the type, which standard enums
            // lack.
            Method method = enumType.getTypeClass().getMethod("valueOf", String.class, boolean.class);
            method.setAccessible(true);
            return enumType.cast(method.invoke(null, textValue, ignoreCase));
        }
        catch (Exception ex)
        {
            return WrappedException.<T> wrapExceptionIfNeeded(ex);
        }
    }

    public static <T> boolean isDefined(TypeInformation<T> enumType, Object value)
    {
        try
        {
            Method method = null;
            // The overload is chosen by the runtime type of value: an Integer selects
            // isDefined(int), anything else, including null or a Long, selects isDefined(String).
            if (value instanceof Integer)
            {
                method = enumType.getTypeClass().getMethod("isDefined", int.class);
            }
            else
            {
                method = enumType.getTypeClass().getMethod("isDefined", String.class);
            }

            method.setAccessible(true);
            return (Boolean)method.invoke(null, value);
        }
        catch (Exception ex)
        {
            return WrappedException.wrapExceptionIfNeeded(ex);
        }
    }

    public static String toString(EnumSet<?> val)
    {
        return StringUtils.join(val, ", ");
    }

    /**
     * Linear scan; the first match in array order is stored and true returned, and retValue is
     * left untouched when nothing matches.
     */
    public static <T extends IEnum> boolean tryGetEnumValueFromIntValue(T[] values, int intValue, RefParmHolder<? super T> retValue)
    {
        for (T enumValue : values)
        {
            if (intValue == enumValue.getIntValue())
            {
                retValue.setVal(enumValue);
                return true;
            }
        }
        return false;
    }

    public static <T extends IEnum> boolean tryGetEnumValueFromIntValue(Class<T> enumClass, int intValue, RefParmHolder<? super T> retValue)
    {
        return tryGetEnumValueFromIntValue(getValues(enumClass), intValue, retValue);
    }

    public static <T extends IEnum> boolean tryGetEnumValueFromIntValue(TypeInformation<T> enumClass, int intValue, RefParmHolder<? super T> retValue)
    {
        return tryGetEnumValueFromIntValue(getValues(enumClass), intValue, retValue);
    }

    public static <T extends IEnum> T getEnumValueFromIntValue(Class<T> enumType, int intValue)
    {
        RefParmHolder<T> h = new RefParmHolder<T>();
        if (tryGetEnumValueFromIntValue(enumType, intValue, h))
        {
            return h.getVal();
        }
        else
        {
            // The message names the enum type and the int that had no constant.
            throw new IllegalStateException(String.format("The enum %s does not contain the value %d.", enumType.getName(), intValue));
        }
    }

    public static <T extends IEnum> T getEnumValueFromIntValue(TypeInformation<T> enumType, int intValue)
    {
        return getEnumValueFromIntValue(enumType.getTypeClass(), intValue);
    }

    public static <T extends IEnum> T getDefault(Class<T> enumType)
    {
        try
        {
            // getDefaultValue must be a public static method of the enum type, called with no
            // arguments.
            Method method = enumType.getMethod("getDefaultValue");
            method.setAccessible(true);
            return enumType.cast(method.invoke(null));
        }
        catch (Exception ex)
        {
            return WrappedException.<T> wrapExceptionIfNeeded(ex);
        }
    }

    public static <T extends IEnum> T getDefault(TypeInformation<T> enumType)
    {
        return getDefault(enumType.<T> getTypeClass());
    }
}

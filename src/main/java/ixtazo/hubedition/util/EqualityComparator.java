/*
 * Supplies one default equality comparer per type, created on first request and kept in a per-type
 * holder. createComparer picks GenericEqualityComparer when ClassUtils finds the IEquatable method
 * whose parameter is the type itself, and DefaultEqualityComparer otherwise. The chosen comparer
 * is wrapped in SpecificEqualityComparerConvert, which narrows an Object comparer to T. getDefault
 * reads the holder, creates and stores a comparer when none is there, and returns the stored one
 * on later calls.
 */
package ixtazo.hubedition.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class EqualityComparator
{
    /**
     * Adapter that forwards both calls to the wrapped Object comparer so that typed callers can
     * share an untyped one.
     */
    public static class SpecificEqualityComparerConvert<T> implements IEqualityComparator<T>, Serializable
    {
        private static final long serialVersionUID = 8840838579634838130L;
        private IEqualityComparator<Object> objectEqualityComparer;

        public SpecificEqualityComparerConvert(IEqualityComparator<Object> objectEqualityComparer)
        {
            this.objectEqualityComparer = objectEqualityComparer;
        }

        @Override
        public boolean equals(T x, T y)
        {
            return objectEqualityComparer.equals(x, y);
        }

        @Override
        public int getHashCode(T obj)
        {
            return objectEqualityComparer.getHashCode(obj);
        }

        public IEqualityComparator<Object> getObjectEqualityComparator()
        {
            return objectEqualityComparer;
        }
    }

    private static IEqualityComparator<Object> createComparer(TypeInformation<?> type)
    {
        Class<?> classType = type.getTypeClass(false);
        // True when classType declares the IEquatable method with a parameter of its own type.
        if (ClassUtils.getMethodOfInterfaceWithParam(classType, IEquatable.class, classType) != null)//type is IEquatable
        {
            return new GenericEqualityComparer(classType);
        }
        else
        {
            return new DefaultEqualityComparer(classType);
        }
    }

    public static <T> SpecificEqualityComparerConvert<T> getDefault(TypeInformation<T> type)
    {
        SpecificEqualityComparerConvert<T> r = DefaultEqualityComparatorsHolder.getDefaultEqualityComparator(type);
        // Null means no comparer has been stored for this type yet; storing the new one makes
        // later calls for the same type return that instance.
        if (r == null)
        {
            r = new SpecificEqualityComparerConvert<T>(createComparer(type));
            DefaultEqualityComparatorsHolder.setDefaultEqualityComparator(type, r);
        }
        return r;
    }

    public static IEqualityComparator<Object> getDefaultObjectEqualityComparator(TypeInformation<?> type)
    {
        return getDefault(type).getObjectEqualityComparator();
    }

    /**
     * Per-type static storage: StaticsHandlerFactory.get finds or creates this type's holder in
     * staticHandlersMap, and staticInit finishes its initialization once before use.
     */
    private static final class DefaultEqualityComparatorsHolder<T> extends StaticsHandler
    {
        private static final Map<TypeArguments, DefaultEqualityComparatorsHolder> staticHandlersMap = new HashMap<TypeArguments, DefaultEqualityComparatorsHolder>();

        /**
         * Null until setDefaultEqualityComparator runs for this type.
         */
        private SpecificEqualityComparerConvert<T> defaultEqualityComparator;

        /**
         * Synchronized on the holder class, so lookups and first-time initialization of holders
         * run one at a time.
         */
        private synchronized static <T> DefaultEqualityComparatorsHolder<T> staticInit(TypeInformation<T> type)
        {
            DefaultEqualityComparatorsHolder<T> r = StaticsHandlerFactory.get(DefaultEqualityComparatorsHolder.class, staticHandlersMap, type);
            if (!r.isInitialized())
                r.finishInitialization();
            return r;
        }

        public static <T> SpecificEqualityComparerConvert<T> getDefaultEqualityComparator(TypeInformation<T> type)
        {
            return staticInit(type).defaultEqualityComparator;
        }

        public static <T> void setDefaultEqualityComparator(TypeInformation<T> type, SpecificEqualityComparerConvert<T> defaultEqualityComparer)
        {
            staticInit(type).defaultEqualityComparator = defaultEqualityComparer;
        }
    }
}

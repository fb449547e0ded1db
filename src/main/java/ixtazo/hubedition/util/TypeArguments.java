package ixtazo.hubedition.util;

import java.util.Arrays;

/**
 * The type arguments of a generic type, compared element by element so that it can key a map.
 */
public final class TypeArguments {

	private final TypeInformation<?>[] typeInformations;

	public TypeArguments(TypeInformation<?>... typeInformations) {
		this.typeInformations = typeInformations;
	}

	@SuppressWarnings("unchecked")
	public <T> TypeInformation<T> get(int index) {
		return (TypeInformation<T>) typeInformations[index];
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TypeArguments))
			return false;
		return Arrays.equals(typeInformations, ((TypeArguments) obj).typeInformations);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(typeInformations);
	}
}

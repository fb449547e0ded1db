/*
 * Lets an implementing object return a TypeInformation value.
 */
package ixtazo.hubedition.util;

public interface IGenericObject {

	public TypeInformation<?> getTypeInformation();
}

/*
 * Writes a value into a field by reflection. Enum constants and an enum's $VALUES array are
 * skipped silently, and static final fields go to UnsafeFieldWriter because Field.set refuses
 * them.
 */
package ixtazo.hubedition.util.classloaders;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldChanger
{
	/**
	 * Also used by UnsafeFieldWriter to choose between the static and the instance offset.
	 */
	static boolean isStaticFinalModifier(final Field field)
	{
		final int modifiers = field.getModifiers();
		
		if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers))
			return true;
		
		return false;
	}
	
	public static void setFieldToValue(final Field field, final Object staticOrInstance, final Object value) throws Exception 
	{
		if (field.isEnumConstant()) //enum can't be changed using reflection!
			return;
		if (field.getDeclaringClass().isEnum())
		{
			if (field.getName().equals("$VALUES"))
				return;
		}
		
		if (isStaticFinalModifier(field))
		{
			UnsafeFieldWriter.write(field, staticOrInstance, value);
			return;
		}
		
	    field.setAccessible(true);
	    field.set(staticOrInstance, value);
	}
}

/*
 * Runtime-retained marker annotation with no members; @Inherited carries it from an annotated
 * class to its subclasses.
 */
package ixtazo.hubedition.util;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited 
@Retention(RetentionPolicy.RUNTIME) 
public @interface NonSerialized {
}

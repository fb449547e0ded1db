package ixtazo.hubedition.util;

/**
 * Marker interface that indicates that the class implementing it is to be considered a Structure.
 *
 */
public interface IStructure {
}

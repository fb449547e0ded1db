package ixtazo.hubedition.util;

/**
 * Interface containing a method dispose that frees any resources in use.
 *
 */
public interface IDisposable {
    /**
     * ICollectionEnumerator forwards its own dispose to collections implementing this.
     */
    void dispose();
}

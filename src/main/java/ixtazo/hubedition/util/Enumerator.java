/*
 * Disposable cursor: moveNext advances, getCurrent reads, reset rewinds.
 */
package ixtazo.hubedition.util;

public interface Enumerator<T> extends IDisposable
{
    T getCurrent();

    boolean moveNext();

    void reset();
}

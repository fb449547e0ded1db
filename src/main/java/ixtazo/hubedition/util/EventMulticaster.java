/*
 * Keeps an ordered list of listeners; addListener does not check for duplicates, so a listener
 * added twice is stored twice.
 */
package ixtazo.hubedition.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;

public class EventMulticaster<T> implements EventListener
{
    protected ArrayList<T> _listeners;

    public EventMulticaster()
    {
        _listeners = new ArrayList<T>();
    }

    public void addListener(T delegate)
    {
        _listeners.add(delegate);
    }

    public boolean hasListeners()
    {
        return (_listeners.size() != 0);
    }

    public Collection<T> getListeners()
    {
        // Returns the live list rather than a copy, so changes made through it alter this
        // multicaster.
        return _listeners;
    }

    public void clearListeners()
    {
        _listeners.clear();
    }
}

/*
 * Stores keys and values in a Hashtable, with optional absolute expiry and file-change
 * notification. Expiry deadlines live in timedKeys and are checked only when get reads a key. The
 * first listener registration starts a FileMonitor thread, and clear stops it. After shutdown sets
 * its flag, no new monitor is started.
 */
package ixtazo.hubedition.util.cache;

import java.util.Hashtable;

import ixtazo.hubedition.util.DateTime;
import ixtazo.hubedition.util.TimeSpan;
import ixtazo.hubedition.util.listeners.FileListener;
import ixtazo.hubedition.util.listeners.FileListenerImpl;
import ixtazo.hubedition.util.listeners.FileMonitor;
import ixtazo.hubedition.util.listeners.FileStatus;

public final class Cache extends Hashtable<String, Object>
{
  private static final long serialVersionUID = 3552029609691172455L;
  private final Hashtable<String, DateTime> timedKeys = new Hashtable<String, DateTime>();
  private FileMonitor fileMonitor;

  private boolean isShutdown = false;

  /**
   * Hashtable rejects null values, so put stores this marker in their place and get turns it back
   * into null.
   */
  private static final Object NULL_VALUE = new Object();

  public synchronized Object put(String key, Object value, FileListener listener)
  {
    if (!isShutdown) {
      // The monitor is created lazily after each clear. After shutdown the listener is skipped,
      // but the value is still stored.
      if (fileMonitor == null) {
        fileMonitor = new FileMonitor();
        fileMonitor.start();
      }

      fileMonitor.addFileListener(key, listener);
    }

    return put(key, value);
  }

  public synchronized Object put(String key, Object value, DateTime time) {
    timedKeys.put(key, time);

    return put(key, value);
  }

  public synchronized Object get(Object key)
  {
    DateTime time = timedKeys.get(key);
    // A deadline one minute in the past compares below now, so the entry and its deadline are
    // dropped and get returns null.
    if ((time != null) && (time.compareTo(DateTime.getNow()) < 0)) {
      remove(key);
      timedKeys.remove(key);
    }

    Object value = super.get(key);

    return value == NULL_VALUE ? null : value;
  }

  public synchronized Object put(String key, Object value)
  {
    return super.put(key, value == null ? NULL_VALUE : value);
  }

  public Object add(final String key, final Object value, CacheDependency dependency, DateTime time, TimeSpan span, CacheItemPriority priority, final CacheItemRemovedCallback onRemoveCallback)
  {
    // An absolute time expires the entry as put(key, value, time) does; the sliding span is unused.
    if (time != null)
      timedKeys.put(key, time);
    // Without both a callback and a dependency there is nothing to notify, so no file listener is
    // registered.
    if ((onRemoveCallback == null) || (dependency == null)) {
      return put(key, value);
    }

    return put(key, value, new FileListenerImpl(dependency)
    {
      public void fileChanged(FileStatus status) throws Exception  {
        onRemoveCallback.execute(key, value, CacheItemRemovedReason.DependencyChanged);
      }
    });
  }

  public void insert(String key, Object value, CacheDependency dependency, DateTime time, TimeSpan span, CacheItemPriority priority, CacheItemRemovedCallback callback)
  {
    add(key, value, dependency, time, span, priority, callback);
  }

  public void clear()
  {
    FileMonitor monitor = null;
    synchronized (this) {
      if (fileMonitor != null) {
        monitor = fileMonitor;
        fileMonitor = null;
        monitor.shutdown();
      }
      timedKeys.clear();
      super.clear();
    }

    // The join happens after leaving the lock, so other threads can use the cache while the
    // monitor thread finishes.
    if (monitor != null)
      try {
        monitor.join();
      } catch (InterruptedException e) {
      }
  }

  public void shutdown()
  {
    synchronized (this) {
      isShutdown = true;
    }

    clear();
  }
}

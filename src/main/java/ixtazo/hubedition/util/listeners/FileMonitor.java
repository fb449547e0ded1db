package ixtazo.hubedition.util.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for keeping track of all the application files, and
 * notifying all FileListeners registered to some file changed on the file system.
 * Keys are used to add FileListener to FileMonitor. Registering a listener for a
 * file with a key that is already registered for that file replaces the previous
 * listener.
 * Example:
 *  - Add pairs:
 *    fileMonitor.addFileListener(key1, f1);
 *    fileMonitor.addFileListener(key2, f1);
 *
 *  - Event on f1:
 *    f1.fileChanged -> listener_f1_1 (registered with key1)
 *    f1.fileChanged -> listener_f1_2 (registered with key2)
 *
 */

public class FileMonitor extends Thread {
    public static final long DEFAULT_TIME = 1000;
    //default time is 1000ms
    private long     sleepTime;
    private boolean isShutdown = false;

    /**
     * Every file name present here also has entries in listenerList and keyList, created together
     * in addSingleFileListener.
     */
    protected Map<String, FileStatus> statusList = new HashMap<String, FileStatus>();
    /**
     * Parallel to keyList: index i of a file's listener list holds the listener registered with
     * key i of its key list.
     */
    protected Map<String, List<FileListener>> listenerList = new HashMap<String, List<FileListener>>();
    protected Map<String, List<String>> keyList = new HashMap<String, List<String>>();

    /**
     * Returns false to end the monitor thread: on ThreadDeath, or on an IllegalStateException
     * whose message mentions "BaseClassLoader". Anything else is printed and polling goes on.
     */
    private boolean handleExceptionInner( Throwable ex ) {
        if ( ex instanceof ThreadDeath )
            return false;

        if ( ex instanceof java.lang.IllegalStateException ) {
        	ex.printStackTrace();
        	String msg = ex.getMessage();

        	if ( msg != null && msg.contains( "BaseClassLoader" ) )
        		return false;
        } else
        	ex.printStackTrace( System.err );

        return true;
    }

    // extracted to a separated method to better treat exceptions
    private boolean handleException( Throwable ex ) {
        // If the handler itself throws, the thread ends.
        try {
            return handleExceptionInner( ex );
        } catch ( Throwable r ) {
            return false;
        }
    }

    public FileMonitor() {
        this(DEFAULT_TIME);
       setDaemon(true);
    }

    /**
     * sleepTime is the pause in milliseconds between polling passes. Daemon status lets the JVM
     * exit while this thread still runs.
     */
    public FileMonitor(long sleepTime) {
        this.sleepTime = sleepTime;
       
        this.setDaemon(true);
        this.setPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Adds a FileListener to listen for file changes.
     *
     * @param key Key used to register the listener (if null, nothing is registered)
     * @param l FileListener to call when the file has changed.
     */
    public synchronized void addFileListener(String key, FileListener l) {
    	// A null key or listener is ignored. File names are read once here, so files the listener
    	// adds later are not watched.
    	if (key == null || l == null)
    		return;
    	
    	Iterable<String> fileNames = l.getFilenames();
    	for (String fileName : fileNames) {
    		addSingleFileListener(key, fileName, l);
    	}
    }
    
    private synchronized void addSingleFileListener(String key, String filename, FileListener l) {
    	FileStatus status = statusList.get(filename);
    	List<String> keys = keyList.get(filename); 
    	List<FileListener> listeners = listenerList.get(filename);
    	
    	// All three maps are recreated for the file if any entry is missing, keeping them aligned.
    	if ( status == null || listeners == null || keys == null) {
    		status = new FileStatus(filename);
    		statusList.put(filename, status);

    		keys = new ArrayList<String>();
    		keyList.put(filename, keys);
    		listeners = new ArrayList<FileListener>();
    		listenerList.put(filename, listeners);            
    	}

    	// Removing at the same index keeps keys and listeners aligned. A replaced listener moves
    	// to the end of the notification order.
    	if (keys.contains(key)) {
    		int i = keys.indexOf(key);
    		keys.remove(i);
    		listeners.remove(i);
    	}

    	keys.add(key);
    	listeners.add(l);    	
    }

    public void run() {
        for (;;) {
            try {
            	// Files registered during a pass are first checked on the next pass.
            	Map<String, FileStatus> temp = new HashMap<String, FileStatus>();

				synchronized (this) {
					// hard copy, in order to iterate the resulting map without holding the lock
					temp.putAll(statusList);
				}

				for(Map.Entry<String, FileStatus> pairs : temp.entrySet()){ 
                    FileStatus curStat = pairs.getValue();
                  
                    // hasChanged updates the status as a side effect, so it must only be called
                    // from this thread.
                    if ( curStat.hasChanged() ) {

                        Iterable<FileListener> ls;

						synchronized (this) {
                            // hard copy
							ls = new ArrayList<FileListener>(listenerList.get(pairs.getKey()));
						}

						Iterator<FileListener> listeners = ls.iterator();
						while (listeners.hasNext()) {
							FileListener l =  listeners.next();
							try {
							    l.fileChanged(curStat);
							} catch ( Throwable ex ) {
							    // A failing listener is skipped and the rest are still notified,
							    // unless the handler says to end the thread.
							    boolean res = handleException( ex );

							    // if returned true, exception was unrelated to class loading
							    if ( res )
							        continue;

							    // getting here implies thread death or a class loading
							    // problem, so end this thread
							    return;
							}
						}
                    }
                }

				// The flag is checked only after a full pass, so a pass under way when shutdown is
				// called still completes.
				synchronized (this) {
                    if ( isShutdown )
                        return;
				}

                
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {
                    // if interrupted, end this thread
                    return;
                }

            } catch (Throwable ex) {
                // continue skips the sleep, so the next pass starts at once.
                boolean res = handleException( ex );

                // if returned true, exception was unrelated to class loading
                if ( res )
                    continue;

                // getting here implies thread death or a class loading
                // problem, so end this thread
                return;
            }
        }
    }

    public void shutdown(){
        synchronized ( this ) {
            isShutdown = true;

            // The interrupt wakes the sleep so the thread ends without waiting out sleepTime.
            interrupt();
        }
    }
}

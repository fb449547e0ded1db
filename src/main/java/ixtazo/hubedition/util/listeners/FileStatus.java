package ixtazo.hubedition.util.listeners;

import java.io.File;

/**
 * Tracks the existence and modification state of a single file.
 */
public class FileStatus {
    protected String fileName;
    protected File file;
    /**
     * Either NOT_EXISTS or EXISTS; the event constants only ever go into lastEvent.
     */
    protected int status;
    /**
     * Last modification time in milliseconds, or -1 while the file is absent; expiry moves it to
     * the current time.
     */
    protected long date;

    //events types
    /**
     * Enum for file does not exist.
     */
    public static final int NOT_EXISTS = 0;
    /**
     * Enum for file exists.
     */
    public static final int EXISTS = 1;
    /**
     * Enum for file created.
     */
    public static final int FILE_CREATED = 10;
    /**
     * Enum for file deleted.
     */
    public static final int FILE_DELETED = 11;
    /**
     * Enum for file modified.
     */
    public static final int FILE_MODIFIED = 12;
    /**
     * Enum for expiration time.
     */
    public static final int EXPIRATION_TIME = 13;

    /**
     * Stays -1 until hasChanged first returns true.
     */
    protected int lastEvent = -1;

    /**
     * Gets the file last event. This is useful only after a listener was notified
     *
     * @return file last event
     */
    public int getLastEvent() {
        return lastEvent;
    }
    
    
    /**
     * Time in milliseconds that a single file monitor will wait for the file to expire 
     * and reset itself in order to reload the file when modifications occur. Defaults to 1 day.
     * If this value is less than or equal to zero, it will effectively reload the file every time.
     */
    protected long expirationTime = 86400000L;

    /**
     * initStatus runs with the default expirationTime; a subclass that changes it in its own
     * constructor does so after this call.
     */
    public FileStatus(String fileName) {
        this.fileName = fileName;

        file = new File(this.fileName);

        if( file == null )
            System.out.println("Could not find file : " + fileName);

        initStatus();
    }

    //This method may throw an exception if the user does not have
    //permission to read the file at all.
    //System.out is ok here if the only exception that will be thrown
    //is when the applications does not have permission to read the file.
    //(in this case we really dont care)
    private Boolean fileExists(){
        // Any exception from the check, such as missing read permission, is reported as a missing
        // file.
        try{
            return file.exists();
        }
        catch( Exception ex ){
            System.out.println(
                " ERROR in fileExists" +
                " File: " + file.getName() +
                " \n Exception Details: " + ex.toString() );
        }

        return false;
    }

    protected void initStatus() {
        //file has exists
        if( file != null && fileExists() ) {
            status = FileStatus.EXISTS;
            date = file.lastModified();
            long nowTime = System.currentTimeMillis();
            // A file older than the window is stamped with the current time. Example: modified
            // three days ago with the one-day default, its first EXPIRATION_TIME comes one day
            // after construction, not on the first poll.
            if (date + expirationTime < nowTime) {
                date = nowTime;
            }
        }
        else {
            status=FileStatus.NOT_EXISTS;
            date = -1;
        }
    }

    //Attention this method has a side effect.
    //the last event is set by this method.
    //This method may throw an exception if the user does not have
    //permission to read the file at all.
    public boolean hasChanged() {
        // Checks run in order creation, modification, expiry, and at most one event is reported
        // per call.
        long new_date;
        if(file != null && fileExists()) {

            // handle creation
            if( status == FileStatus.NOT_EXISTS ) {
                status = FileStatus.EXISTS;
                date = file.lastModified();
                lastEvent = FILE_CREATED;
                return true;
            }

            new_date = file.lastModified();
            // Only a later timestamp counts as a modification.
            if(date < new_date) {
                date = new_date;
                lastEvent = FILE_MODIFIED;
                return true;
            }
            long nowTime = System.currentTimeMillis();
            // Example: date 1000, expirationTime 500, now 1600 gives an event and date becomes
            // 1600, so the next expiry is at 2100 or later.
            if ((date + expirationTime) < nowTime) {
                date = nowTime;
                lastEvent = EXPIRATION_TIME;
                return true;
            }
        } else {
            // only update the status & return true if it was not NOT_EXISTS before
            if( status == FileStatus.EXISTS ) {
                status = FileStatus.NOT_EXISTS;

                date = -1;

                lastEvent = FILE_DELETED;
                return true;
            }
        }

        return false;
    }

    /**
     * Get the name of the life cycle event. Do not rely on this for localisation!
     *
     * @param eventType The event type
     * @return The event name
     */
    public static String eventTypeName(int eventType)
    {
        // NOT_EXISTS and EXISTS are statuses, not events, so they fall to the default.
        switch (eventType) {
            case FILE_CREATED:
                return "FILE_CREATED";
            case FILE_DELETED:
                return "FILE_DELETED";
            case FILE_MODIFIED:
                return "FILE_MODIFIED";
            case EXPIRATION_TIME:
                return "EXPIRATION_TIME";
            default:
                return "Unknown Event Type";
        }

    }

    /**
     * Get file name.
     *
     * @return name
     */
    public String getName()
    {
        return fileName;
    }
}

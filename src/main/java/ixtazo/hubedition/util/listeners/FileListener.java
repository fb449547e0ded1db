package ixtazo.hubedition.util.listeners;

/**
 * Interface for Listening for file events, like create, modify or delete.
 */
public interface FileListener {

    /**
     * Called when some referenced file has changed
     *
     * @param file Status of referenced file changed.
     */
    void fileChanged(FileStatus file) throws Exception;

    /**
     * Returns the names of the files this listener is interested in.
     *
     * @return Names of the files that will be monitored. 
     */
    Iterable<String> getFilenames();
}

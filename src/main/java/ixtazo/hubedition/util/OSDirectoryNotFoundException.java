/*
 * Checked exception for a missing directory whose message is the directory's absolute path, a
 * colon and a description, "Directory not found" by default. The deprecated constructors take no
 * path.
 */
package ixtazo.hubedition.util;

import java.io.File;

public class OSDirectoryNotFoundException extends Exception 
{
	private static final long serialVersionUID = 1L;
	
    public OSDirectoryNotFoundException(File dir)
	{
		this(dir, "Directory not found");
	}
    
    /**
     * dir must be non-null because its absolute path is read; a relative path is resolved against
     * the working directory first.
     */
    public OSDirectoryNotFoundException(File dir, String description)
	{
		super(dir.getAbsolutePath() + ": " + description);
	}
    
    @Deprecated
	public OSDirectoryNotFoundException()
	{
		super();
	}
	
    @Deprecated
	public OSDirectoryNotFoundException(String msg)
	{
		super(msg);
	}
}

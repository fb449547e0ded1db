/*
 * A fixed set of sharing modes as constant instances, each carrying its own int code from the
 * codes declared above. The protected constructor keeps new instances within this class, its
 * subclasses and its package.
 */
package ixtazo.hubedition.util;

public class FileShare {

	protected static final int inheritable = 0, none = 1, read = 2, readWrite = 3, write = 4;
	/**
	 * The default none is always overwritten by the constructor.
	 */
	protected int share = none;

	public static final FileShare Inheritable = new FileShare(inheritable); 
	public static final FileShare None = new FileShare(none); 
	public static final FileShare Read = new FileShare(read); 
	public static final FileShare ReadWrite = new FileShare(readWrite); 
	public static final FileShare Write = new FileShare(write); 
	
	protected FileShare(int share) {
		this.share = share;
	}
}

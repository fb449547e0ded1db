package ixtazo.hubedition.util;

/**
 * Selects whether a directory search recurses or stays at the top level.
 */
public enum SearchOption {
	/**
	 * Indicates that the search operation should include all subdirectories of the current directory.
	 */
	AllDirectories,
	
	/**
	 * Indicates that the search operation should include only the current directory.
	 */
	TopDirectoryOnly
}

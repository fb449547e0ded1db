package ixtazo.hubedition.util.listeners;

import java.util.Collection;

import ixtazo.hubedition.util.cache.CacheDependency;

/**
 * Simple implementation of FileListener interface for registering listeners in FileMonitor
 */
public abstract class FileListenerImpl implements FileListener {
	
	/**
	 * Subclasses supply fileChanged; the files watched are whatever this dependency lists when the
	 * listener is registered.
	 */
	private CacheDependency dependencies;
	
	public FileListenerImpl(CacheDependency dependencies) {
		this.dependencies = dependencies;
	}

	@Override
	public Collection<String> getFilenames() {
		return dependencies.getFilenames();
	}
	
}

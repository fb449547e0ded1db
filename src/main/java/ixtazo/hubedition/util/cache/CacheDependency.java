/*
 * Names one file that a cache entry depends on. The protected constructor leaves it null for
 * subclasses that override getFilenames.
 */
package ixtazo.hubedition.util.cache;

import java.util.Collection;
import java.util.Collections;

public class CacheDependency
{
	private final String filename;

	protected CacheDependency()
	{
		filename = null;
	}

	public CacheDependency(String filename)
	{
		this.filename = filename;
	}

	public Collection<String> getFilenames()
	{
		return Collections.singleton(filename);
	}
}

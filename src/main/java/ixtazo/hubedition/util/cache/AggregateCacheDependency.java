/*
 * Merges the filenames of several dependencies into one list, so one dependency can stand for many
 * files.
 */
package ixtazo.hubedition.util.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AggregateCacheDependency extends CacheDependency
{
	private final List<String> filenames = new ArrayList<String>();

	public void add(CacheDependency... dependencies)
	{
		for (CacheDependency cacheDependency : dependencies)
			filenames.addAll(cacheDependency.getFilenames());
	}

	@Override
	public Collection<String> getFilenames()
	{
		// Returns the internal list itself, so changes made through it alter this dependency.
		return filenames;
	}
}

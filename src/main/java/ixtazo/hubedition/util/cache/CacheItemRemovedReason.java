/*
 * Reasons a cache entry was removed. Cache reports DependencyChanged when a watched file changes.
 */
package ixtazo.hubedition.util.cache;

public enum CacheItemRemovedReason
{
	Removed,
	Expired,
	Underused,
	DependencyChanged;
}

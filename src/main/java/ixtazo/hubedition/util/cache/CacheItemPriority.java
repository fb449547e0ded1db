/*
 * Priority levels a caller passes when adding or inserting a Cache entry.
 */
package ixtazo.hubedition.util.cache;

public enum CacheItemPriority
{
  Low,
  BelowNormal,
  Normal,
  Default,
  AboveNormal,
  High,
  NotRemovable;
}

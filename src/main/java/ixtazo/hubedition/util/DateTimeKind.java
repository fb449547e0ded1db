/*
 * Marks whether a date-time value is in UTC, local time or neither.
 */
package ixtazo.hubedition.util;

public enum DateTimeKind
{
    Unspecified,
    Utc,
    Local
};

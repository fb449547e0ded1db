/*
 * Bit flags for date-time parsing styles, combined with bitwise OR; AllowWhiteSpaces is the union
 * of the three whitespace flags, value 7.
 */
package ixtazo.hubedition.util;

public class DateTimeStyles
{
    public static int None = 0x00000000;
    public static int AllowLeadingWhite = 0x00000001;
    public static int AllowTrailingWhite = 0x00000002;
    public static int AllowInnerWhite = 0x00000004;
    public static int AllowWhiteSpaces = AllowLeadingWhite | AllowTrailingWhite | AllowInnerWhite;
    public static int NoCurrentDateDefault = 0x00000008;
    public static int AdjustToUniversal = 0x00000010;
}

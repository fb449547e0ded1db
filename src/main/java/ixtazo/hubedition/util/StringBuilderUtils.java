/*
 * Appends text to a StringBuilder with {index} and {index:format} placeholders filled from an
 * argument array. Doubled braces {{ and }} produce one literal brace, and a lone } not followed by
 * another throws Error. Numbers with a format go through DecimalFormat, other values through
 * toString, and null arguments add nothing.
 */
package ixtazo.hubedition.util;

import java.text.DecimalFormat;

public class StringBuilderUtils {
    
    public static StringBuilder appendFormat(StringBuilder builder, String format, Object... args) {
        if(format == null) return builder;
        
        //Pattern "{index}" or "{index:format}"
        
        int previousBrace = 0;
        int bracePosition = getBracePos(format);
        
        // Example: format Sum {0:0.00} {{x}} with argument 2.5 appends Sum 2.50 {x}; the {{ step
        // jumps past both braces, and the }} step appends one.
        while(bracePosition != -1) {
            builder.append(format, previousBrace, bracePosition);
            
            //Read the brace and the char following it
            char firstChar = format.charAt(bracePosition);
            // A brace as the last character makes this charAt throw
            // StringIndexOutOfBoundsException.
            char secondChar = format.charAt(bracePosition + 1);
            
            //Check if open brace
            if(firstChar == '{') {
                if(secondChar == '{') {
                    builder.append('{');
                    bracePosition += 2;
                } else {
                    //Get close brace position
                    int nextBracePosition = getBracePos(format, bracePosition + 1);
                    String placeholder = format.substring(bracePosition + 1, nextBracePosition);
                    
                    //Separate parameters index and format
                    String index = placeholder;
                    String modifier = null;
                    int sepPos = index.indexOf(':');
                    // A colon at position 0 is not taken as a separator, since sepPos must be
                    // above 0.
                    if (sepPos > 0) {
                        modifier = index.substring(sepPos + 1, index.length());
                        index = index.substring(0, sepPos);
                    }
                    
                    // A non-numeric index throws NumberFormatException and one outside args throws
                    // ArrayIndexOutOfBoundsException.
                    Object value = args[Integer.parseInt(index)];     
                    
                    if(value != null) {
                        if(value instanceof Number) {
                            // Every Number is converted to double before formatting, whatever its
                            // own type.
                            double doubleValue = ((Number)value).doubleValue(); 
                            
                            if(modifier == null) {
                                // Without a format, numbers are formatted by a NumberFormatInfo with no group separator
                                NumberFormatInfo numberFormat = new NumberFormatInfo();
                                numberFormat.setNumberGroupSeparator("");
                                builder.append(numberFormat.format(doubleValue));
                            } else {
                                builder.append((new DecimalFormat(modifier)).format(doubleValue));
                            }
                        } else {
                            builder.append(value.toString());
                        }
                    }
                    bracePosition = nextBracePosition + 1;
                }
            } else if(secondChar == '}'){
                builder.append('}');
                bracePosition += 2;
            } else {
                throw new Error("Illegal format string: " + format);
            }
            
            //Search next position
            previousBrace = bracePosition;
            bracePosition = getBracePos(format, bracePosition);
        }
        
        builder.append(format, previousBrace, format.length());
        return builder;
    }
    
    private static int getBracePos(String text) {
        return getBracePos(text, 0);
    }
    
    /**
     * Returns the position of the earlier of the next { or } from the given index, or -1 if there
     * is neither; for a}b{ from 0 it returns 1.
     */
    private static int getBracePos(String text, int from) {
        int o = text.indexOf('{', from);
        int c = text.indexOf('}', from);
        if(o == -1) {
            return c;
        } else if(c == -1) {
            return o;
        } else {
            return Math.min(o, c);
        }
    }
}

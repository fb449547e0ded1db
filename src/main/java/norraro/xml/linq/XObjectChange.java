package norraro.xml.linq;

import java.util.Map;

import ixtazo.hubedition.util.EnumUtils;
import ixtazo.hubedition.util.IEnum;
import ixtazo.hubedition.util.TypeInformation;

/**
 * Represents the type of change performed on an XObject
 * 
 */
public enum XObjectChange implements IEnum {
    /**
     * Declaration order is the int value, because getIntValue returns the ordinal: Add 0, Remove
     * 1, Name 2, Value 3. Reordering or inserting constants changes these numbers and what
     * valueOf(int) returns.
     */
    Add, Remove, Name, Value;

    @Override
    public int getIntValue()
    {
      return this.ordinal();
    }
    
    public static final TypeInformation<XObjectChange> TypeInfo =
                                    TypeInformation.get(XObjectChange.class);

    // HashMaps used in static methods below
    private static Map<Integer, XObjectChange> intToEnum;
    private static Map<String, XObjectChange> lowerCaseNameToEnum;
    private static Map<String, XObjectChange> nameToEnum;

    public static String[] names()
    {
      return EnumUtils.getNames(values());
    }
    
    public static XObjectChange getDefaultValue()
    {
      // Add is also ordinal 0.
      return Add;
    }
    
    /**
     * Returns an HashMap containing the enum values indexed by their corresponding int values
     */
    private static Map<Integer,XObjectChange> getIntToEnum() 
    {
      // Built on first use and kept for later calls; the other two maps work the same way.
      if (intToEnum == null)
      {
        intToEnum = EnumUtils.getIntToEnumValueMap( values() );
      }
      
      return intToEnum;
    }

    /**
     * Returns an HashMap containing the enum values indexed by their corresponding lowercase String names
     */
    private static Map<String,XObjectChange> getLowerCaseNameToEnum() 
    {
      if(lowerCaseNameToEnum == null)
      {
        // Note that this only includes the lowercase versions of the names in the HashMap!
        lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap( values(), true );
      }
  
      return lowerCaseNameToEnum;
    }

    /**
     * Returns an HashMap containing the enum values indexed by their corresponding String names
     */
    private static Map<String,XObjectChange> getNameToEnum() 
    {
      if(nameToEnum == null)
      {
        nameToEnum = EnumUtils.getNameToEnumValueMap( values(), false );
      }
  
      return nameToEnum;
    }

    /**
     * Returns the enum value corresponding to the int value passed as argument  
     * 
     * @param intValue  The corresponding int value
     * @throws IllegalArgumentException  Thrown when the int value passed as argument does not map to a value of this enum.
     */
    public static XObjectChange valueOf(int intValue)
    {
      // For example, valueOf(2) gives Name, while 4 or -1 have no entry and throw.
      XObjectChange value = getIntToEnum().get(intValue);
  
      if (value == null)
      {
        throw new IllegalArgumentException( 
          "No enum const class XObjectChange with int value " + intValue);
      }
      return value;
    }
    
    /**
     * Returns the enum value corresponding to the String name passed as argument. The comparison of the name
     * with the enum values can be made in a case-insensitive or case-sensitive manner, depending on the value passed to the
     * <i>ignoreCase</i> argument.
     *  
     * @param name  The corresponding String name
     * @param ignoreCase  A value specifying whether the comparison of the String name with the enum names 
     *                    should be performed in a case-insensitive or case-sensitive manner.
     * @throws IllegalArgumentException  Thrown when the String name passed as argument does not map to a value of this enum, 
     *                                   regardless of whether the comparison was performed case-insensitively or case-sensitively.
     */
    public static XObjectChange valueOf(String name, boolean ignoreCase)
    {
      // The case-sensitive path uses the built-in valueOf of the enum. It throws
      // IllegalArgumentException for an unknown name and NullPointerException for null.
      if (! ignoreCase)
      {
        return valueOf(name);
      }
      
      // The map keys are lowercase, so the input is lowercased too: "REMOVE" and "remove" both
      // give Remove. A null name throws NullPointerException here.
      XObjectChange value = getLowerCaseNameToEnum().get(name.toLowerCase());
  
      if (value == null)
      {
        throw new IllegalArgumentException( 
          "No enum const class XObjectChange." + name);
      }
  
      return value;
    }
    
    /**
     * Determines whether the enum has a name defined corresponding to the String value passed as argument.
     * 
     * @param name  The String name passed as argument
     * 
     */
    public static boolean isDefined(String name)
    {
      // Case-sensitive: "Add" is defined, "add" is not.
      return getNameToEnum().containsKey(name);
    }
    
    /**
     * Determines whether the enum has a value corresponding to the int value passed as argument.
     * 
     * @param intValue  The int value passed as argument
     * 
     */
    public static boolean isDefined(int intValue) 
    {
      return getIntToEnum().containsKey(intValue);
  } 
    
}

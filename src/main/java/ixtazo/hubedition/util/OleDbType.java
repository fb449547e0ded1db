package ixtazo.hubedition.util;

import java.util.Map;

/**
 * The numbers are not contiguous (1 and 15 are unused, for example), so they cannot stand in for
 * ordinals.
 */
public enum OleDbType implements IEnum {

  Empty(0),
  SmallInt(2),
  Integer(3),
  Single(4),
  Double(5),
  Currency(6),
  Date(7),
  BSTR(8),
  IDispatch(9),
  Error(10),
  Boolean(11),
  Variant(12),
  IUnknown(13),
  Decimal(14),
  TinyInt(16),
  UnsignedTinyInt(17),
  UnsignedSmallInt(18),
  UnsignedInt(19),
  BigInt(20),
  UnsignedBigInt(21),
  Filetime(64),
  Guid(72),
  Binary(128),
  Char(129),
  WChar(130),
  Numeric(131),
  DBDate(133),
  DBTime(134),
  DBTimeStamp(135),
  PropVariant(138),
  VarNumeric(139),
  VarChar(200),
  LongVarChar(201),
  VarWChar(202),
  LongVarWChar(203),
  VarBinary(204),
  LongVarBinary(205);
  
  private int value;
  
  private OleDbType(int value){
    this.value = value;
  }
  
  @Override
  public int getIntValue(){
    return this.value;
  }
  
  public static String[] names(){
    return EnumUtils.getNames(values());
  }
  
  /**
   * Empty is the member numbered 0.
   */
  public static OleDbType getDefaultValue(){
    return Empty;
  }
  
  private static Map<Integer, OleDbType> intToEnum = null;
  private static Map<String, OleDbType> lowerCaseNameToEnum = null;
  private static Map<String, OleDbType> nameToEnum = null;
  
  private static Map<Integer, OleDbType> getIntToEnum() {
    // Built on first use, then reused by every later lookup.
    if (intToEnum == null) {
      intToEnum = EnumUtils.getIntToEnumValueMap(OleDbType.values());
    }
    return intToEnum;
  }

  private static Map<String, OleDbType> getLowerCaseNameToEnum() {
    if (lowerCaseNameToEnum == null) {
      lowerCaseNameToEnum = EnumUtils.getNameToEnumValueMap(OleDbType.values(), true);
    }    
    return lowerCaseNameToEnum;
  }

  private static Map<String, OleDbType> getNameToEnum() {
    if (nameToEnum == null) {
      nameToEnum = EnumUtils.getNameToEnumValueMap(OleDbType.values(), false);
    }    
    return nameToEnum;
  }
  
  public static OleDbType valueOf(int value) {
    OleDbType result;
    // An unknown number such as 1 throws IllegalArgumentException rather than returning null.
    result = getIntToEnum().get(value);
    if (result == null) {
      throw new IllegalArgumentException("No enum const class " + OleDbType.class.getSimpleName() + " with int value " + value);
    }
    return result;
  }

  /**
   * Mimics the behavior of valueOf using string, but allowing the possibility to
   * ignore case.
   * @param name Name of Enum
   * @param ignoreCase Ignore case flag.
   * @return Enum with that name.
   */
  public static OleDbType valueOf(String name, boolean ignoreCase) {
    // Without ignoreCase this is the built-in valueOf: exact, case-sensitive, and throwing
    // IllegalArgumentException for unknown names.
    if (ignoreCase == false) {
      return OleDbType.valueOf(name);
    }
    
    OleDbType result;
    // The key is lower-cased to match the map built with the flag set to true. A null name throws
    // NullPointerException here.
    result = getLowerCaseNameToEnum().get(name.toLowerCase());
    if (result == null) {
      throw new IllegalArgumentException("No enum const class " + OleDbType.class.getSimpleName() + "." + name);
    }
    return result;
  }
  

  /**
   * Checks if the string has a valid name.
   * @param name Enum name whose presence we are testing.
   * @return True if it exists.
   */
  public static boolean isDefined(String name) {
    // Uses the map built with the flag false, unlike the ignore-case lookup.
    return getNameToEnum().containsKey(name);
  }


  /**
   * Checks if the integer has a valid enum assigned.
   * @param value Integer whose enum we are testing.
   * @return True if it exists.
   */
  public static boolean isDefined(int value) {
    return getIntToEnum().containsKey(value);
  }
  
}

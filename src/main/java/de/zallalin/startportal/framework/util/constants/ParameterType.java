/*
 * Pairs each parameter value type with a name, the same name plus the separator as a key prefix,
 * and a short code. The codes run from 0 to 8 with no gaps. Keys in the attribute interfaces, such
 * as "int_FEE_ID" or "string_ACC_MODE", begin with these prefixes.
 */
package de.zallalin.startportal.framework.util.constants;

public interface
  ParameterType
{

  /**
   * Every prefix constant here is its type name followed by this separator, for example "int" plus
   * "_" gives "int_".
   */
  static final String strTYPESEP = "_";

  static final String strLONG = "long";
  static final String strLONG_ = "long_";
  static final short nLONG =  0;  // long (int64)

  static final String strINT = "int";
  static final String strINT_ = "int_";
  static final short nINT = 1; // int

  static final String strSTRING = "string";
  static final String strSTRING_ = "string_";
  static final short nSTRING = 2;

  static final String strDATE = "date";
  static final String strDATE_ = "date_";  // date (int32)
  static final short nDATE = 3;

  static final String strBOOL = "bool";
  static final String strBOOL_ = "bool_";  // bool
  static final short nBOOL = 4;

  static final String strSHORT = "short";
  static final String strSHORT_ = "short_";  // short (int16)
  static final short nSHORT = 5;

  static final String strFLOAT = "float";
  static final String strFLOAT_ = "float_";  // float
  static final short nFLOAT = 6;

  static final String strLIST = "list";
  static final String strLIST_ = "list_";
  static final short nLIST = 7;

  /**
   * Outlist takes code 8, one above list.
   */
  static final String strOUTLIST = "outlist";
  static final String strOUTLIST_ = "outlist_";
  static final short nOUTLIST = 8;

}

/*
 * Keys for range-dependent fee entries; the text before the first underscore in each value gives
 * its type, so only the ids are int keys.
 */
package de.zallalin.startportal.appl.taf.util.services.dbaccess;

/**
 * <p>Labels f&uuml;r rangeabh&auml;ngige Gebuehren</p>
 */
public interface FeeAbsAttr
{

  static final String
    strFEE_ABS_ID =
      "int_FEE_ABS_ID",
    strFEE_ID =
      "int_FEE_ID",
    strFEE =
      "obj_FEE",
    strRANGE_FROM =
      "string_RANGE_FROM",
    strRANGE_TO =
      "string_RANGE_TO",
    strFEE_ABS_VALUE =
      "string_FEE_ABS_VALUE";


} // FeeAbsAttr

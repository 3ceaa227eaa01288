package de.zallalin.startportal.appl.taf.util.services.dbaccess;

/**
 * <p>Labels f&uuml;r die W&auml;hrungen</p>
 */
public interface CurrencyAttr
{

  /**
   * Label values follow the ParameterType prefix rule, so "string_" marks the currency id as a
   * string value.
   */
  static final String
    strCURR_ID =
      "string_CURR_ID";


} // Currency dbAccess

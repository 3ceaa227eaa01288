/*
 * Holds string keys for an organisation id, an accounting mode and its description; each key's
 * prefix names its value type.
 */
package de.zallalin.startportal.appl.taf.util.services.dbaccess;

/**
 * <p>Labels f&uuml;r die Buchungsarten</p>
 */
public interface AccountingModeAttr
{

  static final String
    strORG_ID =
      "string_ORG_ID",
    strACC_MODE =
      "string_ACC_MODE",
    strACC_MODE_DESC =
      "string_ACC_MODE_DESC";


} // AccountingModes

package de.zallalin.startportal.appl.taf.util.services.dbaccess;

/**
 * <p>Labels f&uuml;r die Tabelle der Gruppenzugehrigkeit und
 * Kommunikationsgebhrenzuordnung.
 * Die hier zusammengefassten Objekte Leistungstabellenverknpfung,
 * -R&uuml;ckabwicklung, Kommunikationsgebhr, Partnergebhr, rangeabh&auml;ngige
 * Gebhren, Varianten und Varianteneinteilung werden zusammen be- und
 * verarbeitet.</p>
 */
public interface FeeAttr
{

  /**
   * Labels are "<type>_<NAME>"; the "int_", "string_", "obj_" and "list_" prefixes must match
   * ParameterType so values are read with the right type.
   */
  static final String
    strFEE_ID =
      "int_FEE_ID",             // refs: FEE_GROUP_VAR.strFEE_ID,
      // FEE_ABS.strFEE_ID, FEE_VARIANTS.strFEE_ID, FEE_VARIANTS.strGROUP_ID
    strSERVICE_CODE =
      "string_SERVICE_CODE",    // refs: SERVICE.strSERVICE_CODE
    strFEE_GROUP_ID =
      "int_FEE_GROUP_ID",       // refs: FEE_GROUP_VAR.strFEE_GROUP_ID,
      // FEE_VARIANTS.strGROUP_ID
    strFEE_GROUP =                        // containment information
      "obj_FEE_GROUP",
      // service code for variant determination:
    strSERVICE_CODE_VAR =
      "string_SERVICE_CODE_VAR",
    strSERVICE_CODE_FEE =
      "string_SERVICE_CODE_FEE",    // refs: SERVICE.strSERVICE_CODE
    strREFUND_VAR =
      "string_REFUND_VAR",      // MIT/OHNE Rueckabwicklung
    strSERVICE_CODE_COMM_REF =
      "string_SERVICE_CODE_COMM_REF", // refs: SERVICE.strSERVICE_CODE
    strVAT_ID_COMM_REF =
      "string_VAT_ID_COMM_REF",
    strPERCENT_COMM_REF =
      "string_PERCENT_COMM_REF",
    strSERVICE_CODE_FFEE =
      "string_SERVICE_CODE_FFEE",   // refs: SERVICE.strSERVICE_CODE
    strVAT_ID_FFEE_REF =
      "string_VAT_ID_FFEE_REF",
    strPERCENT_FFEE_REF =
      "string_PERCENT_FFEE_REF",
    strFEE_ABS_PERC_VAR =
      "string_FEE_ABS_PERC_VAR",    // PERCENT, ABSOLUT
    strFEE_PERC_MIN_PRICE =
      "string_FEE_PERC_MIN_PRICE",  // FEE_PERC: use only if VAR==PERC
    strFEE_PERC_MAX_PRICE =
      "string_FEE_PERC_MAX_PRICE",  // FEE_PERC: use only if VAR==PERC
    strFEE_PERC_VALUE =
      "string_FEE_PERC_VALUE",      // FEE_PERC: use only if VAR==PERC
    strVARIANT_ID =
      "string_VARIANT_ID",
      // <Variant_Intervals> (incl. attributes: strFEE_ID, strVARIANT_ID, number)
    strINTERVALS =                        // containments information
      "list_INTERVALS";


} // FeeAttr

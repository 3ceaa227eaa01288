package de.zallalin.startportal.appl.taf.util.services.dbaccess;

/**
 * <p>Labels f&uuml;r die Tabelle der Gebuehrengruppen </p>
 */
public interface FeeGroupAttr
{

  /**
   * Labels share the "<type>_<NAME>" rule of ParameterType; strORG_ID maps to "int_FEE_ORG_ID",
   * not "int_ORG_ID", so the label differs from the constant name.
   */
  static final String
    strFEE_GROUP_ID =
      "int_FEE_GROUP_ID",
    strCOPY_FEE_GROUP_ID =
	      "int_COPY_FEE_GROUP_ID",
    strORG_ID =
	      "int_FEE_ORG_ID",         // refs: ORGANIZATION.strORG_ID
    strVALID_FROM =
      "date_VALID_FROM",
    strVALID_TO =
      "date_VALID_TO",
    strGROUP_NAME =
      "string_GROUP_NAME",
    strADMIN_ID =
      "int_ADMIN_ID",
    strLAST_MODIFIED =
      "date_LAST_MODIFIED",
    strSTRING_LAST_MODIFIED =
      "string_LAST_MODIFIED",
    strCOMMENTARY =
      "string_COMMENT",
    strCURR_ID =
	      "string_CURR_ID",         // refs: CURRENCY.strCURR_ID
    strVAT_ID =                 // refs: VAT.strVAT_ID
      "string_VAT_ID",            // not: preload dynamic HTML with order
      // list (for charges printing),
      // NOT in data summary
      strVAT_ID_TEXT =            // to be used in data summary only
        "string_VAT_ID_TEXT",
    strACC_MODE =
	      "string_ACC_MODE",        // refs: ACCOUNTING_MODE.strACC_MODE,
      // copy for other organisations
    strSTATE =                  // C = in change, P = in production, W = waiting
                                // to be exported
      "string_STATE",             // individually set for CHAIN, coop. and agency view
    strSCOPE =                  // Scope.VALUE, use only for explicit scope assignment
      "int_SCOPE",
    strCOPY_SCOPE =             // true or false, use only with strORG_ID and strTARGET_SCOPE
      "bool_COPY_SCOPE",
    strCOPY_TO_NEW_ORGA =       // true or false, use only with strORG_ID and strTARGET_SCOPE
      "bool_COPY_TO_NEW_ORGA",
    strCHANGE_SCOPE =           // for change of scope
      "int_CHANGE_SCOPE",
    // for preloading dynamic lists:
    strCURR_IDS =
      "list_CURR_IDS",
    strACC_MODES =
      "list_ACC_MODES",
    strADMIN_CHAIN_IDS =
      "list_ADMIN_CHAIN_IDS",
    strADMIN_COOP_IDS =
      "list_ADMIN_COOP_IDS",
    strADMIN_AGENCY_IDS =
      "list_ADMIN_AGENCY_IDS",
    // override general service code properties:
    strTAF_CODES =
      "string_TAF_CODES",
    strCOM_CODES =
      "string_COM_CODES",
    strCOMFF_CODES =
      "string_COMFF_CODES",
    strVAR_CODES =
      "string_VAR_CODES",
    /// fee group properties:
    strTAF_MANDATORY =
      "bool_TAF_MANDATORY",
    strTAF_EXTRA =
      "string_TAF_EXTRA",
    strHAS_SURCHARGE =
      "bool_HAS_SURCHARGE",
    strHAS_SURCHARGE_LABEL =
      "string_HAS_SURCHARGE_LABEL";

  /**
   * Upper bound on the number of variant groups, kept as a plain int constant.
   */
  static final int
      MAX_VARIANT_GROUPS = 28;

  /**
   * Parameter name for encrypted password check
   */
  public static final String strPASSW = "secret";


  /**
   * Test-only labels; the comment notes they appear in no generated template.
   */
  public static final String strCHECK =       // for test services
                                              // not included in any generated template
      "string_CHECK",
      strCOUNTRY_CODE =
      "string_COUNTRY_CODE";

  /**
   * One flag whose meaning depends on the run: export, import or export tree, as listed alongside.
   */
  public static final String strARCHIVE =        // for taf base Import and Export
                                                 // export: false = normal, true = archiv runs
                                                 // import: false = standardImport,
                                                 // true = archiv when not exists, else data set ignored
    	                                           // export tree: true = display non exported archive tables
    	                                           //      (exportable = true && archive = true)
    	"bool_ARCHIVE";
  /**
   * Flag read by table import and archive export; its meaning per direction is listed alongside.
   */
  public static final String strREADY_TO_SEND = 	 // for table import and archive export
                                                  //  export: export tree true = display exportable archive tables,
                                                  //     export only changed archive tables
                                                  //  import: export only changed archive tables
                                                  //          fee group import: = zip file filled for com export
    		"bool_READY_TO_SEND";

  /**
   * The value is one string with table names separated by commas, despite the "list_" prefix.
   */
  public static final String strEXPORTABLE_FEE_TABLES =             // List with tables to export in comExport
                                                                    // Values separated by ,
  "list_EXPORTABLE_FEE_TABLES";

  /**
   * Same comma-separated format as strEXPORTABLE_FEE_TABLES, naming the tables left out of the
   * export.
   */
  public static final String strNOT_EXPORTABLE_FEE_TABLES =         // List with tables not to export in comExport
                                                                    // Values separated by ,
    "list_NOT_EXPORTABLE_FEE_TABLES";

  public static final String strIGNORE_CAN_SEND =                 	//  direct  reset wsFunctions  (no exportOld, download)
    															// and pend to import
    "bool_IGNORE_CAN_SEND";			// set calState=P

  public static final String strLEGEND_SEND =                 // legend to FeeTableExportSend.html template
    "string_LEGEND_SEND";

/**
 * Scope values for a fee group; strSCOPE and strCHANGE_SCOPE hold one of these.
 */
interface
  Scope
  {

    short
      CUSTOMER = 0,
      AGENCY = 1,
      CHAIN = 2,
      COOP = 3;

    /**
     * Lists every allowed scope; a new scope constant must be added here as well.
     */
    static final short[] VALID_VALUES =
    { CUSTOMER,
        AGENCY,
        CHAIN,
        COOP };

  };

/**
 * VAT rate codes stored as strings "0" to "3" under strVAT_ID.
 */
interface
  VAT
  {

    String
      NONE = "0",
      NORMAL = "1",
      REDUCED = "2",
      INTERMEDIATE = "3";

    /**
     * Allowed VAT codes; a new code must be added here too.
     */
    static final String[] VALID_VALUES =
    { NONE,
        NORMAL,
        REDUCED,
        INTERMEDIATE };

  };

  /**
   * Fee group states as one-letter codes stored under strSTATE.
   */
  interface
    State
    {

      /**
       * A group in PRODUCTION is read only; CHANGE groups are editable, and WAITING ones are
       * queued for export.
       */
      String
        PRODUCTION = "P",          // read only fee group currently in production
                                    // no operation possible on fee group production
        CHANGE = "C",              // changeable fee group, may be viewed and
                                 // may exist as fee production
        WAITING = "W";             // not produced: waiting for export to
                                 // production

        static final String[] VALID_VALUES =
        {
          PRODUCTION,
          CHANGE,
          WAITING
        };

    };

} // FeeGroupAttr

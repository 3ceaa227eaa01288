/*
 * Holds the static naming tables for fee records: database column keys, the view field names they
 * map to, and optional type tags. Every getter builds and returns a new array on each call, so a
 * caller can change its copy without affecting later calls. The fee table and the interval table
 * each have a mapping getter and a plain key-list getter. The key "int_FEE_ID" is the same key
 * CodesCom writes the server's returned fee id into.
 */
package de.zallalin.startportal.appl.taf.codes;

/**
  * Mapping fuer alle entsprechenden Spalten-Namen in der TAF-DB.
**/
public class CodesMapping {
  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesMapping.java $ " +
    "$Revision: 1.1 $" +
    " $Date: 2011/11/02 14:17:57MEZ $" +
    " Copyright (c) 2001 Start";

/**
  * Liste aller Spaltennamen in TAF_FEE. Dazu gehoert neben dem Feldnamen<br>
  * der Bezeichner in der View und optional ein Typ.<br>
  *
  * @returns String[][] Mapping.
**/
  static String[][] getColumnMapping() {

    // Each row is {column key, view name} with an optional third type tag ("Money", "Vat",
    // "Percent", "INTERVAL"), so rows have length 2 or 3 and readers must check the length before
    // using index 2.
    String[][] colMapping = {
      	{"int_FEE_ID", "id"},
  		{"string_SERVICE_CODE", "lcCode"},
	    {"int_FEE_GROUP_ID", "groupId"},
	    {"string_VARIANT_ID", "variCode", "Variant Id"},
	    {"string_SERVICE_CODE_FEE", "tafCode"},
	    {"TafAmount", "tafAmount", "Money" },
	    {"TafMin", "tafMin", "Money" },
	    {"TafMax", "tafMax", "Money" },
    	{"string_REFUND_VAR", "refundID"},
 		{"string_SERVICE_CODE_COMM_REF", "refundCode"},
	    {"string_VAT_ID_COMM_REF", "refundVat", "Vat"},
	    {"string_PERCENT_COMM_REF", "refundPer", "Percent"},
        {"string_SERVICE_CODE_FFEE", "flatfeeRefundCode"},
	    {"string_VAT_ID_FFEE_REF", "flatfeeRefundVat", "Vat"},
	    {"string_PERCENT_FFEE_REF", "flatfeeRefundPer", "Percent"},
  		{"string_FEE_ABS_PERC_VAR", "tafAbsPerID"},
	    {"string_FEE_PERC_VALUE", "tafPer", "Money"},
	    {"string_FEE_PERC_MIN_PRICE", "tafPerMin", "Money"},
	    {"string_FEE_PERC_MAX_PRICE", "tafPerMax", "Money"},
	    {"list_INTERVALS", "tafInterval", "INTERVAL"}
    };

    return colMapping;
  }

/**
  * Intervall-Spalten.<br>
  * @returns int-Spalten
**/
  static String[][] getIntColumnMapping() {

    // The two id rows carry no type tag, while the three value rows are tagged "Money".
    String[][] colMapping = {
       {"int_FEE_ABS_ID", "amoAbsId"},
       {"int_FEE_ID", "amoId"},
       {"string_RANGE_FROM", "priceFrom", "Money" },
       {"string_RANGE_TO", "priceTo", "Money" },
       {"string_FEE_ABS_VALUE", "feeValue", "Money" }
  	};
    return colMapping;
  }

/**
  * TAF Names-Array.
  *
  * @returns String[] Liste aller benoetigten Spaltennamen in der Datenbank
**/
  static String[] getFeeColList() {

    // Holds 17 keys: all keys of getColumnMapping except "TafAmount", "TafMin" and "TafMax".
    String[] list = {
	    	"int_FEE_ID",
        "string_SERVICE_CODE",
	    	"int_FEE_GROUP_ID",
	    	"string_VARIANT_ID",
        "string_SERVICE_CODE_FEE",
	    	"string_REFUND_VAR",
        "string_SERVICE_CODE_COMM_REF",
	  	 	"string_VAT_ID_COMM_REF",
	     	"string_PERCENT_COMM_REF",
        "string_SERVICE_CODE_FFEE",
		    "string_VAT_ID_FFEE_REF",
		    "string_PERCENT_FFEE_REF",
			  "string_FEE_ABS_PERC_VAR",
  	    "string_FEE_PERC_VALUE",
  	  	"string_FEE_PERC_MIN_PRICE",
  	  	"string_FEE_PERC_MAX_PRICE",
  	  	"list_INTERVALS"
    };
    return list;
  }

/**
  * Intervall Spalten
  *
  * @returns String[] Liste aller benoetigten Spaltennamen in der Datenbank
**/
  static String[] getIntervalColList() {
    // Lists only the three value keys of getIntColumnMapping, leaving out both id keys.
    String[] intervalList = {
        "string_RANGE_FROM",
        "string_RANGE_TO",
        "string_FEE_ABS_VALUE"
    };
  	return intervalList;
  }

}

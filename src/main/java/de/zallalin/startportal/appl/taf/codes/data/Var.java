/*
 * Static lookup data for code variants: a flat String array read in groups of four (category,
 * code, variant key, description). It also holds the string constants that those groups use as
 * keys and descriptions. It has no methods and only supplies values.
 */
package de.zallalin.startportal.appl.taf.codes.data;

public class Var {
  static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/data/Var.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:02MEZ $ Copyright (c) 2001 Example Corp";

  /**
   * Variant key of the 9902 row described as covering the remaining variants. It has the same
   * value as F_EMPTY and as each Flug code's F_INT key, so the key alone does not tell these rows
   * apart.
   */
  public static final String T_ALL_REST="00";
  /**
   * Description strings for the Flug rows: every Flug code gets one row each for F_INT, F_EU,
   * F_NEU and F_EURO.
   */
  public static final String F_INT="International";
  public static final String F_EURO="Europa";
  public static final String F_EU="EU";
  public static final String F_NEU="Non EU";
  public static final String F_EMPTY="00";


  /**
   * 49 groups, 196 entries: 13 EPA rows, then 9 Flug codes of four rows each. The Flug numbered
   * keys run 01–18 in pairs (EU, then Non EU) from 8962 to 9943, and EPA 9902 continues with
   * 19–30, without 27 and 29. Each Flug code's fourth key is the literal text F_EURO, not a
   * two-digit code, so a match on the key must use that text.
   */
  public static String data[] ={
  	// ----------------------------------------------------------------
      "EPA","9902","19","Reservierung Sitzplatz"               ,
      "EPA","9902","20","Reservierung Liegeplatz"              ,
      "EPA","9902","21","Reservierung Bettplatz"               ,
      "EPA","9902","22","Vollannullierung Sitzplatz"           ,
      "EPA","9902","23","Vollannullierung Liegeplatz"          ,
      "EPA","9902","24","Vollannullierung Bettplatz"           ,
      "EPA","9902","25","Reservierung Autoreisezug"            ,
      "EPA","9902","26","Vollannullierung Autoreisezug"        ,
      "EPA","9902","28","Globalticket (Reservierung und Ticket)"     ,
      "EPA","9902","30","Vollannullierung Globalticket (Reservierung und Ticket)",
      "EPA","9902",T_ALL_REST,"Alle restlichen Varianten"      ,
  	// ----------------------------------------------------------------
      "EPA","9925","G2","City Mobil Ticket",
      "EPA","9907","GF","Passagierrechtsgutschein"
  	// ----------------------------------------------------------------
      ,"Flug","8962","00",F_INT
      ,"Flug","8962","01",F_EU
      ,"Flug","8962","02",F_NEU
      ,"Flug","8962","F_EURO",F_EURO
  	// ----------------------------------------------------------------
      ,"Flug","8963","00",F_INT
      ,"Flug","8963","03",F_EU
      ,"Flug","8963","04",F_NEU
      ,"Flug","8963","F_EURO",F_EURO

  	// ----------------------------------------------------------------
      ,"Flug","9404","00",F_INT
      ,"Flug","9404","05",F_EU
      ,"Flug","9404","06",F_NEU
      ,"Flug","9404","F_EURO",F_EURO

  	// ----------------------------------------------------------------
      ,"Flug","9405","00",F_INT
      ,"Flug","9405","07",F_EU
      ,"Flug","9405","08",F_NEU
      ,"Flug","9405","F_EURO",F_EURO

  	// ----------------------------------------------------------------
      ,"Flug","9416","00",F_INT
      ,"Flug","9416","09",F_EU
      ,"Flug","9416","10",F_NEU
      ,"Flug","9416","F_EURO",F_EURO

  	// ----------------------------------------------------------------
      ,"Flug","9417","00",F_INT
      ,"Flug","9417","11",F_EU
      ,"Flug","9417","12",F_NEU
      ,"Flug","9417","F_EURO",F_EURO
  	// ----------------------------------------------------------------
      ,"Flug","9912","00",F_INT
      ,"Flug","9912","13",F_EU
      ,"Flug","9912","14",F_NEU
      ,"Flug","9912","F_EURO",F_EURO
  	// ----------------------------------------------------------------
      ,"Flug","9941","00",F_INT
      ,"Flug","9941","15",F_EU
      ,"Flug","9941","16",F_NEU
      ,"Flug","9941","F_EURO",F_EURO
  	// ----------------------------------------------------------------
      ,"Flug","9943","00",F_INT
      ,"Flug","9943","17",F_EU
      ,"Flug","9943","18",F_NEU
      ,"Flug","9943","F_EURO",F_EURO

  	// ----------------------------------------------------------------
  };
}

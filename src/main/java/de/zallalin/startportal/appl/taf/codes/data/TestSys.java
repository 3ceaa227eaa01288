/*
 * Static table in the same four-string layout as TestLc (code, name, flag, "1"), holding 38 groups
 * or 152 entries. It has no logic and only supplies the values in its array.
 */
package de.zallalin.startportal.appl.taf.codes.data;

public class TestSys {
  static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/data/TestSys.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:02MEZ $ Copyright (c) 2001 Example Corp";

  /**
   * Unlike TestLc, the names are not padded and the codes are not sorted: the 8161–8183 block
   * comes before 8000–8010, so a lookup has to scan the whole array rather than bisect it. Only
   * 8010 carries flag "d", and every group ends in "1". Codes 9902, 9907, 9941 and 9943 also
   * appear as codes in Var.data.
   */
  public static String data[] ={
  	// ----------------------------------------------------------------
      "8161","LUFTBRUECKE" ," ","1",
      "8162","SONNEN EXPRESS" ," ","1",
      "8163","FRIEDRICH" ," ","1",
      "8164","ZIMMERMANN" ," ","1",
      "8181","ORBIS INCOMMING" ," ","1",
      "8182","ORBIS KRAKOW" ," ","1",
      "8183","ORBIS SRODMIESCIE" ," ","1",
      "8000","TOMA TEST" ," ","1",
      "8001","UK TOURISTIK" ," ","1",
      "8002","CEBU REISECENTER" ," ","1",
      "8003","FUN HOLIDAY" ," ","1",
      "8004","BDS FLUGREISEN" ," ","1",
      "8005","TAN TURA" ," ","1",
      "8006","MERLIN" ," ","1",
      "8007","CUP TOURISTIK" ," ","1",
      "8008","START COLUMBUS" ," ","1",
      "8009","SUNNY CARS" ," ","1",
      "8010","NORSKE HYTTE" ,"d","1",
      "9900","FAHRAUSWEIS INLAND" ," ","1",
      "9901","FAHRAUSWEIS TCV" ," ","1",
      "9902","EPA RESERVIERUNG" ," ","1",
      "9903","FAHRAUSWEIS RIT" ," ","1",
      "9905","STORNO ZU/ABSETZ." ," ","1",
      "9906","ZU/ABSETZUNG" ," ","1",
      "9907","RUECKNAHME FIN" ," ","1",
      "9908","RUECKNAHME FAUS" ," ","1",
      "9909","RUECKNAHME RIT" ," ","1",
   // ----------------------------------------------------------------
      "9940","FLUGSCHEIN INLAND" ," ","1",
      "9941","FLUGSCHEIN INTERN." ," ","1",
      "9942","FLUGSCHEIN BERLIN" ," ","1",
      "9943","FLUGSCH. FREMDW." ," ","1",
      "9944","FLUG RUECK. INLAND" ," ","1",
      "9945","FLUG RUECK. FREMDW" ," ","1",
      "9946","FLUGSCHEIN * LFR *" ," ","1",
      "9947","FLUG STORNO GEB." ," ","1",
      "9948","FLUG RUECK. INTER." ," ","1",
      "9949","FLUG RUECK. BERLIN" ," ","1",
   // ----------------------------------------------------------------
      "9998","PROVISION TOUR" ," ","1",
  	// ----------------------------------------------------------------
  };
}

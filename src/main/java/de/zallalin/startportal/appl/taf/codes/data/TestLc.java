/*
 * Static table of codes: a flat String array read in groups of four, with no logic of its own.
 */
package de.zallalin.startportal.appl.taf.codes.data;

public class TestLc {
  static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/data/TestLc.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:01MEZ $ Copyright (c) 2001 Example Corp";

  /**
   * Each group is code, name, flag, "1". The 19 groups give 76 entries, so group g starts at index
   * 4g. Codes run in ascending order, most names are space-padded to 18 characters, and only 1002
   * has flag "d".
   */
  public static String data[] ={
  	// ----------------------------------------------------------------
      "0022","LH-ETIX INL.      " ," ","1",
      "0057","AIR FRANCE INLAND " ," ","1",
      "0099","HAMBURG AIRL.INL. " ," ","1",
      "0104","EUROWINGS INLAND  " ," ","1",
      "0220","LH INLAND         " ," ","1",
      "0422","LH-ETIX INT.      " ," ","1",
      "0520","HAPAG LL.FLUG     " ," ","1",
      "0530","FLUGSCHEIN        " ," ","1",
      "0614","AUGSBURG AIRW.INL." ," ","1",
      "0850","xxx" ," ","1",
      "0944","DT.BA INLAND      " ," ","1",
      "1000","TUI-REISEN        " ," ","1",
      "1001","TUI-INKASSO       " ," ","1",
      "1002","1,2 FLY           ","d","1",
      "1005","RUECKNAHME TUI    "," ","1",
      "1006","TUI VERM. GRUPPEN " ," ","1",
      "1007","AIRTOURS-REISE    " ," ","1",
      "1009","SEETOURS          " ," ","1",
      "7999","NACHLAESSE BSP-SON" ," ","1",
  	// ----------------------------------------------------------------
  };
}

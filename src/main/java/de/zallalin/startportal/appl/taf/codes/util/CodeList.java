package de.zallalin.startportal.appl.taf.codes.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * List of expansions of codes for a special application.<br>
 *
 */

public class CodeList {

  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/CodeList.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:05MEZ $ Copyright (c) 2001 Nordlicht";

  Map codeNames;   // Map key: code name

  /** List of all codes
  */
  List codes;
  /** Equivalent to codes, but element type is CodePair.
  */
  List codePairs;
  /** List of all rows. Each row describes 1 entry in a CodeList.
  */
  List rows;
  /** Map key: code name. Map value: the row (Object[]) for this code name.
  */
  Map codeRows;

/**
* Interpret a string as it is normally found in the DB column TSKLIST.<br>
* Example without any TSK codes: "0,nix,d,1".
*/
  public CodeList() {

    // A single placeholder entry, because an empty list is rejected by the other constructors.
    this("0,nix,d,1");
  }

/**
* Interpret a string as it is normally found in the DB column TSKLIST.<br>
* Each entry consists of 4 comma separated tokens.
*/
  public CodeList(String textPairList) {

    if (textPairList == null || textPairList.length() == 0) {
      throw new IllegalArgumentException("textPairList must not be null or empty: "+
                           textPairList);
    }

    // Capacity is a rough guess of about 10 characters per entry.
    init(textPairList.length()/10);  // some initializations
    // An empty field between two commas is a token of its own.
    Iterator st = Arrays.asList(textPairList.split(",", -1)).iterator();
    String code;
    String name;
    String delFlag;
    String infoFlag;

    while (st.hasNext()) {
      // Each entry must supply exactly 4 tokens; a shorter tail makes next throw
      // NoSuchElementException.
      code = (String)st.next();
      name = (String)st.next();
      delFlag = (String)st.next();
      // The flag "d" is shown as the German word for deleted; any other flag is kept as it is.
      if ("d".equals(delFlag)) {
        delFlag = "gel\u00f6scht";
      }
      infoFlag = (String)st.next();
      add(code,name,delFlag,infoFlag);
    }
    sortByCode();
  }

/**
* Interpret an array of strings with 4 elements per entry.
*/
  public CodeList(String[] textPairList) {

    if (textPairList == null || textPairList.length == 0) {
      throw new IllegalArgumentException("textPairList must not be null or empty: "+
                           textPairList);
    }

    int nCodes = textPairList.length;
    String delFlag;
    int P_WID = 4;  // Number of list elements per entry

    init(nCodes/P_WID);  // some initializations
    // The length should be a multiple of 4; otherwise the last partial entry throws
    // ArrayIndexOutOfBoundsException.
    for (int i=0; i<nCodes; i+=P_WID)
    {
      delFlag = textPairList[i+2];
      if ("d".equals(delFlag)) {
        delFlag = "gel\u00f6scht";
      }
      add(textPairList[i],textPairList[i+1],delFlag,textPairList[i+3]);
    }
    sortByCode();
  }

  void init(int initialCapacity) {

    codeNames = new HashMap(initialCapacity);
    codes = new ArrayList(initialCapacity);
    codePairs = new ArrayList(initialCapacity);
    rows = new ArrayList(initialCapacity);
    codeRows = new HashMap(initialCapacity);
  }

  void add(String code, String name, String delFlag, String infoFlag) {

    codes.add(code);
    // A duplicate code replaces the earlier name and row in the maps but is still listed twice in
    // codes and rows.
    codeNames.put(code,name);    // New TSK entry
    CodePair pair = new CodePair(code,name);
    codePairs.add(pair);
    Object[] row = new Object[4];
    row[0] = code;
    row[1] = name;
    row[2] = delFlag;
    row[3] = infoFlag;
    rows.add(row);
    codeRows.put(code,row);
  }

/**
  Sort the list of codes.
*/
  void sortByCode() {

    Object[] tmpCodes = new Object[codes.size()];
    codes.toArray(tmpCodes);
    Arrays.sort(tmpCodes, new Comparator() {
      /**
       * Compare the 2 String entries.
       */
      public int compare(Object o1, Object o2) {

        /* Currently order by code only.
        */
        int rc = ((String)o1).compareTo((String)o2);
        return rc;
      };
    }

    );
    codes.clear();
    // Only codes is sorted; rows and codePairs keep their insertion order. The new list is
    // fixed-size, so later add calls on it would fail.
    codes = Arrays.asList(tmpCodes);
  }

/**
* Return a TSK name for a given code.
*/
  public String getName(String code) {

    return (String) codeNames.get(code);
  }

/**
* Return all codes.
*/
  public String[] getCodes() {

    String[] rc = new String[codes.size()];
    rc = (String[]) codes.toArray(rc);
    return rc;
  }

/**
* Return all codes.
*/
  public List getCodesAsList() {

    return codes;
  }

/**
* Return a table of all the tsk codes descriptions stored in this class
* for the list of codes passed as argument.
* @param codes List of strings denoting the codes.
* @return Table with the row for each successfull code lookup.
*         The total number of rows in the result can be smaller than
*         the size of the given codes list because the given list may not
*         contain all the same codes as in the internal tables.
*/
  public Object[][] getDataTable(List codes) {

    int size = codes.size();
    /* Collect rows which match with the given codes.
    */
    String code;
    Object[] row;
    List foundRows = new ArrayList();
    for (int i=0; i<size; i++) {
      code = (String)codes.get(i);
      row = (Object[]) codeRows.get(code);
      if (row != null) {
        foundRows.add(row);
      }
    }
    size = foundRows.size();
    // The column count is taken from the first stored row; every constructor stores at least one
    // row.
    int nRowEntries = ((Object[])rows.get(0)).length;
    Object[][] rc = new Object[size][nRowEntries];
    for (int i=0; i<size; i++) {
      row = (Object[]) foundRows.get(i);
      // Stored rows are handed out directly, so changes made by the caller affect this list.
      rc[i] = row;
    }
    return rc;
  }

  private static void dbgOut(String s) {

    System.out.println("CodeList: "+s);
  }
}

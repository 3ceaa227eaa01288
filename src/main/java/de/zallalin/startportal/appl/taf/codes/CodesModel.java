package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.data.TestLc;
import de.zallalin.startportal.appl.taf.codes.data.TestSys;
import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.util.AnyJar;
import de.zallalin.startportal.appl.taf.codes.util.CodeList;
import de.zallalin.startportal.appl.taf.codes.util.CodePair;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.EntryInterval;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.TableModel;

/**
  * Das Objekt stellt die Grundstruktur der Tarifdaten dar.
**/
public class CodesModel {
  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesModel.java $ " +
    "$Revision: 1.1 $" +
    " $Date: 2011/11/02 14:17:57MEZ $" +
    " Copyright (c) 2001 Start";

  /** Gesamt Code-Liste */
  protected CodeList allCodeList;

  /** Liste mit LC Kuerzel */
  List lcList;

  /** Liste mit TAF Kuerzel */
  List tafList;

  /** Liste mit Refund Kuerzel */
  List refList;

  /** Liste mit Varianten Kuerzel */
  List varCodeList;

  /**
   * Gibt an, ob wir Tarife eines Ovids zu bearbeiten sind ( sonst TestMode )
  **/
  Object feeGroupId;

  /**
    * AdminId.
  **/
  String adminId;

  /**
    * Session Id.
  **/
  String sessionId;

  /**
    * TAF Extra Daten als String ( NULL falls leer.)
  **/
  String tafExtra;

  /**
    * Last Modified Date.
  **/
  String lastModified;

  /**
    * ReadOnly-Status
   */
  boolean readOnly;

  /** Translator */
  DataTrans dataTrans;

  /** Code-Table Daten */
  static AnyJar cachedDataJar;

  /** Code-Table Resources */
  static AnyJar cachedResJar;

/**
  * Konstruktor fuer den Testmodus.
  *      <P><TABLE  BORDER="1" CELLPADDING="4" WIDTH="100%" >
  *      <TR BGCOLOR="#FF9999" >
  *          <TH><FONT FACE="Arial" SIZE="-1"><EM><B>Class</B></EM></FONT></TH>
  *          <TH><FONT FACE="Arial" SIZE="-1"><EM><B>Associated</B></EM></FONT></TH>
  *      </TR>
  *      <TR BGCOLOR="white" CLASS="TableRowColor">
  *          <TD><FONT FACE="Arial" SIZE="-1"> <B>Liefert zur&uuml;k</B> </FONT></TD>
  *          <TD><FONT FACE="Arial" SIZE="-1">keine Daten (nur zum Test)</FONT></TD>
  *      </TR>
  * </TABLE>
**/
  public CodesModel() {
    // Test constructor. feeGroupId, varCodeList and dataTrans stay null, so getTrans() returns
    // null.
    lcList = new ArrayList();
    tafList = new ArrayList();
    refList = new ArrayList();
    this.allCodeList = new CodeList();
  }

/**
  * Normaler Konstruktor.
**/
  public CodesModel(CodesApplet ca) throws FileNotFoundException {
    this.feeGroupId = new Integer(ca.parGroupId);

    this.adminId = ca.parAdminId;
    this.sessionId = ca.parSessionId;
    this.tafExtra = ca.parTafExtra;
    this.lastModified = ca.parLastModified;
    // Only the write status "C", in any case, allows editing; null or any other value means
    // read-only.
    this.readOnly = !"C".equalsIgnoreCase(ca.parWriteStatus);

    CodesCom codesCom;
    // Standalone runs use a null code base, which makes CodesCom request test mode and use the
    // explicitly loaded HTTP handler.
    if (ca.isStandalone) {
      codesCom = new CodesCom(null, null, null);
    }
    else {
      // getSessionId() and getTafExtra() read the fields assigned above, so those assignments must
      // come first.
      codesCom = new CodesCom(ca.getCodeBase(), getSessionId(),
                    getTafExtra());
    }
    codesCom.wakeupClassGen();
    // Group id 0 means test mode. Debug level 6 turns on the built-in test data fallback below and
    // must be set before DataTrans is created.
    if (((Integer)feeGroupId).intValue() == 0) {
      dbgOut("Setting debug to 6 (Test Data) since " + "group id is 0 (Test Mode)");
      DataTrans.debug = 6;
      VariHandler.debug = 6;
    }

    this.dataTrans = new DataTrans(codesCom);

    String[] lc = getCodeData(ca.parAccountingMode);
    String[] sys = getCodeData("Sys");

    List dataList = new ArrayList();

    // Both tables are needed. If either is missing, test data is used only at debug level 6 or
    // higher; otherwise construction fails.
    if (lc != null && sys != null) {
      dataList.addAll(Arrays.asList(lc));
      dataList.addAll(Arrays.asList(sys));
    }
    else {
      if (DataTrans.debug >= 6) {
        dataList.addAll(Arrays.asList(TestLc.data));
        dataList.addAll(Arrays.asList(TestSys.data));
      }
      else {
        throw new FileNotFoundException("Data for accounting mode "
          + ca.parAccountingMode + " or accounting mode system is null.");
      }
    }

    // The accounting-mode codes come first, followed by the Sys codes.
    String[] data = (String[])dataList.toArray(new String[dataList.size()]);

    this.allCodeList = new CodeList(data);

    lcList = Arrays.asList(this.allCodeList.getCodes());
    // Removes the TAF codes from lcList so that each code shows up in only one table. For example,
    // with parTafCodes "2000,3000" those two codes drop out of lcList. Removal uses equals, so
    // both lists must hold the same element type.
    if (ca.parTafCodes != null && ca.parTafCodes.length() > 0) {
      tafList = CodesHelper.getListFromString(ca.parTafCodes);
      dbgOut("tafList: " + tafList);

      List tmpUnion = new LinkedList(lcList);
      tmpUnion.removeAll(tafList);
      lcList = new ArrayList(tmpUnion);
    }

    // refList ends up as lcList, already without the TAF codes, minus the codes 9992 to 9998.
    refList = CodesHelper.getListFromString("9992,9993,9994,9995,9996,9997,9998");
    List tmpUnion = new LinkedList(lcList);
    tmpUnion.removeAll(refList);
    refList = new ArrayList(tmpUnion);

    varCodeList = CodesHelper.getListFromString(ca.parVarCodes);

  }


  /**
    * Liefert Rohdaten fuer die Gruppen/variantenzugehoerigkeit als String[].
  **/
  public String[] getVgRawData() {
    return getCodeData("VariantGroups");
  }

  /**
    * Liefert Rohdaten zur Variantenzugehoerigkeit der Gruppe als String[].
  **/
  public String[] getVgvRawData() {
    return getCodeData("Vgv");
  }

  /**
    * Liefert Rohdaten zur Variantenzugehoerigkeit der Gruppe als String[].
  **/
  public String[] getScvRawData() {
    return getCodeData("Scv");
  }

  /**
    * Liefert Rohdaten zur Variantenzugehoerigkeit der Gruppe als String[].
  **/
  public String[] getFeeGrpVgRawData() {
    // Every element must be a String, or toArray throws ArrayStoreException.
    List tmp = getTrans().getUserVariantGroups(this);
    if (tmp == null) {
      dbgOut("getFeeGrpVgRawData() failed, rawData from "
             + "DataTrans.getUserVariantGroups is null");
      return null;
    }
    String[] ret = new String[tmp.size()];
    tmp.toArray(ret);
    return ret;
  }

  /**
    * Liest Lc und Sys-Daten ein.<br>
   **/
  String[] getCodeData(String tableName) {
    String[] retData = null;

    try {
      long t = System.currentTimeMillis();
      AnyJar dataJar = getDataJar();

      // Kein Daten-Jar vorhanden
      if (dataJar == null)
        return null;

      // For example, "Vgv" becomes de/zallalin/startportal/appl/taf/codes/data/Vgv.txt inside
      // data.jar.
      String resName = "de/zallalin/startportal/appl/taf/codes/data/" + tableName + ".txt";
      dbgOut("getCodeData: loading: " + resName);

      InputStream in = dataJar.get(resName);

      if (in == null) {
        dbgOut("getCodeData: resource " + resName + " not found");
      }

      InputStreamReader inputReader = new InputStreamReader(in);

      // Reads in chunks of up to 65536 chars; larger files just grow the buffer. The platform
      // charset is used.
      int max = 65536;
      StringBuffer sb = new StringBuffer(max);

      char[] tmpChar = new char[max];
      int read;
      while ((read = inputReader.read(tmpChar)) != -1) {
        sb.append(tmpChar, 0, read);
      }
      inputReader.close();

      List dataList = CodesHelper.getListFromString2(sb.toString().toCharArray());
      // Releases the large buffers before the result array is built.
      sb = null;
      tmpChar = null;
      retData = new String[dataList.size()];
      dataList.toArray(retData);

      dbgOut("getCodeData: finished in " + (System.currentTimeMillis() - t) + " ms");

      return retData;
    }
    catch (Exception e) {
      // Any failure is only printed and gives null, which the constructor treats as missing data.
      e.printStackTrace();
    }

    return retData;
  }

  AnyJar getDataJar() {
    // The cache is static and shared by all instances. If getAnyJar returns null, the next call
    // tries again.
    if (cachedDataJar != null) {
      return cachedDataJar;
    }

    cachedDataJar = AnyJar.getAnyJar("data.jar", this.getClass().getClassLoader(), true);

    return cachedDataJar;
  }

  AnyJar getResJar() {
    if (cachedResJar != null) {
      return cachedResJar;
    }

    cachedResJar = AnyJar.getAnyJar("res.jar", this.getClass().getClassLoader(), false);

    return cachedResJar;
  }

  public InputStream getResource(String name) throws IOException {
    return getResJar().get(name);
  }

  /**
    * Liest die Model-Daten (OV-Daten) aus<br>
  **/
  public TableModel getOvData() throws Exception {
    TafTableModel result = getTrans().getOvData(this);
    // The overview table is always read-only in the view.
    result.setEditable(false);
    return result;
  }


 /* Bereich: Methods for edit area */

/**
  * Schreibt nur einen Datensatz der im TableModel mitgelieferten Tabelle<br>
  * @param model Tabelle, aus der zeile geschrieben werden soll
  * @param reihe Zeile an die der Schreibzugriff gehen soll
  * @throws Exception
**/
public void writeOvRow(TafTableModel model, int reihe) throws Exception {
  // false writes the row; deleteOvRow passes true to send it with the delete flag.
  this.dataTrans.writeFeeRow(model, reihe, false);
}

/**
  * Loeschen einer Tabellenzeile (mit delete-flag)
  * @param model Tabelle, aus der zeile geloescht werden soll
  * @param reihe Zeile an die der Loeschzugriff gehen soll
  * @throws Exception
**/
public void deleteOvRow(TafTableModel model, int reihe) throws Exception {
  this.dataTrans.writeFeeRow(model, reihe, true);
}


/**
  * Liefert eine leere Intervallliste.<br>
  * @return EntryInterval leeres Intervall.
**/
public EntryInterval getEmptyInterval() {
  // Lege ein Objekt vom Typ der Intervalle an.
  String[] intColumnNames = {"priceFrom", "priceTo", "feeValue", "amoAbsId", "amoId"};
  // No rows, only the columns. The column order here differs from getIntColumnMapping.
  Object[][] intValues = new Object[][] {
  };

  // Include the Column-Names in the intervallList
  return new EntryInterval(new TafTableModel(intValues, intColumnNames));
}


/**
  * Liefert ein Tabellenmodel mit LC Codes<br>
**/
public TableModel getLcCodes() {
  String[] lcColumnNames = {"LC-Code", "LC-Name", "L\u00F6schung", "MwSt.-Vorbelegung"};

  // The three code tables differ only in their code list and headers; the refund table reuses the
  // LC headers.
  List mappedCodes = lcList;

  Object[][] data = this.allCodeList.getDataTable(mappedCodes);
  TafTableModel result = new TafTableModel(data, lcColumnNames);
  result.setEditable(false);
  return result;
}

/**
  * Liefert ein Tabellenmodel mit TAF Codes.<br>
**/
public TableModel getTafCodes() {
  String[] tafColumnNames = {"TAF-Code", "TAF-Name", "L\u00F6schung", "MwSt.-Vorbelegung"};

  List mappedCodes = tafList;

  Object[][] data = this.allCodeList.getDataTable(mappedCodes);
  TafTableModel result = new TafTableModel(data, tafColumnNames);
  result.setEditable(false);
  return result;
}

/**
  * Liefert ein Tabellenmodel mit Refund Codes<br>
**/
public TableModel getRefCodes() {
  String[] refColumnNames = {"LC-Code", "LC-Name", "L\u00F6schung", "MwSt.-Vorbelegung"};

  List mappedCodes = refList;

  Object[][] data = this.allCodeList.getDataTable(mappedCodes);
  TafTableModel result = new TafTableModel(data, refColumnNames);
  result.setEditable(false);
  return result;
}

  /**
    * Holt sich aus der als uebergebenen Liste den Eintrag zum Code.<br>
    *
    * @param varList Liste mit allen Auswahlmoeglichkeiten.<br>
    * @param code Code identifizierender String.<br>
    *
    * @returns CodePair Eintrag zum Code oder null.<br>
  **/
  public static  CodePair getVariItem(Object[] varList, String code) {

    // Linear search that returns the first match. Every element must be a CodePair with a non-null
    // code. A null code argument finds nothing and gives null.
    for (int i = 0; i < varList.length; i++) {
      if (((CodePair)varList[i]).code.equals(code))
        return (CodePair)varList[i];
    }
    return null;
  }


  /**
    * Ermittelt die Beschreibungen ( Sie ordnet die TAF-Codes denn den Beschreibungen zu).<br>
	* Benutzt die normale Liste ( allCodeList ) oder von TestData.<br>
  **/
  public String getDescription( String code ) {
    return this.allCodeList.getName(code);
  }

  /**
    * Gruppen Id.<br>
  **/
  public Object getFeeGroupId() {
    return this.feeGroupId;
  }

  /**
    * AdminId<br>
  **/
  public String getAdminId() {
    return this.adminId;
  }

  /**
    * Session Id<br>
  **/
  public String getSessionId() {
    return this.sessionId;
  }

  /**
    * Taf Extra<br>
  **/
  public String getTafExtra() {
    return this.tafExtra;
  }

  /**
    * Last Modified Date<br>
  **/
  public String getLastModified() {
    return this.lastModified;
  }

  /**
    * Last Modified Date<br>
  **/
  void setLastModified(String lastModified) {
    dbgOut("setLastModified: " + lastModified);
    // A null value keeps the previous date.
    if(lastModified != null) {
      this.lastModified = lastModified;
    }
  }

  /**
    * ReadOnly oder nicht<br>
    * TRUE ( ReadOnly ), FALSE ansonsten ( standard )<br>
  **/
  public boolean isReadOnly() {
    return this.readOnly;
  }

  /**
    * Refund aktiv oder nicht<br>
  **/
  public boolean isRefund() {
    // Always true, so refund fields are always active.
    return true;
  }

  /**
    * Refund Flatfee aktiv oder nicht<br>
  **/
  public boolean isFFRefund() {
    // Always true, so flat-fee refund fields are always active.
    return true;
  }

  /**
    * Liefert ein Array von Strings mit den Beschreibungen.<br>
  **/
  public String[] getDescriptions(Object[] codes) {
    // Every element must be a String; the result keeps the order of codes.
    int len = codes.length;
    String[] retStrings = new String[len];

    for (int i = 0; i < len; i++) {
      retStrings[i] = this.getDescription((String)codes[i]);
    }
    return retStrings;
  }

  /* Liefert den Daten-Translator. */
  DataTrans getTrans() {
  	return this.dataTrans;
  }

  /**
    * Debug Ausgabe.
   **/
  static private void dbgOut(String dbg) {
    System.out.println("CodesModel: " +  dbg);
  }

}

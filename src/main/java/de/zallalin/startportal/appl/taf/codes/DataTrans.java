package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.util.CodesConst;
import de.zallalin.startportal.appl.taf.codes.util.Entry;
import de.zallalin.startportal.appl.taf.codes.util.EntryBase;
import de.zallalin.startportal.appl.taf.codes.util.EntryInterval;
import de.zallalin.startportal.appl.taf.codes.util.EntryMoney;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.EntryVat;
import de.zallalin.startportal.appl.taf.codes.util.FeeTableWrapper;
import de.zallalin.startportal.appl.taf.codes.util.FlatFeeWrapper;
import de.zallalin.startportal.appl.taf.codes.util.IntervalTableWrapper;
import de.zallalin.startportal.appl.taf.codes.util.RefWrapper;
import de.zallalin.startportal.appl.taf.codes.util.TableInfo;
import de.zallalin.startportal.appl.taf.codes.util.TableWrapper;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataTrans {

  static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/DataTrans.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:17:58MEZ $ Copyright (c) 2001 Acme";

  static final String ROWS = "RECORDLIST";
  static final String COL_IDS = "COLNAMES";
  static final String VARIANT_GROUPS = ROWS;
  public static final boolean EXTENDED = true;
  CodesCom com;
  CodesModel como;

  public static int debug = 0;

  public DataTrans (CodesCom com) {
    this.com = com;
    init();
  }
  
  void init () {
    TableInfo tableInfo = CodesConst.getTableInfo();
    dbgOut("init: debug level: " + debug);
    String[][] mapping = debug >= 6 ? CodesTestData.getColumnMapping() : CodesMapping.getColumnMapping();
    tableInfo.initMapping(mapping);

    TableInfo intTableInfo = CodesConst.getIntTableInfo();
    mapping = debug >= 6 ? CodesTestData.getIntColumnMapping() : CodesMapping.getIntColumnMapping();
    intTableInfo.initMapping(mapping);
  }

  /**
   * rows and columns are crossed:
   * the raw data is read column by column into arrays which are then arranged as rows of the table model
   * size of the returned table depends on the row count of the rawData
   * @see mapFromCodes
   *
   * @param rawData column names (COLNAMES) and row lists (RECORDLIST) as read from the server
   * @param tableInfo the mapping of display names, db names and types
   * @param supplyInfo whether description columns are added
   */
  public TafTableModel mapToCodes (Map rawData, TableInfo tableInfo, boolean supplyInfo) {
    // Fewer than four column names means the server sent no usable fee list, so an empty table
    // with the predefined columns is returned instead of mapping rows.
    List colIds = (List) rawData.get(COL_IDS);
    if (colIds.size() < 4)
      return createTable((Integer) como.getFeeGroupId());

    List dbData = (List) rawData.get(ROWS);
    int col;
    int row;
    int colCount = colIds.size();
    int rowCount = dbData.size();
    // Both arrays are indexed by the table model's column index, not by the order of the raw
    // columns; slots for raw columns with no display name stay null.
    Object[] namesToDb = new Object[tableInfo.size()];
    Object[] dataToDb = new Object[tableInfo.size()];
    
    for (col = 0; col < colCount; col++) {
      String dbColName = (String) colIds.get(col);
      String[] mapping = (String[]) tableInfo.getTypeMap().get(dbColName);
      Object [] data = new Object[rowCount];
      
      if(dbData.size() > 0 && debug >= 1)
        dbgOut("mapToCodes: name " + dbColName + " size: " + data.length + " data[row=0]: " + ((List) dbData.get(0)).get(col));

      // The type map is checked only after the debug output, so the name of the failing column
      // still appears in the log.
      if (mapping == null)
        throw new IllegalArgumentException ("No description found in mapping for column " + dbColName + " in type map" + tableInfo.getTypeMap());
      
      for (row = 0; row < data.length; row++) {
        try {
          List rowData = (List) dbData.get(row);
          // The whole row is passed along because a variant id needs the lcCode of the same row to
          // convert.
          data[row] = convertFromDbType(rowData.get(col), mapping, rowData);
        } catch (ClassCastException e) {
          dbgOut("mapToCodes: convertFromDbType failed: col: " + col + " row: " + row + " (" + dbColName + ") " + dbData.get(row)
              + " e: " + e.getMessage());
          // The exception is rethrown after logging, so one bad cell stops the whole read.
          throw e;
        }
      }

      String colName = (String) tableInfo.getDbMap().get(dbColName);

      // An unknown db column is only logged and its converted data is dropped, so that column
      // stays empty in the model.
      if (colName == null)
        dbgOut("mapToCodes: Error: column name " + dbColName + " does not match with any of my column names: " + tableInfo.getDbMap());
      else {
        int index = tableInfo.getIndex(colName);
        namesToDb[index] = colName;
        dataToDb[index] = data;
      }
    }

    // This must run before crossing, because the description columns are looked up from the column
    // arrays built above.
    if (supplyInfo)
      supplyAdditionalInfo (namesToDb, dataToDb);

    TafTableModel model = crossColsWithRows (namesToDb, dataToDb, rowCount, tableInfo);

    // Set after crossing because the description lookup stores plain strings, which would
    // otherwise leave the variant column without the EntryVariant class.
    if(supplyInfo)
      model.setColumnClass("variCode", EntryVariant.class);

    return model;
  }

  /**
   * sets the defaults of the refund and flat fee columns and backs up the model
   * @param tableModel was read from database; its data vector is reused by the wrappers
   */
  public void setDefaultsToModel(TafTableModel tableModel) {
      // Both wrappers work on the model's own data vector, so the defaults land in the model
      // itself; backup then records this state as the unchanged one.
      new RefWrapper(tableModel.getColumnNames(), tableModel.getDataVector()).setAllDefaults();
      new FlatFeeWrapper(tableModel.getColumnNames(), tableModel.getDataVector()).setAllDefaults();
      tableModel.backup();
  }

  /**
   * creates an empty table with the predefined columns,
   * used when the read data contains too few columns
   */
  TafTableModel createTable (Integer feeGroupId) {
    TableInfo tableInfo = CodesConst.getTableInfo();
    List headList = new ArrayList ();
    for (int col = 0; col < tableInfo.size(); col++)
      headList.add(tableInfo.get(col).name);

    String[] head = new String [headList.size ()];
    headList.toArray (head);

    // Zero rows: the caller gets the headers only.
    Object[][] data = new Object[0][];
    return new TafTableModel(data, head);
  }

  /**
   * additional description columns looked up from the code columns of this table, i.e. tafCode
   * (lcName takes the column just before it)
   * only needed while reading
   */
  void supplyAdditionalInfo (Object[] feeColNames, Object[] stringCols) {
    TableInfo tableInfo = CodesConst.getTableInfo();
    for (int col = 0; col < tableInfo.size(); col++) {
      String dbColName = tableInfo.get(col).name;
      String[] additionalData = null;
      if ("lcName".equals (dbColName))
        additionalData = como.getDescriptions((Object[]) stringCols [col - 1]);
      else if ("tafName".equals (dbColName))
        additionalData = como.getDescriptions((Object[]) stringCols [tableInfo.getIndex("tafCode")]);
      else if ("refundName".equals(dbColName))
        additionalData = como.getDescriptions((Object[]) stringCols [tableInfo.getIndex("refundCode")]);
      else if ("flatfeeRefundName".equals(dbColName))
        additionalData = como.getDescriptions((Object[]) stringCols [tableInfo.getIndex("flatfeeRefundCode")]);
      // Columns other than the four description columns keep whatever mapToCodes put in them.
      if (additionalData != null) {
        feeColNames[col] = dbColName;
        stringCols[col] = additionalData;
      }
    }
  }

  /**
   * turns the column arrays into rows of a table model;
   * columns holding {@link Entry} values get the class of these values as column class
   *
   * @param namesToDb the column names
   * @param dataToDb contains all the arrays with column data, each column array is indexed with the column index
   * @param rowCount number of rows
   * @return the table model
   */
  TafTableModel crossColsWithRows(Object[] namesToDb, Object[] dataToDb, int rowCount, TableInfo tableInfo) {
    Map typeMap = new HashMap();
    int colCount = namesToDb.length;
    Object[] cols = namesToDb;
    Object[][] rows = new Object[rowCount][colCount];
    for (int row = 0; row < rows.length; row++) {
      for (int col = 0; col < colCount; col++) {
        try {
          Object value = ((Object[])dataToDb[col])[row];
          rows[row][col] = value;
          // The column class is taken from the last Entry value seen; a column whose cells are all
          // null or not Entry keeps the default class.
          if(value instanceof Entry)
            typeMap.put(new Integer(col), value.getClass());
        } catch (Exception e) {
          dbgOut("crossCols: " + e + " col: " + col + " row: " + row + " " + tableInfo.get(col).name);
        }
      }
    }
     
    TafTableModel tableModel = new TafTableModel(rows, cols, true);
    for(Iterator i = typeMap.keySet().iterator(); i.hasNext(); ) {
      Integer col = (Integer) i.next();
      tableModel.setColumnClass(col.intValue(), (Class) typeMap.get(col));
    }
    
    return tableModel;
  }

  public TafTableModel getOvData(CodesModel model) throws Exception {
    setModel(model);
    Map rawData;
    if(debug >= 6)
      rawData = CodesTestData.readTestData();
    else { 
      rawData = readFeeList();
      // Test data is taken as is; only server data needs its interval split into amount, min and
      // max columns.
      splitIntervalTable(rawData);
    }
    TafTableModel data = mapToCodes (rawData, CodesConst.getTableInfo(), true);
    setDefaultsToModel(data);
    return data;
  }

  public void setModel(CodesModel model) {
    como = model;
  }

  public void splitIntervalTable(Map rawData) {
    List colIds = (List) rawData.get(COL_IDS);
    List dbData = (List) rawData.get(ROWS);
    if (colIds == null) {
      throw new IllegalArgumentException ("splitIntervalTable: the list of names for tag COLNAMES is null in " + rawData);
    }
    
    // These three names are appended in the same order as the three values added to every row
    // below, so names and cells stay aligned.
    colIds.add("TafAmount");
    colIds.add("TafMin");
    colIds.add("TafMax");
    
    int row;
    int rowCount = dbData.size();

    FeeTableWrapper feeWrapper = new FeeTableWrapper(rawData);
    for (row = 0; row < rowCount; row++) {
      List rowData = (List) dbData.get(row);
      // "A" rows get their interval split into three values; every other type gets three nulls so
      // each row keeps the same length as the names list.
      if(feeWrapper.getAbsPerc(rowData).equals("A")) {
        try {
          IntervalTableWrapper intWrapper = new IntervalTableWrapper(feeWrapper.getInterval(rowData));
          rowData.add(intWrapper.getAmount());
          rowData.add(intWrapper.getMin());
          rowData.add(intWrapper.getMax());
          // The interval is cleared after splitting; mergeIntervalTable rebuilds it from the three
          // columns before writing.
          feeWrapper.setInterval(null, rowData);
        } catch (Exception e) {
          dbgOut("splitIntervalTable failed: row: " + row + " " + rowData + " " + e.getClass().getName() + " " + e.getMessage());
          // If the interval cannot be read, all three values fall back to zero and the interval is
          // still cleared, so the row loads instead of failing.
          String defVal = "0,00";
          rowData.add(defVal);
          rowData.add(defVal);
          rowData.add(defVal);
          feeWrapper.setInterval(null, rowData);
        }
      } else { // PERC
        rowData.add(null);
        rowData.add(null);
        rowData.add(null);
      }
    }
  }

  Map readUserVariantGroups() throws Exception {
    long t0 = System.currentTimeMillis ();
    HashMap rawData = new HashMap ();
    // The fee group id is parsed from its string form, so it must print as a plain integer.
    com.readUserGroupVariants (rawData, Integer.parseInt (como.getFeeGroupId().toString()));
    if(debug >= 1)
      dbgOut("readUserVariantGroups: fee group id: " + como.getFeeGroupId());
    dbgOut("readUserVariantGroups: finished in " + (System.currentTimeMillis () - t0) + " ms");
    return rawData;
  }

  List getUserVariantGroups(CodesModel model) {
    setModel(model);
    try {
      Map rawData = readUserVariantGroups();
      List data = (List) rawData.get(VARIANT_GROUPS);
      if(data == null)
        dbgOut("getUserVariantGroups: Error: rawVgList is null. Is the server down? ");
      if(debug >= 1)
        dbgOut("getUserVariantGroups: rawVgList: " + data);
      return data;
    } catch (Exception e) { e.printStackTrace(); }
    return null;
  }

  /**
   * reads the fee list of the current fee group via com
   */
  Map readFeeList() throws Exception {
    long t0 = System.currentTimeMillis ();
    HashMap rawData = new HashMap ();
    com.readFeeList (rawData, (Integer) como.getFeeGroupId());
    dbgOut ("readFeeList: finished in " + (System.currentTimeMillis () - t0) + " ms");
    return rawData;
  }
  
  /**
   * converts the data read from the database according to the type given in the mapping
   * per default, the data is returned unchanged
   */
  Object convertFromDbType(Object data, String [] mapping, List rowData) {
    // A mapping with only a description and a code name has no type, so the value passes through
    // unchanged.
    if(mapping.length > 2) {
      String mappingString = mapping[2];
      if (MONEY.equals(mappingString))
        data = convertToMoney ((String) data);
      else if(PERCENT.equals(mappingString))
        data = convertToMoney ((String) data);
      else if(VATTYPE.equals(mappingString))
        data = EntryVat.convertFromDbStyle ((String) data);
      else if(INTERVAL.equals(mappingString))
        data = convertToInterval (data);
      else if(INTEGER.equals(mappingString)) {
        data = String.valueOf(data);
      }
      else if (VARIANT_ID.equals(mappingString)) {
        data = convertToVariant ((String) data, getLcCode(rowData)); // lcCode
      }
      else if(data instanceof Integer) {
        dbgOut("convertFromDbType: what? an Integer? value: " + data);
        data = String.valueOf(data);
      }

    }
    return data;
  }

  /**
   * does the data conversion while reading
   */
  EntryMoney convertToMoney (String data) {
    return (EntryMoney) EntryMoney.convertFromDbStyle(data);
  }

  EntryVariant convertToVariant (String data, String lcCode) {
    return (EntryVariant) EntryVariant.convertFromDbStyle(data, lcCode);
  }

  EntryInterval convertToInterval (Object rawData) {
    if(rawData == null)
      return null;
    EntryBase eb = EntryInterval.convertFromDbStyle(rawData);
    if(eb == null)
      return null;
    // The interval's raw map is mapped with the interval table info and without description
    // columns, giving a nested table model.
    return new EntryInterval (mapToCodes ((Map) eb.getValue(), CodesConst.getIntTableInfo(), false)); 
  }

  /**
   * writes one row of the table: deletes it, creates it if it has no id yet, or updates it
   */
  void writeFeeRow (TafTableModel tableModel, int row, boolean delete) throws Exception {

    if(debug >= 1)
      dbgOut ("writeFeeRow: row: " + row);
    if (como.isReadOnly ())
      throw new  IllegalStateException ("Cannot write since data is read only");

    // The interval has to be rebuilt from the amount, min and max columns before mapping, because
    // reading cleared it.
    mergeIntervalTable(tableModel, row);

    String[] colList = debug >= 6 ? CodesTestData.getFeeColList() : CodesMapping.getFeeColList();
    Map rawData = mapFromCodes(tableModel, row, colList, null, CodesConst.getTableInfo());

    if(debug >= 1)
      dbgOut("writeFeeRow: raw data: " + rawData);

    TableWrapper wrapper = new TableWrapper (rawData);
    
    wrapper.add ("int_ADMIN_ID", como.getAdminId()); // last user change
    wrapper.add ("SESSION_ID", como.getSessionId());
    wrapper.add ("string_LAST_MODIFIED", como.getLastModified()); // timestamp for update command

    // At debug level 6 and above nothing is sent; only the timestamp handling below still runs.
    if(debug < 6) {
      // A row without an id has never been written, so it is created and the id the server returns
      // is stored back into the row.
      boolean isNew = (tableModel.getValue(row, "id") == null);
      if (delete) {
        com.deleteFeeList(rawData);
      } else if (isNew) {
        Map answer = com.createFeeList(rawData);
        tableModel.setValue(answer.get("int_FEE_ID"), row, "id");
      } else {
        com.updateFeeList(rawData);
      }
    }
    
    // setting new timestamp to items which may have been modified and been written
    String lastModified = (String) rawData.get("groupIdTimeStamp");
    como.setLastModified(lastModified);
  }


  /**
   * maps the fee list data back to the database format
   * @param tableModel = table to read from
   * @param row = row to read
   * @param colNames = list of names of the rawData columns
   * @param wrapper = wrapper to add to, a new one is created if null
   * @return Map: Key is the db name of the column, value is the typed content of this cell
   *
   * @see mapToCodes
   */
  Map mapFromCodes (TafTableModel tableModel, int row, String [] colNames, TableWrapper wrapper, TableInfo tableInfo) {
    if(wrapper == null)
      wrapper = new TableWrapper ();

    for (int col = 0; col < colNames.length; col++) {
      String colName = colNames [col];

      // The column name must be a key of the db map, otherwise the row cannot be written and an
      // exception is thrown.
      String dbName = (String) tableInfo.getDbMap().get(colName);
      if(dbName == null)
        throw new IllegalArgumentException ("colName '" + colName + "' is not in list: " + tableInfo.getDbMap ());

      if(debug >= 1) dbgOut("mapFromCodes: row: " + row + " col: " + dbName);

      Object cellVal = tableModel.getValue (row, dbName);
      String[] mapping = (String []) tableInfo.getTypeMap().get(colName);
      Object dbVal = convertToDbType (cellVal, mapping);
      wrapper.add(colName, dbVal);
    }

    return wrapper.getTable();
  }


  void mapFromCodesNext (TafTableModel tableModel, int row, String [] colNames, TableWrapper wrapper, TableInfo tableInfo) {
    // Starts a new row in a wrapper already filled by mapFromCodes, so the first row must go
    // through mapFromCodes and only later rows through here.
    wrapper.newRow();

    for (int col = 0; col < colNames.length; col++) {
      String colName = colNames [col];
      String dbName = (String) tableInfo.getDbMap().get(colName);
      if(dbName == null)
        throw new IllegalArgumentException ("colName " + colName + " is not in list: " + tableInfo.getDbMap ());

      Object cellVal = tableModel.getValue (row, dbName);
      String[] mapping = (String []) tableInfo.getTypeMap().get(colName);
      Object dbVal = convertToDbType(cellVal, mapping);
      wrapper.add(dbVal);
    }
  }

  void mergeIntervalTable(TafTableModel tableModel, int row) {
    String type = (String) tableModel.getValue(row, "tafAbsPerID");
    if(debug >= 1) dbgOut ("mergeIntervalTable: type: " + type);
    if(type == null)
      throw new IllegalArgumentException("Type (TAF_ABS_PER_ID) may not be null");

    if("A".equals(type)) {
      IntervalTableWrapper intWrapper = new IntervalTableWrapper(
         convertFromMoney(tableModel.getValue(row, "tafAmount")), // 3,00
         convertFromMoney(tableModel.getValue(row, "tafMin")),
         convertFromMoney(tableModel.getValue(row, "tafMax")));
      tableModel.setValue(new EntryInterval(intWrapper), row, "tafInterval");
      
    } else if("P".equals(type)) {
      tableModel.setValue(null, row, "tafInterval");
    }
  }

  /**
   * converts a cell value to the database format
   * @param mapping is description, code name and optionally also data type
   */
  Object convertToDbType (Object cellVal, String [] mapping) {
    if(debug >= 1) dbgOut("convertToDbType: value: " + cellVal + " mapping: " + Arrays.asList(mapping));

    if(mapping.length > 2) {
      String mappingString = mapping[2];
      if (MONEY.equals(mappingString))
        return convertFromMoney(cellVal);
      if (PERCENT.equals(mappingString)) {
        // A percent keeps only the part of the money string from index 7 on; a blank result is
        // written as "  000".
        String result = convertFromMoney(cellVal).substring(7);
        if(result.equals("     "))
          result = "  000";
        return result;
      }
      if (VATTYPE.equals(mappingString))
        return EntryVat.convertToDbStyle(cellVal);
      if (INTERVAL.equals(mappingString))
        return convertFromInterval(cellVal);
      if (VARIANT_ID.equals(mappingString))
        return convertFromVariant(cellVal);
      if (INTEGER.equals(mappingString)) {
        if (cellVal == null)
          return null;
        // A cell holding the text "null" is written as a database null, the same as a real null.
        if ("null".equals(cellVal))
          return null;
        // Parsing as an integer drops leading zeros, e.g. "007" is written as 7.
        return new Integer((String) cellVal); // leading zeros skipped -> ok!
      }
    }
    return cellVal;
  }

  String convertFromMoney (Object cell) {
    return EntryMoney.convertToDbStyle(cell);
  }

  String convertFromVariant (Object cellVal) {
    String value = EntryVariant.convertToDbStyle(cellVal);
    if("null".equals(value))
      value = null;
    if(value != null) {
      // The length the variant id must have depends on the global is4Char flag; null is allowed in
      // both cases.
      if(GlobalVars.is4Char) {
    	  if(value.length() != 4)
          throw new IllegalArgumentException ("Variant id has to be four chars (leading zeros) or null but is #" + value + "#");
      } else {
	      if(value.length() != 2) // variantId
	        throw new IllegalArgumentException ("Variant id has to be two chars (leading zeros) or null but is #" + value + "#");
      }
    }
    return value; 
  }

  /**
   * converts an interval cell (interval wrapper or table model) to the database format
   */
  Map convertFromInterval (Object cell) {
    if(debug >= 1) dbgOut("convertFromInterval");
    TableInfo tableInfo = CodesConst.getIntTableInfo();
    Map rawData = null;
    if(cell != null) {
      if(cell instanceof EntryInterval)
        cell = ((EntryInterval)cell).getValue();
      if(cell instanceof IntervalTableWrapper) {
        rawData = ((IntervalTableWrapper) cell).getTable();
      } else {
        TafTableModel tableModel = (TafTableModel) cell;
        TableWrapper wrapper = new TableWrapper();
        String[] colList = debug >= 6 ? CodesTestData.getIntervalColList() : CodesMapping.getIntervalColList();
        rawData = mapFromCodes (tableModel, 0, colList, wrapper, tableInfo);
        for (int row = 1; row < tableModel.getRowCount(); row++) {
            mapFromCodesNext (tableModel, row, colList, wrapper, tableInfo);
        }
      }
    }
    return rawData;
  }

  String getLcCode(List rowData) {
    // lcCode is read from the second raw column, so the raw row order has to keep it at index 1.
    return (String) rowData.get(1);
  }


  static final String VATTYPE = "Vat";
  static final String MONEY = "Money";
  static final String PERCENT = "Percent";
  static final String VARIANT_ID = "Variant Id";
  static final String INTERVAL = "INTERVAL";
  static final String INTEGER = "INTEGER";

  private static void dbgOut(String s) {
    System.out.println("DataTrans: " + s);
  }
}

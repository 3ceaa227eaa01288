/*
 * Table model over a raw map whose "COLNAMES" entry lists column names and whose "RECORDLIST"
 * entry lists rows, each a List of cell values. The model reads those lists directly, so changes
 * made through add or newRow show in the map returned by getTable. The table is filled by calling
 * add(name, value) for each column of the first row, then newRow and add(value) for each further
 * row.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Wrapper for the real table.
 * 
 */
public class TableWrapper extends AbstractTableModel {

    Map rawTable;
    List records;
    List colNames;
    List row;
    
    public TableWrapper() {
    	rawTable = new HashMap();
        
        colNames = new ArrayList();
    	records = new ArrayList();
    	rawTable.put("COLNAMES",colNames);
    	rawTable.put("RECORDLIST",records);

    	// The default constructor starts with one empty row, so add(name, value) has a row to
    	// append to.
    	row = new ArrayList();
    	records.add(row);
    }

    public TableWrapper(Map rawTable) {
        this.rawTable = rawTable;
        if(rawTable == null) 
        	throw new IllegalArgumentException("raw table may not be null");
        rawToModel(rawTable);
    }

    
    void rawToModel(Map rawTable) {
        
        records = (List) rawTable.get("RECORDLIST");  
        colNames = (List) rawTable.get("COLNAMES");
        if(colNames == null) 
            	throw new IllegalArgumentException(
            	   "colNames may not be null"+rawTable.keySet());
        
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return records.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
       return colNames.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return ((List)records.get(rowIndex)).get(columnIndex);
    }

	public void add(String name, Object val) {
		
	    // With the map constructor row starts out null, so the first add(name, value) fills the
	    // first existing record.
	    if(row == null) row = (List) records.get(0);
		colNames.add(name);
		row.add(val);
	}
	
	public void add(Object val) {
		row.add(val);
	}

	public void newRow() {
		row = new ArrayList();
    	records.add(row);
	}
	
	public Map getTable() {
	    return rawTable;
	}
	
	/**
	 * Return table as CSV data.
	 * @return
	 */
	public String toCsv() {
	    
	    Object cell;
	    // Cells are appended as their toString text with ";" between them and no quoting; a null
	    // cell becomes "null".
	    String sep = ";";
	    StringBuffer buff = new StringBuffer();
	    Iterator iter = colNames.iterator();
	    while(iter.hasNext()) {
	        cell = iter.next();
	        buff.append(cell);
	        if(iter.hasNext()) buff.append(sep);
	    }
	    for(int i=0; i< records.size(); i++) {
	        // Each record starts on a new line after the header line, and no newline follows the
	        // last record.
	        buff.append("\n");
	        iter = ((List)records.get(i)).iterator();
		    while(iter.hasNext()) {
		        cell = iter.next();
		        buff.append(cell);
		        if(iter.hasNext()) buff.append(sep);
		    }	        
	    }
	    return buff.toString();
	}
}

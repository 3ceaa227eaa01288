/*
 * Holds a list of table entries plus a map from each entry's code to its position; each entry is a
 * TableInfo built by the private constructor with a name, label and size. It also keeps code maps
 * built by initMapping. Entry objects have no list or index map of their own.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableInfo {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/TableInfo.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:11MEZ $ Copyright (c) 2001 Nordlicht";
 
	public String name;
	public String label;
	public int size;
	
	int counter;
	int index;

	Map indexList;
	List entries;
	
	Map codesMap, dbMap;
	Map typeMap;
	
	private TableInfo(String name, String label, int size) {
		this.name = name;
		this.label = label;
		this.size = size;
	}
	public TableInfo() {
		indexList = new HashMap();
		entries = new ArrayList();
	}
	
	/**
	 * Init external mapping for data
	 * format is:
	 * { "ALL","00"} 
	 * { "CAR", "07"} 
	 * 
	 * Creates mapping for TafTable.DB => user code and reverse.
	 */
	public void initMapping(String[][] dm) {
		 codesMap = new HashMap();
		 dbMap = new HashMap();
		 typeMap = new HashMap();
		 for(int i=0; i<dm.length; i++) {
			 // For the row {"CAR", "07"}, codesMap gets "07" to "CAR", dbMap gets "CAR" to "07",
			 // and typeMap gets both keys to the row array; a repeated key keeps the later row.
			 codesMap.put(dm[i][1], dm[i][0]);
			 dbMap.put(dm[i][0],dm[i][1]);
			 typeMap.put(dm[i][1],dm[i]);
			 typeMap.put(dm[i][0],dm[i]);
		 }
	}

	public Map getTypeMap() {
		return typeMap;
	}
	public Map getDbMap() {
		return dbMap;
	}
	public Map getCodesMap() {
		return codesMap;
	}
	
	public void addEntry(String code, String label, int size) {
		TableInfo table = new TableInfo(code, label,size);
		entries.add(table);
		
		// The first entry gets index 0; adding a code twice keeps both entries, but getIndex
		// returns the later position.
		index = counter++;
		indexList.put(code, new Integer(index));
	}
	
	public List getEntries() {
		return entries;
	}
	public TableInfo get(int i) {
		return (TableInfo)entries.get(i);
	}
	public int size() {
		return entries.size();
	}
	
	/**
	 * return 0 based index of collection.
	 */
	public int getIndex(String code) {
		Integer i = (Integer)indexList.get(code);
		if(i == null) throw new IllegalArgumentException("No index for name "+code+". Indices: "+indexList);
		return i.intValue();
	}
}

/*
 * Walks the rows of a record list and clears the refundCode, refundPer and refundVat cells of
 * every row whose refundID cell is neither "C" nor "B". The constructor maps column names to
 * positions, and a column that is not found keeps position 0.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.List;

public class RefWrapper {

	int indexCode;
	int indexPercent;
	int indexVat;
	
	int indexMode;
	
	int rowIndex = 0;
	
	List row;
	List records;

	
	protected RefWrapper() {
	}

	public RefWrapper(List colNames, List records) {
		this.records = records;
		
		for(int i=0; i<colNames.size();i++) {
			String name = (String)colNames.get(i);
			if(name.equals("refundCode")) {
				indexCode = i;
			}
			else if(name.equals("refundPer")) {
				indexPercent = i;
			}
			else if(name.equals("refundVat")) {
				indexVat = i;
			}
			else if(name.equals("refundID")) {
				indexMode = i;
			}
		}
		// Throws when indexMode is still 0, so the refundID column must appear at a position above
		// 0.
		if(indexMode == 0) throw new IllegalArgumentException(
		    "RefWrapper: Error: refundID not found in "+colNames);
	}


	void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
		// setRowIndex must run before isSelected or the setters, since they all work on row.
		row = (List) records.get(rowIndex);
	}
	
	boolean isSelected() {
		String mode = (String)row.get(indexMode);
		return "C".equals(mode) || "B".equals(mode);
	}
	

	void setPercent(String val) {
		row.set(indexPercent,val);
	}
	void setCode(String val) {
		row.set(indexCode,val);
	}
	void setVat(String val) {
		row.set(indexVat,val);
	}

	
	void setDefaults() {
		
		if( ! isSelected()) {
		   setCode(null);
		   setPercent(null);
		   setVat(null);
		}
	}
	
	public void setAllDefaults() {
		for(int i=0; i<records.size(); i++) {
			setRowIndex(i);
			setDefaults();
		}
	}
	

}

/*
 * Value passed when a record is selected in a table: it holds the table model, the row within it
 * and a code string. Each getter returns its value unchanged.
 */
package de.zallalin.startportal.appl.taf.codes.util;

/**
 * Event which is fired on selecting a record in a table.
 *
 */
public class TableSelectEvent {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/TableSelectEvent.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:11MEZ $ Copyright (c) 2001 Nordlicht";
 
	TafTableModel model;
	int row;
	String lcCode;
	
	public TableSelectEvent(TafTableModel model, int row, String lcCode) {
		this.model = model;
		this.row = row;
		this.lcCode = lcCode;
	}

	public TafTableModel getModel() {
		return model;
	}

	public int getRow() {
		return row;
	}

	public String getLcCode() {
		return lcCode;
	}

}

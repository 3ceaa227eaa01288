/*
 * Text field that carries an optional column name; JNumField uses it to name the field in its
 * messages when no component name is set.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import javax.swing.JTextField;

public class JTextFieldC extends JTextField {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/JTextFieldC.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:10MEZ $ Copyright (c) 2001 Nordlicht";
 
	String columnName;
	
	public JTextFieldC() {
		// Uses the default document, no initial text and zero columns.
		super(null, null, 0);
	}

	public void setColumnName(String name) {
		columnName = name;
	}
	public String getColumnName() {
		return columnName;
	}
}

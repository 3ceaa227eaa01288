/*
 * A read-only money field: the constructor makes it non-editable and prints its action, action
 * map, input map and keymap. Every getText call logs the text it returns.
 */
package de.zallalin.startportal.appl.taf.codes.util;

public class JNumTableField  extends JNum2Field  {
	static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/JNumTableField.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:09MEZ $ Copyright (c) 2001 Nordlicht";
 

	public JNumTableField() {
		setEditable(false);
		
		dbgOut("attr: action: "+getAction());
		dbgOut("attr: action map: "+getActionMap());
		dbgOut("attr: input map: "+getInputMap());
		dbgOut("attr: key map: "+getKeymap());
	}

	public void setText(String s) {
		super.setText(s);
	}
	public String getText() {
		String s = super.getText();
		dbgOut("subclass getText: "+s);
		return s;
	}

	private static void dbgOut(String s) {
		System.out.println("JNumTableField: " + s);
	}
}

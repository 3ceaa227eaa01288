/*
 * Check box without text or icon, starting unselected, that carries the name of the database
 * column it edits.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import javax.swing.JCheckBox;

/**
 * Control which stores the db-column name.
 */
public class JCheckBoxC extends JCheckBox
{
  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/JCheckBoxC.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:08MEZ $ Copyright (c) 2001 Start";

  String columnName;

  public JCheckBoxC(){super(null, null, false);}

  public void setColumnName(String name)
  {
    this.columnName= name;
  }

  public String getColumnName()
  {
    return columnName;
  }
}

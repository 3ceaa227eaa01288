package de.zallalin.startportal.appl.taf.codes.cntrl;

import javax.swing.JTable;

public class GlobalTableAccess extends GlobalState {
  JTable table;

  /**
   * The table must be non-null; the constructor enables it at once through ST_INIT.
   */
  public GlobalTableAccess(JTable table) {
    this.table =table;
    setState(ST_INIT);
  }

  // **
  // * set the state of the table
  // * <ul>
  // *  <li>ST_INIT, ST_LINE_MARKED		table enabled</li>
  // *  <li>ST_EDITING		table disabled</li>
  // * </ul>
  // * @param state the new state for the table
  // */
  public void setState(int state) {
    // This logs every call, including calls that repeat the current state.
    dbgOut("GlobalTableAccess.setState: "+state);    
    if (this.state==state) return;
    // ST_READ_ONLY falls to the default branch, leaving the table's enabled flag unchanged.
    switch(state) {
      case ST_INIT:			table.setEnabled(true); break;
      case ST_LINE_MARKED:	
        table.setEnabled(true); 
        break;
      case ST_EDITING:		
        table.setEnabled(false);
        break;
      default: dbgOut("Unknown State: "+state);
    }
    this.state=state;
  }

  private static void dbgOut(String text) {
    System.out.println("GlobalTableAccess: "+text);
  }

}

/*
 * Drives five buttons from an integer state. setState disables all of them, then enables or shows
 * the subset the new state allows, and stores the state. The constructor applies ST_INIT at once,
 * so every button must be non-null. This override does not call fireStateChanged, so listeners
 * added here are not notified.
 */
package de.zallalin.startportal.appl.taf.codes.cntrl;

import javax.swing.JButton;

public class GlobalButtonAccess extends GlobalState {
  JButton butNew;
  JButton butDup;
  JButton butChange;
  JButton butCancel;
  JButton butDelete;

  public GlobalButtonAccess(JButton butNew, JButton butDup, JButton butChange, JButton butCancel, JButton butDelete) {
    this.butNew=butNew;
    this.butDup=butDup;
    this.butChange=butChange;
    this.butCancel=butCancel;
    this.butDelete=butDelete;
    setState(ST_INIT);
  }

  // **
  // * set the state of all buttons
  // * @param state the new state for the buttons
  // */
  public void setState(int state) {
    // Repeating the current state does nothing. The inherited field starts at 0, which matches no
    // constant, so the constructor's ST_INIT call always runs.
    if (this.state==state) return;
    // set disabled all
    disableAll();
    // change state
    switch(state) {
      case ST_INIT:			setInitState(); break;
      case ST_LINE_MARKED:	setLineMarkedState(); break;
      case ST_EDITING:		setEditingState(); break;
      case ST_READ_ONLY:	setReadOnlyState(); break;
      // An unknown value leaves all buttons disabled and is still stored as the state.
      default:				dbgOut("Unknown State: "+state);
    }
    this.state=state;
  }

  // internal use only
  void setInitState() {
    butNew.setEnabled(true);
  }

  // internal use only
  void setLineMarkedState() {
    butNew.setEnabled(true);
    butDup.setEnabled(true);
    butDelete.setEnabled(true);
  }

  // internal use only
  void setEditingState() {
    butChange.setEnabled(true);
    butCancel.setEnabled(true);
  }

  // internal use only
  void setReadOnlyState() {
    // Read-only changes only visibility; the enabled flags stay as disableAll left them.
    butCancel.setVisible(true);
    butChange.setVisible(false);
    butNew.setVisible(false);
    butDup.setVisible(false);
    butDelete.setVisible(false);
  }


  // internal use only
  void disableAll() {
    butNew.setEnabled(false);
    butDup.setEnabled(false);
    butCancel.setEnabled(false);
    butChange.setEnabled(false);
    butDelete.setEnabled(false);
  }

  private static void dbgOut(String text) {
    System.out.println("GlobalButtonAccess: "+text);
  }

}

/*
 * Holds one integer state and passes every change to the registered GlobalState listeners before
 * recording it.
 */
package de.zallalin.startportal.appl.taf.codes.cntrl;

import java.util.Vector;

public class GlobalState {
  int state;
  Vector listeners = new Vector();
  public final static int ST_INIT 		= 1;
  public final static int ST_LINE_MARKED 	= 2;
  public final static int ST_EDITING 	= 3;
  public final static int ST_READ_ONLY 	= 100;

  public void addListener(GlobalState listener) {
    listeners.add(listener);
  }

  void fireStateChanged(int newState) {
    for(int i=0;i<listeners.size();i++) {
      GlobalState test = (GlobalState)listeners.get(i);
      test.setState(newState);
    }
  }

  public void setState(int state) {
    if (this.state==state) return;
    // Listeners are called before this.state changes, so two base GlobalState objects listening to
    // each other would recurse without end.
    fireStateChanged(state);
    this.state=state;
  }

  public int getState() {
    return state;
  }
}

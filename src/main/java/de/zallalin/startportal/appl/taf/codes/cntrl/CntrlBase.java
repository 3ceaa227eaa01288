/*
 * Base for controllers holding a GlobalState; both static handleException overloads only print the
 * stack trace, ignoring ident.
 */
package de.zallalin.startportal.appl.taf.codes.cntrl;

public class CntrlBase {
  GlobalState globalState;

  public CntrlBase(GlobalState globalState) {
    this.globalState = globalState;
  }



  public static void handleException(Throwable e) {
    e.printStackTrace();
  }


  public static void handleException(String ident, Throwable e) {
    e.printStackTrace();
  }
}

/*
 * Holds one shared set of references to the dialog frame, checkers, model, state, colors, units,
 * overview table and controls, so that the various listeners can reach the important controls.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalState;
import de.zallalin.startportal.appl.taf.codes.util.Bundle;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * mit diesen Variablen kann von den verschiedenen Listenern aus auf die wichtigen Controls zugegriffen werden
 */
public class GlobalVars {
  public JFrame dlgFrame;
  public JComponent parentComponent;

  public PlausiChecks plausi;
  public PlausiChecks plausiWarn;

  public CodesModel como;
  
  GlobalState globalState;

  boolean isUpdating = false;

  Color colorDis;
  Color colorEn;
  Unit unitClear;
  Unit unitEn;
  Unit unitAll;

  JTable tableOv;
  
  JComponent lcCodeField;
  
  public Bundle bundle;
  
  JRadioButton variButton;
  
  /**
   * Static and read by DataTrans.convertFromVariant: when true, written variant ids must have four
   * characters, otherwise two; any other non-null length throws IllegalArgumentException.
   */
  public static boolean is4Char = true;
}

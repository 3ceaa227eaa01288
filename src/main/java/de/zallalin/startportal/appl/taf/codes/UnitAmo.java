/*
 * Coordinates an amount section in which three radio buttons choose between an absolute-amount
 * unit, a percentage unit and a range table of price intervals. The choice is read from the
 * overview row's tafAbsPerID column as A, P or R. When an overview row is selected,
 * handleTableSelectEvent sets the radio buttons and either loads that row's interval model,
 * sorted, into the range table or installs an empty one. Insert, delete and double-click listeners
 * edit interval rows through a modal dialog that repeats until the interval check passes or the
 * user cancels. clearAll and gotoInitialState reset the buttons and the table.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalState;
import de.zallalin.startportal.appl.taf.codes.dlg.IntDlg;
import de.zallalin.startportal.appl.taf.codes.util.CntrlHelper;
import de.zallalin.startportal.appl.taf.codes.util.CodesConst;
import de.zallalin.startportal.appl.taf.codes.util.EntryInterval;
import de.zallalin.startportal.appl.taf.codes.util.EntryMoney;
import de.zallalin.startportal.appl.taf.codes.util.JTextFieldC;
import de.zallalin.startportal.appl.taf.codes.util.TableSelectEvent;
import de.zallalin.startportal.appl.taf.codes.util.TableSorter;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Kapselt aggregierte GUI-Elemente, die zusammen gesteuert werden.
 * <p>
 * Hinweis: Nicht Thread-safe!
 */

public class UnitAmo extends Unit
{
  // Version control **********************************************************

  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/UnitAmo.java $ " +
    "$Revision: 1.1 $ $Date: 2011/11/02 14:17:59MEZ $ " +
    "Copyright (c) 2001 Acme Travel";

  /**
   * The two nested units must come from the three-field constructor, because init reads their val
   * and min fields directly.
   */
  UnitAmo amoAbs, amoPer;
  JRadioButton radAbs, radPer, radRange;
  JTable amoTable;
  JButton butIns, butDel;
  JTextFieldC min, max, val;

  ButtonGroup buttonGroupAmo = new ButtonGroup();

  /**
   * Baut eine Einheit aus Wert-, Min- und Max-Feld.
   *
   * @param val    Feld fuer den Wert
   * @param min    Feld fuer den Min-Wert
   * @param max    Feld fuer den Max-Wert
   */
  public UnitAmo(GlobalVars global, JTextFieldC val,
                 JTextFieldC min, JTextFieldC max) {
    // The fields are passed to the base class in the order value, min, max, to be enabled and
    // cleared.
    super(new Object[]{val, min, max}, MD_EN_CL, global);
    // Only this constructor sets val, min and max, which the composite constructor's init later
    // reaches through amoAbs.
    this.val = val;
    this.min = min;
    this.max = max;
  }

  /**
   * Hinweis: Nicht Thread-safe! Verknuepft die Einheiten fuer absoluten Betrag
   * und Prozentsatz mit den Radio-Buttons, der Betragstabelle und deren Buttons.
   */
  public UnitAmo(GlobalVars global,
                 UnitAmo amoAbs, UnitAmo amoPer,
                 JRadioButton radAbs, JRadioButton radPer, JRadioButton radRange,
                 JTable amoTable, JButton butIns, JButton butDel) {
    // No field array is handed to the base class here, so init must fill fieldsToEnable, fieldsAll
    // and fieldsToClear itself.
    super(global);
    this.amoAbs = amoAbs;
    this.amoPer = amoPer;

    this.radAbs = radAbs; this.radPer = radPer; this.radRange = radRange;
    this.amoTable = amoTable; this.butIns = butIns; this.butDel = butDel;

    init();
  }

  /**
   * Runs once from the composite constructor. It expects every radio button, the table, both
   * buttons and amoAbs to be non-null, since each is dereferenced without a check.
   */
  void init() {
    buttonGroupAmo.add(radAbs); buttonGroupAmo.add(radPer); buttonGroupAmo.add(radRange);

    // create and register listeners

    butIns.addActionListener(new AmoButtonListener(amoTable));
    // Both buttons get their own listener on the same table. The action command, not the button,
    // decides between insert and delete.
    butDel.addActionListener(new AmoButtonListener(amoTable));

    amoTable.addFocusListener(new AmoTabListener());
    // The same listener class serves focus and selection events, but only selection changes do
    // anything.
    amoTable.getSelectionModel().addListSelectionListener(new AmoTabListener());

    // Each radio button gets a toggle listener with the nested unit it controls, the tafAbsPerID
    // column, its code and the overview table.
    radAbs.addChangeListener(new ToggleChangeListener(new Object[]{ amoAbs }, "tafAbsPerID", "A", global.tableOv));
    radPer.addChangeListener(new ToggleChangeListener(new Object[]{ amoPer }, "tafAbsPerID", "P", global.tableOv));

    // Range mode hands the table and the insert button to its toggle listener. Delete stays
    // disabled until a table row is selected.
    radRange.addChangeListener(new ToggleChangeListener(new Object[]{ amoTable, butIns }, "tafAbsPerID", "R", global.tableOv));
    // leaving range mode disables the delete button
    radRange.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          boolean selected = ((JToggleButton)e.getSource()).isSelected();
          if (!selected) {
            butDel.setEnabled(false);
          }
        }
      }
    );

    // specify which fields to enable and clear; used by clearAll etc.

    fieldsToEnable = new ArrayList();
    // Only the radio buttons are switched on and off as a group. The nested units appear only in
    // fieldsAll and fieldsToClear.
    fieldsToEnable.add(radAbs); fieldsToEnable.add(radPer); fieldsToEnable.add(radRange);

    fieldsAll = new ArrayList();
    fieldsAll.addAll(fieldsToEnable);
    fieldsAll.add(amoAbs);
    fieldsAll.add(amoPer);


    fieldsToClear = new ArrayList();
    fieldsToClear.add(radAbs); fieldsToClear.add(radPer); fieldsToClear.add(radRange);

    fieldsToClear.add(amoAbs);
    fieldsToClear.add(amoPer);

    // prefill min with 1,00 once an absolute amount is entered
    amoAbs.val.addCaretListener(
      new CaretListener() {
        @Override
        public void caretUpdate(CaretEvent e) {
          // This fires on every caret move in the amount field, so min is prefilled as soon as
          // text appears. For example, typing "5" while min is empty sets min to "1,00". If min is
          // emptied later while the amount still has text, the next caret move fills it again.
          String minText = amoAbs.min.getText();
          String amount = amoAbs.val.getText();
          if ((minText != null) && (minText.length() == 0) &&
            (amount != null) && (amount.length() > 0))
            amoAbs.min.setText("1,00");
        }
      } );

    // Checks the absolute amount when the field loses focus; see AmoAbsListener.
    amoAbs.val.addFocusListener(new AmoAbsListener());

  }

  /**
   * Stellt Radio-Buttons und Betragstabelle fuer die selektierte Zeile ein.
   *
   * @param e Event mit Modell und Zeile
   */

  void handleTableSelectEvent(TableSelectEvent e) {
    // Expects a row index valid for the event's model; every column is read by name.
    TafTableModel model = e.getModel();
    int row = e.getRow();
    String id = String.valueOf(model.getValue(row, "tafAbsPerID"));
    // String.valueOf turns a missing value into the text "null", so that text is mapped back to a
    // real null here.
    if ("null".equals(id)) id = null;
    Object intervalData = model.getValue(row, "tafInterval");

    // sanity check: derive the id from the filled columns
    if (id == null) {
      // Fallback order is amount, then percentage, then an interval table, then A. For example, an
      // empty tafAmount with tafPer "5" gives P. The derived code is written back into the row so
      // the next selection finds it.
      dbgOut("Error: absPercId may not be null (is only null after pressing the 'new' button)");
      String absCode = String.valueOf(model.getValue(row, "tafAmount"));
      String perCode = String.valueOf(model.getValue(row, "tafPer"));
      boolean absFilled = (absCode != null) && (absCode.length() > 0) && (!"null".equals(absCode));
      boolean perFilled = (perCode != null) && (perCode.length() > 0) && (!"null".equals(perCode));
      if (absFilled) id = "A";
      else if (perFilled) id = "P";
      else if ((intervalData != null) && (intervalData instanceof TableModel)) id = "R";
      else id = "A";
      model.setValue(id, row, "tafAbsPerID");
    }

    // Setting all three covers every case. An unknown code leaves none of them selected.
    radAbs.setSelected("A".equals(id));
    radPer.setSelected("P".equals(id));
    radRange.setSelected("R".equals(id));

    // The interval may be stored either wrapped in an EntryInterval or as a bare model, so it is
    // unwrapped before the type test.
    if ((intervalData != null) && (intervalData instanceof EntryInterval)) 
        intervalData = ((EntryInterval)intervalData).getValue();
    
    // id is non-null at this point because the fallback always assigns one. Any code other than R
    // gets an empty table, even if an interval is stored.
    if ((intervalData != null) && (intervalData instanceof TableModel) && (id.equals("R"))) {
    
      TafTableModel interval = (TafTableModel)intervalData;
      int col = interval.findColumn("priceFrom");
      StringDoubleComparator doubleComp = new StringDoubleComparator();
      TableSorter sorter = new TableSorter(amoTable);
      // Orders the stored rows by their priceFrom column, using the numeric comparator so "10,00"
      // sorts after "9,00" instead of before it as text would.
      sorter.sortNoEvent(interval, col, true, doubleComp);
      amoTable.setModel(interval);
      // The header is rebuilt after every model swap.
      CntrlHelper.buildTableHeader(amoTable, CodesConst.getIntTableInfo());
    } else {
      clearTable(amoTable);
    }
  }

  /**
   * Setzt die Einheit in den Ausgangszustand: Buttons der Betragstabelle
   * deaktiviert, Tabelle leer.
   */

  public void gotoInitialState() {
    // Unlike clearAll, this leaves the radio buttons and the nested units' contents untouched.
    amoAbs.setEnabled(true);
    butIns.setEnabled(false); butDel.setEnabled(false);
    clearTable(amoTable);
  }

  /**
   * Hinweis: Nicht Thread-safe!
   * <p>
   * Loescht alle Felder, die Radio-Buttons und die Betragstabelle.
   */

  void clearAll() {
    // detach from the group so all radio buttons can be deselected
    if (buttonGroupAmo != null) {
      // Removing the buttons here must come before super.clearAll, and re-adding them must come
      // after it, or the group would either block the deselection or stay broken afterwards.
      buttonGroupAmo.remove(radAbs); buttonGroupAmo.remove(radPer); buttonGroupAmo.remove(radRange);
    }
    // clear all fields (incl. JTextFields)
    super.clearAll();
    // programmatically re-add!
    if (buttonGroupAmo != null) {
      buttonGroupAmo.add(radAbs); buttonGroupAmo.add(radPer); buttonGroupAmo.add(radRange);
    }
    // disable 'insert' and 'delete' int table buttons
    if (butIns != null) butIns.setEnabled(false);
    if (butDel != null) butDel.setEnabled(false);

    if (amoTable != null) {
      clearTable(amoTable);
    }

  }

  /**
   * Setzt ein leeres Intervall als Modell der Betragstabelle und traegt es in
   * der selektierten Zeile der Uebersichtstabelle ein.
   */

  public void clearTable(JComponent tab) {
    if (amoTable != null) {
      // A fresh empty interval both becomes the range table's model and is stored in the overview
      // row, so later edits to the table land in that row's tafInterval.
      EntryInterval entInt = global.como.getEmptyInterval(); 
      TafTableModel emptyModel = entInt.getTableModel();
      amoTable.setModel(emptyModel);
      
      // The overview table's current selection decides which row receives the empty interval.
      int row = global.tableOv.getSelectedRow();
      ((TafTableModel)global.tableOv.getModel()).setValue(entInt, row, "tafInterval"); 
      
      CntrlHelper.buildTableHeader(amoTable, CodesConst.getIntTableInfo());
    }
  }

  /**
   * Writes a debug line with the class prefix to standard output.
   */
  private static void dbgOut(String s) { System.out.println("UnitAmo: " + s); }

  /**
   * The listener is a static nested class, so it can be built without a UnitAmo instance.
   */
  public static ActionListener getDbClickListener(GlobalVars global, JTable table) {
    return new TabFieldDbClickListener(global, table);
  }

  /**
   * Ein Doppelklick auf die Betragstabelle schaltet Dialog fuer Bearbeitung
   * einer Tabellenzeile ein
   */

  static class TabFieldDbClickListener implements ActionListener {
    JTable amoTable;
    GlobalVars global;
    TabFieldDbClickListener(GlobalVars global, JTable amoTable) {
      this.global = global;
      this.amoTable = amoTable;
    }
    public void actionPerformed(ActionEvent e) {
      // The editing state is set before the dialog opens and stays set even if the user cancels.
      global.globalState.setState(GlobalState.ST_EDITING);

      TafTableModel model = (TafTableModel) amoTable.getModel();
      int row = amoTable.getSelectedRow();
      String priceF = makePriceFrom(model, row);
      // Columns 0, 1 and 2 hold price-from, price-to and fee, matching the write-back order below.
      String priceT = model.getValueAt(row, 1).toString();
      String fee = model.getValueAt(row, 2).toString();

      IntDlg intDlg = new IntDlg(global.dlgFrame, "", true, priceF, priceT, fee);

      String error;
      // The modal dialog is reused on each pass, keeping the user's last input, until the check
      // passes or the user cancels. It is disposed of only after the loop ends.
      while (true) {
        intDlg.show();
        if (intDlg.isCanceled()) break; // break out on cancel
        error = PlausiChecks.checkInterval(intDlg.getPriceFrom(), intDlg.getPriceTo(), intDlg.getFee(), model);
        if (error == null) {
          model.setValueAt(intDlg.getPriceFrom(), row, 0);
          model.setValueAt(intDlg.getPriceTo(), row, 1);
          model.setValueAt(intDlg.getFee(), row, 2);
          break; // break out on ok
        }
        CntrlHelper.showErrMsg(global.parentComponent, global.bundle.getText("error.interval"), error);
      }
      intDlg.dispose();

    }
    /**
     * From the second row on, the suggested start is the previous row's price-to plus 0.01. For
     * example, a price-to of 10 gives 10.01 before formatting. The first row keeps its own
     * price-from. A parse failure is passed to handleException and yields null.
     */
    String makePriceFrom(TafTableModel model, int row) {
      // default for price from. Returns null if input invalid.
      if (row >= 1) {
        String val = null;
        try {
          double d = CntrlHelper.parseNumber(model.getValueAt(row - 1, 1).toString());
          val = CntrlHelper.formatNumber(d + 0.01);
        }
        catch (Exception e) { Unit.handleException(e); }
        return val;
      }
      else {
        String val = model.getValueAt(row, 0).toString();
        return val;
      }
    }
  }

  class AmoButtonListener implements ActionListener {
    JTable table;
    AmoButtonListener(JTable table) {
      this.table = table;
    }

    /**
     * Commands other than insert and delete are ignored, and any exception is passed to
     * Unit.handleException.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        String cmd = e.getActionCommand(); dbgOut("action cmd: " + cmd);
        if ("insert".equals(cmd)) {
          doInsert();
        } else if ("delete".equals(cmd)) {
          doDelete();
        }
      } catch (Exception ex) { Unit.handleException(ex); }
    }

    void doInsert() {
      TafTableModel m; String error;
      m = (TafTableModel)table.getModel();
      global.globalState.setState(GlobalState.ST_EDITING);

      String priceFrom = makePriceFrom(m);

      IntDlg intDlg = new IntDlg(global.dlgFrame, "", true, priceFrom);
      while (true) {
        intDlg.show();
        if (intDlg.isCanceled()) break; // return here on cancel
        error = PlausiChecks.checkInterval(intDlg.getPriceFrom(), intDlg.getPriceTo(), intDlg.getFee(), m);
        if (error == null) {
          // New rows are always appended at the end, then selected, which also enables delete
          // through AmoTabListener.
          m.addRow(new String[] { intDlg.getPriceFrom(), intDlg.getPriceTo(), intDlg.getFee() });
          // select new line
          int row = m.getRowCount() - 1;
          ListSelectionModel selMod = table.getSelectionModel();
          selMod.setSelectionInterval(row, row);
          break;
        }
        CntrlHelper.showErrMsg(global.parentComponent, global.bundle.getText("error.interval"), error);
      }
      intDlg.dispose();

      // Scrolling to the last row runs even after a cancel.
      CntrlHelper.makeLastRowVisibleLater(table);
    }

    void doDelete() {
      TafTableModel m;
      m = (TafTableModel)table.getModel();
      global.globalState.setState(GlobalState.ST_EDITING);
      // The selection is read again after the removal to decide whether delete stays enabled.
      m.removeRow(table.getSelectedRow());
      int row = table.getSelectedRow();
      butDel.setEnabled(row != -1);
    }

    /**
     * For an empty table this returns null, so the dialog opens without a suggested start.
     */
    String makePriceFrom(TafTableModel model) {
      // price from follows the last price to; null for an empty table
      String val = null;
      int row = model.getRowCount();
      if (row > 0) {
        try {
          double d = CntrlHelper.parseNumber(model.getValueAt(row - 1, 1).toString());
          val = CntrlHelper.formatNumber(d + 0.01);
        }
        catch (Exception e) { Unit.handleException(e); }
      }
      return val;
    }
  }

  class AmoTabListener implements FocusListener, ListSelectionListener {
    public void focusGained(FocusEvent e) { }
    public void focusLost(FocusEvent e) { }
    public void valueChanged(ListSelectionEvent e) {
      // Intermediate events during a drag are skipped, and the delete button is updated only once
      // the selection settles.
      if (e.getValueIsAdjusting()) return;
      int row = amoTable.getSelectedRow();
      butDel.setEnabled(row != -1);
    }
  }

  /**
   * Prueft den absoluten Betrag beim Verlassen des Feldes und zeigt ggf. eine
   * Warnung an.
   */

  class AmoAbsListener implements FocusListener {
    public void focusGained(FocusEvent e) { }
    public void focusLost(FocusEvent e) {
      // checkAmo returns a bundle key or null. The warning is queued with invokeLater so it shows
      // after the focus change completes.
      final String result = PlausiChecks.checkAmo(amoAbs.val.getText());
      if (result != null) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            CntrlHelper.showWarnMsg(global.parentComponent, global.bundle.getText("message.attention"), global.bundle.getText(result));
          } });
      }
    }
  }

  // Inner Classes **********************************************************

  /**
   * Vergleicht Betraege, die als String oder EntryMoney vorliegen, numerisch.
   */

  class StringDoubleComparator implements Comparator {
    /**
     * A value that cannot be parsed is passed to handleException and counted as equal, so sorting
     * continues.
     */
    public int compare(Object a, Object b) {
      try {
        return Double.compare(toNumber(a), toNumber(b));
      } catch (ParseException x) { Unit.handleException(x); return 0; }
    }
    double toNumber(Object o) throws ParseException {
      double d;
      // EntryMoney values are parsed through their text form, and anything else is cast to String
      // first.
      if (o instanceof EntryMoney) { d = CntrlHelper.parseNumber(((EntryMoney)o).toString()); }
      else { d = CntrlHelper.parseNumber((String)o); }
      return d;
    }
  }

}

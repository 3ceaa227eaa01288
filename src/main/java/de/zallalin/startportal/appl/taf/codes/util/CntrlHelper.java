package de.zallalin.startportal.appl.taf.codes.util;

import de.zallalin.startportal.appl.taf.codes.data.VariHandler;

import java.awt.Container;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Helper class. All methods can be called directly without instance.
 *
 */
public class CntrlHelper {

  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/CntrlHelper.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:05MEZ $ Copyright (c) 2001 Nordlicht";

  /**
   * The shared formatter prints at most two decimals with German symbols, so 1234.5 becomes
   * "1234,5".
   */
  static DecimalFormat decFormatter = new LocalDecimalFormat("#######0.##");

/** Look for all toggle buttons in the given container, and deselect
* them.
* @param cont Container where the toggle buttons shall bre found.
*/
  public static void deselectAll(Container cont) {

    List comps = CodesHelper.findComponent(JToggleButton.class, cont);
    JToggleButton comp;
    Iterator iter = comps.iterator();
    while (iter.hasNext()) {
      comp = (JToggleButton)iter.next();
      comp.setSelected(false);
    }
  }

/**
  The entry with the given <b>id</b> in the column header will get
  a new label.
*/
  public static void setColumnLable(JTable table, String id, String label) {

    TableColumnModel tcm = table.getColumnModel();
    try {
      // getColumnIndex throws IllegalArgumentException for an unknown identifier, which is only
      // logged here.
      TableColumn col = tcm.getColumn(tcm.getColumnIndex(id));
      col.setHeaderValue(label);
    } catch (IllegalArgumentException e) {
      dbgOut("removeColumn: Name not found: "+id);
    }
  }

/**
  All entries in the column header with the given <b>ids</b> will get
  removed from the view. The data content remains unchanged in
  the data module.
*/
  public static void removeColumns(JTable table, String[] ids) {

    for (int i=0; i<ids.length; i++) {
      removeColumn(table, ids[i]);
    }
  }

/**
  The entry with the given <b>id</b> in the column header will get
  removed from the view. The data content remains unchanged in
  the data module.
*/
  public static void removeColumn(JTable table, String id) {

    TableColumnModel tcm = table.getColumnModel();
    try {
      TableColumn col = tcm.getColumn(tcm.getColumnIndex(id));
      // Only the view's column model changes; the model data and its column indexes stay as they
      // were.
      tcm.removeColumn(col);
    } catch (IllegalArgumentException e) {
      dbgOut("removeColumn: Name not found: "+id);
    }
  }

/**
  The entry with the given <b>id</b> in the column header will get
  the given size.
*/
  public static void sizeColumn(JTable table, String id, int size) {

    TableColumnModel tcm = table.getColumnModel();

    /* Get the column according to its identifyer. */
    try {
      TableColumn col = tcm.getColumn(tcm.getColumnIndex(id));
      col.setPreferredWidth(size);
    } catch (IllegalArgumentException e) {
      dbgOut("sizeColumn: Name not found: "+id);
    }
  }

/**
  Fill the header with the right sizes for all entries.<br>
  This might be called after a column has been removed.
*/
  public static void buildTableHeader(JTable table, TableInfo info) {

    List lst = info.getEntries();
    Iterator iter = lst.iterator();
    while (iter.hasNext()) {
      TableInfo pair = (TableInfo)iter.next();

      /* Set the real header text.
      */
      CntrlHelper.setColumnLable(table, pair.name, pair.label);

      // A size of 0 means the column is hidden rather than shown with zero width.
      if (pair.size == 0) {
        /* Remove entry from List window.
        */
        CntrlHelper.removeColumn(table, pair.label);
      }
      else {
        /* Set wanted size of entry
        */
        CntrlHelper.sizeColumn(table, pair.label, pair.size);
      }
    }
  }

/**
  Sort a table by LC Code
*/
  public static void initialSort(JTable table) {

    initialSort(table, CodesConst.LC_CODE);
  }

/**
  Sort a table by the given column name.
*/
  public static void initialSort(JTable table, String columnId) {

    TafTableModel model = (TafTableModel)table.getModel();
    int columnIndex = model.findColumn(columnId);
    TableSorter sorter = new TableSorter(table);
    sorter.sort(model, columnIndex, true); // ascending
  }

/** Scroll to the end of the table to make the last row
* visible.<br/>
* This should not be done directly when the table is filled
* or the last column is changed. It should be done using
* a Runnable.
*/
  public static void makeLastRowVisibleLater(final JTable table) {

    makeLastRowVisibleLater(table, false); // do not select the last row
  }

/**
* Get a list of all varianto codes already in use in the given table for
* the given LC code.
* @param tableModel Entries will be retrieved from this table model.
* @param lcCode Only entries with this location code will be retrieved.
* @param excludedRow Entries containing this row will not be returned.
* @param includeExcluded TRUE: the variants at the excludedRow shall be
*        included as well.
* @return List of variant codes.
*/
  public static List getUsedVariCodes(TafTableModel tableModel, String lcCode, int excludedRow,
                                      boolean includeExcluded) {

    List rc = new ArrayList();
    for (int i=0; i<tableModel.getRowCount(); i++) {
      // The excluded row is skipped unless includeExcluded is set.
      if (i != excludedRow || includeExcluded) {
        String rowLcCode = (String)tableModel.getValue(i, CodesConst.LC_CODE);
        // Rows are expected to fill from the top, so the first row without an LC code ends the
        // scan.
        if (rowLcCode == null) {
          // The table has not been totally filled. Skip now.
          break;
        }
        if (rowLcCode.equals(lcCode)) {

          EntryVariant variant =
                      (EntryVariant)tableModel.getValue(i, CodesConst.VARI_CODE);
          if (variant != null) {
            rc.addAll((List)variant.getValue());
          } // if variant != null
        } // if rowLcCode == lcCode
      } // if i != excluded
    } // for
    return rc;
  }

/** Build a list of variants to be displayed by an '<b>All others</b>'
* dialog or a '<b>Multiple airlines</b>' dialog.
* @param tableModel Variants will be taken from this table model.
* @param row Row in the taf fees table.
* @return List of new variant entries.
* @see VariHandler#checkForAllOthers
*/
  public static List createAllOtherList(TafTableModel tableModel, int row) {

    List rc = new ArrayList();
    String lcCode = (String)tableModel.getValue(row, CodesConst.LC_CODE);

    List usedVariCodes = getUsedVariCodes(tableModel, lcCode, row, false);
    VariHandler variHandler = VariHandler.getInstance();

    /* Get the variants of the old entry, if available.
    */
    EntryVariant variant =
                (EntryVariant)tableModel.getValue(row, CodesConst.VARI_CODE);

    /* Ask the variants handler if an 'all others' exists.
    */
    List groupIds = variHandler.getGroupIds(lcCode);
    // Variant ids already listed for an earlier group with 'all others'.
    List allOtherIds = new ArrayList();
    for (int i=0; i<groupIds.size(); i++) {
      int groupId = ((Integer)groupIds.get(i)).intValue();
      dbgOut("createAllOtherList: group id: "+groupId);
      // Both checks are false when the row has no variant, so such a group is skipped.
      boolean mayBeAllOth = variant != null && VariHandler.checkForAllOthers((List)variant.getValue(), groupId);
      boolean mayBeSingle = variant != null && VariHandler.checkForMultipleAirlines((List)variant.getValue(), groupId);

      if (variant == null || !mayBeAllOth) {
        if (variant == null || !mayBeSingle) {
          continue;
        } // if (!mayBeSingle)
        else {
          dbgOut("createAllOtherList: 'multiple airlines' found: "+variHandler.getGroupName(groupId));
        }
      }
      else {
        dbgOut("createAllOtherList: 'all others' found: "+variHandler.getGroupName(groupId));
      }
      // A group may match both cases; then the 'all others' variants come first and the 'multiple
      // airlines' variants follow.
      if (mayBeAllOth) {
        // We found an 'all others' field.

        List theList = variHandler.getVariants(groupId, lcCode, usedVariCodes, true);
        if (theList.size() > 0) {
          dbgOut("createAllOtherList: remaining codes: "+theList);

          List newLst = variHandler.getVariantsUnique(theList);
          dbgOut("createAllOtherList: variants: "+newLst);

          for (int j=0; j<newLst.size(); j++) {
            String variantStr = (String)newLst.get(j);
            if (!allOtherIds.contains(variantStr)) {
              allOtherIds.add(variantStr);
              rc.add(EntryVariant.convertFromDbStyle(variantStr, lcCode));
            }
          }
        }
      } // if mayBeAllOth

      if (mayBeSingle) {
        // We found a field 'multiple airlines'.

        /* Fill the columns belonging to a single airline: */
        List newLst = VariHandler.getMultipleAirlines((List)variant.getValue());
        dbgOut("createAllOtherList: multiple airlines: "+newLst);

        for (int j=0; j<newLst.size(); j++) {
          String variantStr = (String)newLst.get(j);
          rc.add(EntryVariant.convertFromDbStyle(variantStr, lcCode));
        }
      }

    } // for i<groupids.size()
    return rc;
  }

/** Is called later to prevent side effects.
*/
  public static void makeLastRowVisible(JTable table) {
    /* Make the last row visible.
    */
    Container parent = table.getParent().getParent();
    JScrollPane scroll = (JScrollPane) parent;
    JScrollBar scrollBar = scroll.getVerticalScrollBar();
    scrollBar.setValue(scrollBar.getMaximum());
  }

  public static void makeLastRowVisibleLater(final JTable table,
                                             final boolean selectLastRow) {

    // Deferred to the event thread so the scroll happens after pending layout changes for newly
    // added rows.
    SwingUtilities.invokeLater( new Runnable() {

      /* Is called later to prevent side effects.
      */
      public void run() {

        makeLastRowVisible(table);
        if (selectLastRow) {
          /* Select the last row to indicate which of the entries
          * at the end have actually been added
          */
          int lastRowIndex = table.getModel().getRowCount() - 1;
          // With an empty model the index is -1.
          table.getSelectionModel().setSelectionInterval(lastRowIndex, lastRowIndex);
        }
      } // run()
    });
  } // makeLastRowVisibleLater()

  public static void showWarnMsgs(JComponent parent,
                                  String title,
                                  List msgLst) {
    StringBuffer msgBuff = new StringBuffer();
    for (int i=0; i<msgLst.size(); i++) {
      if (i != 0)
        msgBuff.append("\n");
      msgBuff.append((String)msgLst.get(i));
    }
    JOptionPane.showMessageDialog(parent,
        msgBuff.toString(),
        title,
        JOptionPane.WARNING_MESSAGE);
  }

  public static void showErrMsg(JComponent parent, String title, String msg) {

    JOptionPane.showMessageDialog(parent,
        msg,
        title,
        JOptionPane.ERROR_MESSAGE);
  } // showErrMsg()

  public static void showWarnMsg(JComponent parent, String title, String msg) {

    JOptionPane.showMessageDialog(parent,
        msg,
        title,
        JOptionPane.WARNING_MESSAGE);
  } // showWarnMsg()

  public static void showErrMsgs(JComponent parent,
                                 String title,
                                 List msgLst) {

    StringBuffer msgBuff = new StringBuffer();
    for (int i=0; i<msgLst.size(); i++) {
      if (i != 0)
        msgBuff.append("\n");
      msgBuff.append((String)msgLst.get(i));
    }

    JOptionPane.showMessageDialog(parent,
        msgBuff.toString(),
        title,
        JOptionPane.ERROR_MESSAGE);
  }

  public static int showWarnMsgOK(JComponent parent,
                                  String title,
                                  String msg) {

    // The dialog returns 0 for the first option, 1 for the second and -1 when the dialog is
    // closed.
    Object[] options = { "OK", "Abbrechen" };
    int rc = JOptionPane.showOptionDialog(parent,
            msg,
            title,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            options,
            options[0]);
    /* rc ==  0 if OK has been chosen
    * rc ==  1 if 'Abbrechen' has been chosen
    * rc == -1 if the dialog was closed
    */
    return rc;
  } // showWarnMsgOK()

/** Create a non-modal wait dialog box.
  */
  static public JDialog getWaitDlg(JComponent parent) {

    JOptionPane pane = new JOptionPane(
        "Bitte warten.",
        JOptionPane.INFORMATION_MESSAGE);
    JDialog rc = pane.createDialog(parent, "Info");
    // Non-modal, so the caller keeps running while the box is shown and must hide it afterwards.
    rc.setModal(false);
    return rc;
  }

/** Get a default progress momnitor.
* @param parent Progress monitor will find out the most appropriate window
*               for this component to belong to.
* @param nSteps Number of steps which will be executed (e.g. number of
              table rows to be processed
  */
  static public ProgressMonitor getDefaultProgressMonitor(JComponent parent,
                                                          int nSteps) {

    ProgressMonitor rc = new ProgressMonitor(parent,
                                 "Info",
                                 "Bitte warten.",
                                 0,
                                 nSteps);
    // After 100 ms the monitor estimates the total time and pops up only if the work is expected
    // to exceed 500 ms.
    rc.setMillisToDecideToPopup(100);
    rc.setMillisToPopup(500); // only shown when not finished within 0.5 sec.

    return rc;
  }

/**
  Format a numeric value for presentation.
*/
  static public String formatNumber(double number) {

    return decFormatter.format(number);
  }

  static public double parseNumber(String txt) throws ParseException {

    return decFormatter.parse(txt).doubleValue();
  }

  static public String fillUp(String oldTxt) {

    // Right-aligns to 12 characters, so "5,5" gets nine leading spaces; text longer than 12
    // characters makes substring throw.
    String rc = "            ".substring(0, 12-oldTxt.length()) + oldTxt;
    return rc;
  }

  private static void dbgOut(String s) {

    System.out.println("CtrlHelper: "+s);
  }

/** Decimal format using German format symbols.<br>
*/
  static class LocalDecimalFormat extends DecimalFormat {

    LocalDecimalFormat(String pattern) {

      // Symbols are set before the pattern is applied so the pattern is interpreted with German
      // separators.
      super();
      DecimalFormatSymbols symbs = new DecimalFormatSymbols(Locale.GERMAN);
      setDecimalFormatSymbols(symbs);
      applyPattern(pattern);
    }
  }

}

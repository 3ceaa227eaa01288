package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalState;
import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.dlg.VarDlg;
import de.zallalin.startportal.appl.taf.codes.util.CntrlHelper;
import de.zallalin.startportal.appl.taf.codes.util.CodesConst;
import de.zallalin.startportal.appl.taf.codes.util.ComboVariantEntry;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.JIconRow;
import de.zallalin.startportal.appl.taf.codes.util.TableSelectEvent;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;

/**
 * Variante einer Zeile: Auswahl "Keine Variante" / "Variante", der Button,
 * der den Dialog zur Auswahl der Variante oeffnet, und die Icons der Variante.
 * <p>
 * Hinweis: Nicht Thread-safe!
 */

public class UnitVari extends Unit
{
  /**
   * The edit button and icon row are not in the field lists below; they follow radVari through the
   * change listener.
   */
  JRadioButton radVari, radNoVari;
  JButton edit;
  JIconRow iconRow;

  /**
   * The group makes the two radio buttons exclusive, so selecting one deselects the other and
   * radVari's change listeners hear of it.
   */
  ButtonGroup buttonGroupVari = new ButtonGroup();

  public UnitVari(GlobalVars global, JRadioButton radVari, JRadioButton radNoVari, JButton edit, JIconRow iconRow) {
    super(global);
    this.radVari = radVari;
    this.radNoVari = radNoVari;
    this.edit = edit;
    this.iconRow = iconRow;
    init();
  }

  void init() {
    buttonGroupVari.add(radNoVari); buttonGroupVari.add(radVari);

    // specify which fields to enable and clear; used by clearAll etc.
    fieldsToEnable = new ArrayList();
    fieldsToEnable.add(radNoVari); fieldsToEnable.add(radVari);

    fieldsAll = new ArrayList();
    // fieldsAll and fieldsToClear hold the same two radio buttons as fieldsToEnable.
    fieldsAll.addAll(fieldsToEnable);

    fieldsToClear = new ArrayList();
    fieldsToClear.addAll(fieldsToEnable);

    // edit button and icon row follow "Variante"; deselecting it drops the variant of the row
    edit.setEnabled(false);
    // Deselecting radVari only resets the row; a variant is written only through the edit button.
    radVari.addChangeListener(new VariToggleChangeListener(new Object[]{ edit, iconRow }));

    edit.addActionListener(new VariEditListener());
  }

  /**
   * Waehlt "Variante" oder "Keine Variante" fuer die selektierte Zeile und zeigt
   * deren Icons.
   */

  void handleTableSelectEvent(TableSelectEvent e) {
    // A null cell means the row has no variant. Any cell value that is not an EntryVariant throws
    // a ClassCastException here.
    EntryVariant variant = (EntryVariant)e.getModel().getValue(e.getRow(), CodesConst.VARI_CODE);
    if (variant != null) radVari.setSelected(true);
    else radNoVari.setSelected(true);
    // after the radio buttons: disabling the icon row clears its icons
    iconRow.setIcons(getIcons(variant));
  }

  /**
   * A variant belongs to one lc code, so a new lc code drops it.
   */

  void handleLcCodeChangeEvent(String newLcCode) {
    radNoVari.setSelected(true);
  }

  public void gotoInitialState() {
    radNoVari.setSelected(true);
  }

  /**
   * Icons of the variant's entries; empty for <code>null</code>.
   */

  static List getIcons(EntryVariant variant) {
    List icons = new ArrayList();
    if (variant != null) {
      // The variant's value must be a List. The icons keep the order of the entries returned for
      // it.
      List entries = VariHandler.getInstance().getIconEntries((List)variant.getValue());
      for (int i = 0; i < entries.size(); i++) {
        icons.add(((ComboVariantEntry)entries.get(i)).getIcon());
      }
    }
    return icons;
  }

  private static void dbgOut(String s) { System.out.println("UnitVari: " + s); }

  // Inner Classes **********************************************************

  class VariToggleChangeListener extends ToggleChangeListener
  {
    VariToggleChangeListener(Object[] fields) {
      super(fields, CodesConst.VARI_CODE, null, global.tableOv);
    }

    /**
     * Only a deselection writes, and it writes null. Selecting "Variante" leaves the cell alone
     * until the dialog sets a value.
     */
    @Override
    public void setValue(int row, String name, boolean selected)
    {
      // "Keine Variante" chosen by the user
      if (!selected) {
        ((TafTableModel)table.getModel()).setValue(null, row, name);
      }
    }
  }

  /**
   * Oeffnet den Dialog zur Auswahl der Variante und setzt die gewaehlte
   * Variante in der selektierten Zeile.
   */

  class VariEditListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      try {
        int row = global.tableOv.getSelectedRow();
        // Nothing to edit without a selected row, or while "Keine Variante" is selected.
        if (row == -1 || !radVari.isSelected()) return;

        TafTableModel model = (TafTableModel)global.tableOv.getModel();
        String lcCode = getText(model, row, CodesConst.LC_CODE);
        EntryVariant variant = (EntryVariant)model.getValue(row, CodesConst.VARI_CODE);
        // A row without a variant starts with an empty list, so the dialog preselects nothing.
        List current = (variant != null) ? (List)variant.getValue() : new ArrayList();
        // These codes are handed to getVGVforCombo for every group below.
        List usedVariants = CntrlHelper.getUsedVariCodes(model, lcCode, row, false);
        VariHandler vh = VariHandler.getInstance();

        VarDlg dlg = new VarDlg(global.dlgFrame, "Varianten-Auswahl", true, global);
        List groupIds = vh.getGroupIds(lcCode);
        for (int i = 0; i < groupIds.size(); i++) {
          int groupId = ((Integer)groupIds.get(i)).intValue();
          boolean isAirline = (groupId == VariHandler.VG_AIRLINE);
          Object[] entries = vh.getVGVforCombo(groupId, lcCode, true, true, usedVariants, isAirline);
          // several airlines can be chosen, so the airlines are a list
          if (isAirline) {
            JList list = new JList(entries);
            // Every entry of the current variant that is found in the list is preselected.
            list.setSelectedIndices(vh.getSelectedIndices(entries, current));
            dlg.addBox(vh.getGroupName(groupId), list);
          } else {
            JComboBox combo = new JComboBox(entries);
            int index = vh.getSelectedIndex(entries, current);
            // With -1 the combo keeps its default selection, which is the first entry when there
            // are any.
            if (index != -1) combo.setSelectedIndex(index);
            dlg.addBox(vh.getGroupName(groupId), combo);
          }
        }
        dlg.show();
        dlg.dispose();
        // A cancelled dialog leaves the row and its icons unchanged.
        if (dlg.isCanceled()) return;

        List selected = dlg.getSelectedVariants();
        dbgOut("selected: " + selected);

        // 'all others' and 'multiple airlines' only on new rows, and not both
        int pattern = vh.checkForAllOthers(selected, lcCode);
        // The rule check runs before any temporary variant is built, so a refused choice builds
        // none.
        List err = PlausiChecks.checkAllOthers(model, row, pattern);
        if (err.size() > 0) {
          CntrlHelper.showErrMsgs(global.parentComponent, global.bundle.getText("error.occured"), err);
          return;
        }

        String variantId;
        try {
          // This test comes before SCV_MULTIPLE_AIRLINES, so it wins if both bits are set.
          if ((pattern & VariHandler.SCV_ALL_OTHERS) != 0) {
            vh.makeTmpOtherScv(selected, lcCode);
            // This fixed id, together with lcCode, is what convertFromDbStyle turns into the row's
            // entry.
            variantId = "###";
          } else if ((pattern & VariHandler.SCV_MULTIPLE_AIRLINES) != 0) {
            vh.makeTmpAirlineScv(selected, lcCode);
            variantId = "+++";
          } else {
            variantId = vh.getVariantIdByVgvIds(selected, lcCode);
          }
        } catch (VariHandler.NoVariantException nve) {
          // The row keeps its old variant. The exception text goes into the error.noVariant
          // message.
          CntrlHelper.showErrMsg(global.parentComponent, global.bundle.getText("error.occured"),
                                 global.bundle.getText("error.noVariant", new String[]{ nve.getMessage() }));
          return;
        }

        EntryVariant entry = (EntryVariant)EntryVariant.convertFromDbStyle(variantId, lcCode);
        // The cell, the icons and the editing state are all updated only after a variant id was
        // found.
        model.setValue(entry, row, CodesConst.VARI_CODE);
        iconRow.setIcons(getIcons(entry));
        global.globalState.setState(GlobalState.ST_EDITING);
      }
      catch (Exception ex) { Unit.handleException(ex); }
    }
  }

}

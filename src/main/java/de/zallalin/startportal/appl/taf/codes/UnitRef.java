package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.util.EntryVat;
import de.zallalin.startportal.appl.taf.codes.util.JCheckBoxC;
import de.zallalin.startportal.appl.taf.codes.util.JTextFieldC;
import de.zallalin.startportal.appl.taf.codes.util.TableSelectEvent;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Kapselt aggregierte Anzeigeelemente, die zusammen gesteuert werden.
 * <p>
 * Hinweis: Nicht Thread-safe!
 */

public class UnitRef extends Unit
{
  // Version control **********************************************************

  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/UnitRef.java $ " +
    "$Revision: 1.1 $ $Date: 2011/11/02 14:17:59MEZ $ " +
    "Copyright (c) 2001 Acme Travel";

  JCheckBoxC chkEn;
  UnitEdi code;
  JTextFieldC per;

  /**
   * VAT check box.
   */
  
  JCheckBoxC chkVAT;


  /**
   * Verknuepft die Checkbox mit Leistungscode, Prozentsatz und MwSt-Checkbox.
   */

  public UnitRef(GlobalVars global, JCheckBoxC chkEn, UnitEdi code, JTextFieldC per, JCheckBoxC chkVAT) {
    super(global);
    this.chkEn = chkEn;
    this.code = code;
    this.per = per;
    this.chkVAT = chkVAT;
    init();
  }

  void init() {
    // specify which fields to enable and clear; used by clearAll etc.
    fieldsToEnable = new ArrayList();
    fieldsToEnable.add(chkEn);

    fieldsAll = new ArrayList();
    fieldsAll.addAll(fieldsToEnable);

    fieldsToClear = new ArrayList();
    // chkVAT and per are cleared, but only chkEn is enabled by this unit; the others follow chkEn
    // through the listener.
    fieldsToClear.add(chkEn); fieldsToClear.add(chkVAT); fieldsToClear.add(per);

    register(per, per.getColumnName(), null);

    chkEn.addChangeListener(new ProChkToggleChangeListener( new Object[]{ code, per, chkVAT }) ); 

    // An empty field list means this listener only writes the VAT state to the overview row and
    // toggles no fields.
    chkVAT.addChangeListener(new VatToggleChangeListener(new JComponent[0], chkVAT.getColumnName(), global.tableOv));
  }

  /**
   * Setzt die Checkboxen entsprechend der selektierten Zeile: aktiviert, wenn
   * ein Leistungscode vorhanden ist; MwSt, wenn der Eintrag MwSt hat.
   */

  void handleTableSelectEvent(TableSelectEvent e) {
    TafTableModel table = e.getModel(); int row = e.getRow();

    String codeText = getText(code.code, table, row);
    // A row counts as enabled when its service code text is non-empty.
    chkEn.setSelected(codeText.length() > 0);

    EntryVat vat = (EntryVat)table.getValue(row, chkVAT.getColumnName());

    // A missing VAT entry shows as unchecked.
    chkVAT.setSelected((vat != null) && (vat.hasVat()));
  }

  // Inner Classes **********************************************************

  /**
   * ProChk Toggle Change Listener
   */

  class ProChkToggleChangeListener extends ToggleChangeListener
  {
    ProChkToggleChangeListener(Object [] fields) {
      super(fields);
    }

    @Override
    public void doChange(boolean selected)
    {
      super.doChange(selected);

      // deselected: clear the percentage; selected: default to 100,00 if empty
      if (!selected) { per.setText(null);
      } else {
        String s = per.getText();
        if ((s == null) || (s.length() == 0)) per.setText("100,00");
      }

      if (!selected) {
        chkVAT.setSelected(false);
      }

    }
  }

  /**
   * Schreibt den MwSt-Status der Checkbox in die Uebersichtstabelle.
   */

  class VatToggleChangeListener extends ToggleChangeListener
  {
    VatToggleChangeListener(Object[] fields, String name, JTable table) {
      super(fields);
      this.fields = fields; this.name = name; this.table = table;
    }

    @Override
    public void setValue(int row, String columnName, boolean vatApply)
    {
      TafTableModel model = (TafTableModel)table.getModel();
      // The overview cell stores an EntryVat, not a Boolean; handleTableSelectEvent reads it back
      // through hasVat.
      model.setValue(vatApply ? EntryVat.getWithVat() : EntryVat.getNoVat(), row, columnName);
    }
  }

}

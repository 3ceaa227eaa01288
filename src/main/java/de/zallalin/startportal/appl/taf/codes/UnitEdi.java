/*
 * Links a code text field to an edit button that opens a modal selection dialog over the given
 * table model and, unless the user cancels, writes the chosen code back into the field. init wires
 * the button, lists the code field and the button for enabling but only the code field for
 * clearing, and registers the code field under its column name together with the description
 * field.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.dlg.LcDlg;
import de.zallalin.startportal.appl.taf.codes.util.JTextFieldC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Leistungscode-Feld mit einem Button, der einen Dialog zur Auswahl des
 * Leistungscodes oeffnet.
 */

public class UnitEdi extends Unit
{
  // Version control **********************************************************

  static final String ident =
    "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/UnitEdi.java $ " +
    "$Revision: 1.1 $ $Date: 2011/11/02 14:17:59MEZ $ " +
    "Copyright (c) 2001 Acme Travel";

  TableModel model;
  JTextFieldC code;
  JButton edit;
  JTextFieldC desc;

  public UnitEdi(GlobalVars global, TableModel model, JTextFieldC code, JButton edit, JTextFieldC desc) {
    super(global);
    this.model = model;
    this.code = code;
    this.edit = edit;
    this.desc = desc;
    init();
  }

  void init() {
    edit.addActionListener(new EditButtonListener(model, code, desc));

    fieldsToEnable = new ArrayList();
    fieldsToEnable.add(code);
    fieldsToEnable.add(edit);

    fieldsAll = new ArrayList();
    fieldsAll.addAll(fieldsToEnable);

    fieldsToClear = new ArrayList();
    fieldsToClear.add(code);

    // Registration passes the description field along with the code field's column name.
    register(code, code.getColumnName(), null, desc);
  }

  private static void dbgOut(String s) { System.out.println("UnitEdi: " + s); }

  class EditButtonListener implements ActionListener {
    TableModel table;
    JTextField codeField, nameField;

    EditButtonListener(TableModel table, JTextField codeField, JTextField nameField) {
      this.table = table;
      this.codeField = codeField;
      this.nameField = nameField;
    }
    public void actionPerformed(ActionEvent e) {
      try {

        dbgOut("EditButtonListener: setting model");

        // The dialog opens with the field's current text as its starting code.
        LcDlg lcdlg = new LcDlg(global.dlgFrame, "Leistungscode-Auswahl", true, codeField.getText());
        lcdlg.setModel(table);

        lcdlg.show();

        // Bei Abbruch -> Codefeld nicht neu gesetzt
        if (!lcdlg.isCanceled()) {
          // Only the code field is written here. The description field is handed to the listener
          // but never set in this method.
          codeField.setText(lcdlg.getCode());
        }

      }
      catch (Exception ex) { Unit.handleException(ex); }
    }
  }

}

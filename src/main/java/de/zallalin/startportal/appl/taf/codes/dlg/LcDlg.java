/*
 * Dialog for picking one code from a table whose model the caller supplies through setModel. After
 * construction the caller calls setModel, which selects the row whose first column equals
 * initialCode, or row 0 if none does; the selection listener keeps selectedRow current. OK or a
 * double click sets canceled false and hides the dialog. getCode and getName then read columns 0
 * and 1 of the selected row.
 */
package de.zallalin.startportal.appl.taf.codes.dlg;

import de.zallalin.startportal.appl.taf.codes.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.html.parser.ParserDelegator;

public class LcDlg extends JDialog {
  static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/dlg/LcDlg.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:03MEZ $ Copyright (c) 2001 Example Corp";

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  JPanel jPanelButtons = new JPanel();
  JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();
  /**
   * View row of the current selection, or -1 when the selection is cleared; it starts at 0 before
   * any selection event.
   */
  int selectedRow;
  BorderLayout borderLayout2 = new BorderLayout();
  String initialCode;
  /**
   * Stays true unless OK or a double click confirms, so closing by the window frame counts as
   * cancel.
   */
  boolean canceled=true;

  public LcDlg(Frame frame, String title, boolean modal,String initialCode) {
    super(frame, title, modal);
    try {
      jbInit();
      this.initialCode=initialCode;
      init();
      pack();

      Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = this.getSize();
      this.setLocation((int)(paneSize.getWidth()/2-size.getWidth()/2),
                  (int)(paneSize.getHeight()/2-size.getHeight()/2));


    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    // In panel1's BorderLayout the scroll pane takes the space the buttons leave: from panel1's
    // preferred 500x240, less the 40-high button row, that is 500x200.
    jScrollPane1.setPreferredSize(new Dimension(0,0));
    jPanelButtons.setPreferredSize(new Dimension(200, 40));
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canceled=false;
        LcDlg.this.setVisible(false);
      }
    });
    jButtonCancel.setText("Abbrechen");
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canceled=true;
        LcDlg.this.setVisible(false);
      }
    });
    new ParserDelegator();
    JEditorPane pane = new JEditorPane("text/html; charset=UTF-8","<html><font face=\"Verdana,Arial\" size=\"-1\"><strong>Legende</strong><p><strong>Mwst.-Vorbelegung:</strong> Aktuelle MwSt.-Vorbelegung aus Ihrem Codeplan</p></font></html>");
    pane.setPreferredSize(new Dimension(480, 70));
    panel1.setMinimumSize(new Dimension(300, 65));
    panel1.setPreferredSize(new Dimension(500, 240));
    this.getContentPane().setLayout(borderLayout2);
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    this.getContentPane().add(pane, BorderLayout.SOUTH);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanelButtons, BorderLayout.SOUTH);
    jPanelButtons.add(jButtonOK, null);
    jPanelButtons.add(jButtonCancel, null);
    jScrollPane1.getViewport().add(jTable1, null);
  }

  void init() {
    ListSelectionModel model = jTable1.getSelectionModel();
    // Runs on the still-empty default model, so getCodeIndex returns 0 without touching
    // initialCode; the real row is chosen in setModel.
    model.setLeadSelectionIndex(getCodeIndex(initialCode));
    model.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while a mouse drag or similar change is in progress, so
        // selectedRow is set once per settled selection.
        if(e.getValueIsAdjusting()) return;
        dbgOut("table changed: "+e);
        // When the selection is cleared, getSelectedRow() returns -1, and getCode() then returns
        // null.
        selectedRow=jTable1.getSelectedRow();
      }
    });
    // fuege Sortierung ein
    new TableSorter(jTable1);

     jTable1.addMouseListener(new DoubleClickAdapter());
  }

  // double click confirms the selection like OK
  class DoubleClickAdapter extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      // The clicks have already selected the row under the pointer, so confirming here returns
      // that row through getCode.
      if(e.getClickCount()==2) {
        canceled=false;
        LcDlg.this.setVisible(false);
      }
    }
  }

  // **
  // * returns the row of the given code in the table
  // * if the code don't exists, the row=0 will be returnd
  // */
  int getCodeIndex(String code) {
    TableModel model = jTable1.getModel();
    int n=model.getRowCount();
    for(int i=0;i<n;i++) {
      // Reads through jTable1 rather than the model, so i is a view row, the same coordinates the
      // selection model uses. A null code throws here once the table has rows, and column 0 must
      // hold Strings.
      if(code.equals((String)jTable1.getValueAt(i,0))) return i;
    }
    //in case of an error mark the first line
    return 0;
  }

  public void setModel(TableModel model) {
    jTable1.setModel(model);
    // the row of the initial code is selected in the given model
    int row = getCodeIndex(initialCode);
    // Selecting fires the listener added in init, which stores this row in selectedRow.
    jTable1.getSelectionModel().setSelectionInterval(row, row);
  }


  public String getCode() {
    return selectedRow == -1 ? null : (String)jTable1.getValueAt(selectedRow,0);
  }

  public String getName() {
    // This overrides Component.getName, so any code asking the dialog for its component name
    // receives column 1 of the selected row instead.
    return selectedRow == -1 ? null : (String)jTable1.getValueAt(selectedRow,1);
  }

  public boolean isCanceled() {return canceled;}
  // **
  // * schreibt String mit Ident in SysOut
  // *
  private static void dbgOut(String text) {
    System.out.println("LcDlg: "+text);
  }


}

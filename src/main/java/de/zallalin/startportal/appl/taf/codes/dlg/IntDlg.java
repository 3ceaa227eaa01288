/*
 * Dialog for entering a price range and a fee in three numeric fields, with OK and Abbrechen
 * buttons. The constructor builds the layout (jbInit), fills the fields from non-null arguments
 * (init), then packs and centers the dialog on screen. The caller shows it and, once it is hidden,
 * reads isCanceled and the three getters, which return the raw field text.
 */
package de.zallalin.startportal.appl.taf.codes.dlg;

import de.zallalin.startportal.appl.taf.codes.util.JNum2Field;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class IntDlg extends JDialog {
  static final String ident =
		"@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/dlg/IntDlg.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:03MEZ $ Copyright (c) 2001 Example Corp";

  JPanel panel1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JNum2Field jTextFieldPriceFrom = new JNum2Field();
  JLabel jLabel2 = new JLabel();
  JNum2Field jTextFieldPriceTo = new JNum2Field();
  JLabel jLabel3 = new JLabel();
  JNum2Field jTextFieldTafFee = new JNum2Field();
  /**
   * Starts true and only OK sets it false, so closing through the window frame also counts as
   * cancel.
   */
  boolean canceled=true;

  public IntDlg(Frame frame, String title, boolean modal,String priceFrom) {
    // Leaves the price-to and fee fields at their initial text, since init skips null arguments.
    this(frame, title, modal,priceFrom,null,null);
  }

  public IntDlg(Frame frame, String title, boolean modal,String priceFrom,String priceTo,String fee) {
    super(frame, title, modal);
    try {
      jbInit();
      init(priceFrom,priceTo,fee);
      pack();

      // Centers the dialog: for a 1280x1024 screen and a 210x180 dialog, the corner lands at (535,
      // 422). This must follow pack, which sets the size used here.
      Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = this.getSize();
      this.setLocation((int)(paneSize.getWidth()/2-size.getWidth()/2),
                  (int)(paneSize.getHeight()/2-size.getHeight()/2));


    }
    catch(Exception ex) {
      // Any failure while building is only printed, and the dialog may then be shown partly built.
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    jPanel1.setPreferredSize(new Dimension(200, 40));
    jButtonOK.setSelected(true);
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Set before hiding: for a modal dialog, setVisible(true) returns once the dialog is
        // hidden, and the caller then reads canceled.
        canceled=false;
        IntDlg.this.setVisible(false);
      }
    });
    jButtonCancel.setText("Abbrechen");
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        canceled=true;
        IntDlg.this.setVisible(false);
      }
    });
    panel1.setPreferredSize(new Dimension(200, 140));
    jLabel1.setForeground(Color.black);
    jLabel1.setPreferredSize(new Dimension(80, 17));
    jLabel1.setText("Preis von");
    jTextFieldPriceFrom.setPreferredSize(new Dimension(100, 21));
    jTextFieldPriceFrom.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel2.setForeground(Color.black);
    jLabel2.setPreferredSize(new Dimension(80, 17));
    jLabel2.setText("Preis bis");
    jTextFieldPriceTo.setPreferredSize(new Dimension(100, 21));
    jLabel3.setForeground(Color.black);
    jLabel3.setPreferredSize(new Dimension(80, 17));
    jLabel3.setText("TAF Entgelt");
    jTextFieldTafFee.setPreferredSize(new Dimension(100, 21));
    // At width 200, each label (80) and field (100) pair fills one flow row, so the three pairs
    // stack vertically.
    jPanel2.setPreferredSize(new Dimension(200, 80));
    getContentPane().add(panel1, BorderLayout.SOUTH);
    panel1.add(jPanel2, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTextFieldPriceFrom, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jTextFieldPriceTo, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jTextFieldTafFee, null);
    panel1.add(jPanel1, null);
    jPanel1.add(jButtonOK, null);
    jPanel1.add(jButtonCancel, null);
  }

  void init(String priceFrom,String priceTo,String fee) {
    // Replaces the title passed to the constructor, so the dialog always shows this title.
    this.setTitle("Entgeltintervall eingeben");
    if(priceFrom!=null) jTextFieldPriceFrom.setText(priceFrom);
    if(priceTo!=null)   jTextFieldPriceTo.setText(priceTo);
    if(fee!=null)       jTextFieldTafFee.setText(fee);
  }

  public String getPriceFrom() {
    return jTextFieldPriceFrom.getText();
  }

  public String getPriceTo() {
    return jTextFieldPriceTo.getText();
  }

  public String getFee() {
    return jTextFieldTafFee.getText();
  }

  public boolean isCanceled() {return canceled;}
  // **
  // * schreibt String mit Ident in SysOut
  // *
  private static void dbgOut(String text) {
    System.out.println("IntDlg: "+text);
  }
}

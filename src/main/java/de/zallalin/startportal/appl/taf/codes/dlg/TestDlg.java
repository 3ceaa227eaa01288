package de.zallalin.startportal.appl.taf.codes.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
* Dialog zur Auswahl der Testdaten für die TAF-Codierung.
 *
 */
public class TestDlg extends JDialog 
{
  /** String mit den CS-Ident-Informationen. */
  static final String ident = 
    "@(#)$RCSfile: " +
    "src/de/zallalin/startportal/appl/taf/codes/dlg/TestDlg.java $ " +
    "$Revision: 1.2 $ $Date: 2012/02/29 14:00:47MEZ $ " +
    "Copyright (c) 2001 Examplesoft";
  static final String ident2 = 
    "$Revision: 1.2 $ $Date: 2012/02/29 14:00:47MEZ $ " +
    "Copyright (c) 2001 Examplesoft";
  static final String TXT_VERSION = "V 226 (01.02.2012)";

  /** Button-Group für die Auswahl der Datenquelle. */
  ButtonGroup buttonGroupData = new ButtonGroup();

  /** Button-Group für die Auswahl der TAF-Codes. */
  ButtonGroup buttonGroupTaf = new ButtonGroup();

  /** Haupt-Panel. */
  JPanel panel1 = new JPanel();

  /** Panel für die Buttons. */
  JPanel jPanel1 = new JPanel();

  /** OK-Button des Dialogs. */
  JButton jButtonOK = new JButton();

  /** Cancel-Button des Dialogs. */
  JButton jButtonCancel = new JButton();

  /** Panel für die Daten-Field. */
  JPanel jPanel2 = new JPanel();
  
  /** Flag zur Statusabfrage. */
  boolean canceled = true;
  
  /** Text-Field für den Write-Status. */
  JTextField jTextFieldWriteStatus = new JTextField();

  /** Panel für die Auswahl der Datenquelle. */
  JPanel jPanel3 = new JPanel();

  /** Radio-Button für die Auswahl der Test-Daten. */
  JRadioButton jRadioButtonTestData = new JRadioButton();

  /** Radio-Button für die Auswahl der Datenbank-Daten. */
  JRadioButton jRadioButtonDbData = new JRadioButton();

  /** Text-Field für die Gruppen-Id der Datenbank-Abfrage. */
  JTextField jTextFieldGroupId = new JTextField();

  /** Label-Anzeige für das Field "Group-Id". */
  JLabel jLabel2 = new JLabel();

  /** Label-Anzeige für die Version. */
  JLabel jLabel4 = new JLabel();

  /** Label-Anzeige für das Field "Version". */
  JLabel jLabel5 = new JLabel();

  /** Radio-Button für die Auswahl der Default TAF-Codes. */
  JRadioButton jRadioButtonTafFree = new JRadioButton();

  /** Anzeige für das Field der Default TAF-Codes. */
  JTextArea jTextAreaTafCodesDefault = new JTextArea();

  /** Radio-Button für die Auswahl der System TAF-Codes. */
  JRadioButton jRadioButtonTafSystem = new JRadioButton();

  /** Anzeige für das Field der System TAF-Codes. */
  JTextArea jTextAreaTafCodesSystem = new JTextArea();

  /** Label-Anzeige für das Field "Admin-Id". */
  JLabel jLabel7 = new JLabel();

  /** Text-Field für die Admin-Id der Datenbank-Abfrage. */
  JTextField jTextFieldAdminId = new JTextField();
  
  /** Text-Field für den Accounting Mode der Datenbank. */
  JTextField jTextFieldAccMod = new JTextField();
  
  /** Labelanzeige für den Write-Status. */
  JLabel jLabel6 = new JLabel();
  
  /** Label-Anzeige für den Accounting Mode. */
  JLabel jLabel8 = new JLabel();

 /**
  * Konstruktor.
  * 
  * @param owner   Owner-Frame der Dialogbox.
  * @param caption Caption der Dialogbox.
  * @param modal   Flag, ob der Dialog Modal ist.
  */
  public TestDlg(Frame owner, String caption, boolean modal)
  {
    super(owner, caption, modal);
    try 
    {
      // jbInit must run before init, because init groups the radio buttons and overwrites the
      // system TAF codes that jbInit has set.
      jbInit();
      init();
      // pack must come before centering, since getSize returns the packed size only after it has
      // run.
      pack();

      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = this.getSize();
      // Centers the dialog on the screen. With a screen of 1920x1080 and a packed size of 200x450,
      // the location is (860, 315).
      this.setLocation((int)(dim.getWidth() / 2 - size.getWidth() / 2), 
                       (int)(dim.getHeight() / 2 - size.getHeight() / 2));

    }catch (Exception ex) 
    {
      // Errors during setup are only printed, so the dialog can still be constructed while
      // incomplete or without layout.
      ex.printStackTrace();
    }
    
  } // constructor 

 /**
  * Initialisiert den Dialog.
  *
  * @throws java.lang.Exception
  */
  void jbInit() throws Exception
  {
    jPanel1.setPreferredSize(new Dimension(200, 40));
    // Marks OK as selected so that it is shown as the preselected button.
    jButtonOK.setSelected(true);
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        // A dialog closed through the window frame keeps canceled at its initial value of true, so
        // only OK reports false.
        canceled = false;
        setVisible(false);
      }
    });

    jButtonCancel.setText("Abbrechen");
    jButtonCancel.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        canceled = true;
        setVisible(false);
      }
    });
    
    panel1.setPreferredSize(new Dimension(200, 450));
    panel1.setToolTipText("");
    jPanel2.setPreferredSize(new Dimension(200, 380));
    
    jTextFieldWriteStatus.setPreferredSize(new Dimension(60, 21));
    jTextFieldWriteStatus.setHorizontalAlignment(JTextField.TRAILING);
    jTextFieldWriteStatus.setText("C");

    jRadioButtonTestData.setPreferredSize(new Dimension(180, 25));
    jRadioButtonTestData.setText("Test Data     ");
    jRadioButtonTestData.setActionCommand("jRadioButtonTestData");

    jRadioButtonDbData.setPreferredSize(new Dimension(180, 25));
    // Database data is preselected. The button group added in init keeps exactly one of the two
    // data sources active.
    jRadioButtonDbData.setSelected(true);
    jRadioButtonDbData.setText("Database Data");
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(200, 120));
    jTextFieldGroupId.setText("128");
    jTextFieldGroupId.setHorizontalAlignment(JTextField.TRAILING);
    jTextFieldGroupId.setPreferredSize(new Dimension(60, 21));
    jLabel2.setText("group id");
    jLabel2.setPreferredSize(new Dimension(80, 17));
    jLabel2.setForeground(Color.black);

    jLabel4.setText(TXT_VERSION);
    jLabel4.setPreferredSize(new Dimension(100, 17));
    jLabel4.setForeground(Color.black);

    jLabel5.setText("Version:");
    jLabel5.setPreferredSize(new Dimension(60, 17));
    jLabel5.setForeground(Color.black);

    jRadioButtonTafFree.setPreferredSize(new Dimension(160, 25));
    // The default TAF codes are preselected, so getTafCodes returns the default text area until
    // the user switches to the system codes.
    jRadioButtonTafFree.setSelected(true);
    jRadioButtonTafFree.setText("Taf Codes Default");

    jTextAreaTafCodesDefault.setColumns(10);
    jTextAreaTafCodesDefault.setPreferredSize(new Dimension(155, 50));
    jTextAreaTafCodesDefault.setLineWrap(true);
    jTextAreaTafCodesDefault.setText("3456,3457");

    jRadioButtonTafSystem.setText("Taf Codes System");
    jRadioButtonTafSystem.setPreferredSize(new Dimension(160, 25));

    // This text is replaced in init, so only the list set there is ever shown.
    jTextAreaTafCodesSystem.setText("9022,9035");
    jTextAreaTafCodesSystem.setLineWrap(true);
    jTextAreaTafCodesSystem.setPreferredSize(new Dimension(155, 50));
    jTextAreaTafCodesSystem.setColumns(10);

    jLabel7.setText("admin id");
    jLabel7.setPreferredSize(new Dimension(80, 17));
    jLabel7.setForeground(Color.black);

    jTextFieldAdminId.setText("2");
    jTextFieldAdminId.setHorizontalAlignment(JTextField.TRAILING);
    jTextFieldAdminId.setPreferredSize(new Dimension(60, 21));
    
    jTextFieldAccMod.setText("B");
    jTextFieldAccMod.setHorizontalAlignment(JTextField.TRAILING);
    jTextFieldAccMod.setPreferredSize(new Dimension(60, 21));
 
    jLabel6.setText("Write Status");
    jLabel6.setToolTipText("");
    jLabel6.setPreferredSize(new Dimension(80, 17));
    jLabel6.setForeground(Color.black);
    
    jLabel8.setForeground(Color.black);
    jLabel8.setPreferredSize(new Dimension(80, 17));
    jLabel8.setToolTipText("");
    jLabel8.setText("Acc. Mode");
    // The order of the add calls decides the order of the components in the default FlowLayout of
    // each panel, so every label follows its field.
    this.getContentPane().add(panel1, BorderLayout.NORTH);
    panel1.add(jPanel2, null);
    jPanel2.add(jLabel5, null);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jTextFieldAccMod, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(jTextFieldWriteStatus, null);
    jPanel2.add(jLabel6, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(jRadioButtonTestData, null);
    jPanel3.add(jRadioButtonDbData, null);
    jPanel3.add(jTextFieldGroupId, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jTextFieldAdminId, null);
    jPanel3.add(jLabel7, null);
    jPanel2.add(jRadioButtonTafFree, null);
    jPanel2.add(jTextAreaTafCodesDefault, null);
    jPanel2.add(jRadioButtonTafSystem, null);
    jPanel2.add(jTextAreaTafCodesSystem, null);
    panel1.add(jPanel1, null);
    jPanel1.add(jButtonOK, null);
    jPanel1.add(jButtonCancel, null);
  } // jbInit

 /**
  * Initialisiert den Dialog.
  * 
  */
  void init()
  {
    // Without the button groups, both radio buttons of a pair could be selected at the same time,
    // and getTafCodes and isTestData would become ambiguous.
    buttonGroupData.add(jRadioButtonDbData);
    buttonGroupData.add(jRadioButtonTestData);

    buttonGroupTaf.add(jRadioButtonTafFree);
    buttonGroupTaf.add(jRadioButtonTafSystem);
    // This overwrites the value set in jbInit. The list given here is the one shown and returned
    // as the system TAF codes.
    jTextAreaTafCodesSystem.setText("8961,8962,8963,9403,9404,9405," +
                                    "9415,9416,9417,9910,9912,9940,9941,9943");
    
  } // init
 
 /**
  * Prüft, ob der Dialog abgebrochen wurde.
  * 
  * @return true, wenn der Dialog abgebrochen wurde, sonst false.
  */
  public boolean isCanceled()
  {
    return canceled;

  } // isCanceled
 
 /**
  * Ermittelt die eingegebene Group-Id.
  * 
  * @return Group-Id.
  */
  public String getGroupId()
  {
    // Returns the raw text field contents without validation, which may be empty or non-numeric.
    return jTextFieldGroupId.getText();

  } // getGroupId

 /**
  * Setzt die Group-Id für die Datenbank.
  * 
  * @param groupId Group-Id für die Datenbank.
  */
  public void setGroupId(String groupId)
  {
    jTextFieldGroupId.setText(groupId);
    
  } // setGroupId
 
 /**
  * Ermittelt die eingegebene Admin-Id.
  * 
  * @return Admin-Id.
  */
  public String getAdminId()
  {
    return jTextFieldAdminId.getText();

  } // getAdminId

 /**
  * Setzt die Admin-Id für die Datenbank.
  * 
  * @param adminId Admin-Id für die Datenbank.
  */
  public void setAdminId(String adminId)
  {
    jTextFieldAdminId.setText(adminId);
    
  } // setAdminId

 /**
  * Ermittelt die eingegebene Write-Status.
  * 
  * @return Write-Status.
  */
  public String getWriteStatus()
  {
    return jTextFieldWriteStatus.getText();
    
  } // getWriteStatus
 
 /**
  * Setzt die Write-Status für die Datenbank.
  * 
  * @param writeStatus Write-Status für die Datenbank.
  */
  public void setWriteStatus(String writeStatus)
  {
    jTextFieldWriteStatus.setText(writeStatus);
    
  } // setWriteStatus
 
  /**
  * Ermittelt die eingegebene Acc-Mode.
  * 
  * @return Acc-Mode.
  */
  public String getAccMode()
  {
    return jTextFieldAccMod.getText();
    
  } // getAccMode
  
 /**
  * Setzt den Acc-Mode für die Datenbank.
  * 
  * @param accMod Acc-Mode für die Datenbank.
  */
  public void setAccMode(String accMod)
  {
    jTextFieldAccMod.setText(accMod);
    
  } // setAccMode

  /**
  * Ermittelt die eingegebenen TAF-Codes.
  * 
  * @return TAF.Codes.
  */
  public String getTafCodes()
  {
    // The system codes are only the fallback. As soon as the default button is selected, its text
    // takes precedence.
    String tafCodes = jTextAreaTafCodesSystem.getText();
    if(jRadioButtonTafFree.isSelected())
      tafCodes = jTextAreaTafCodesDefault.getText();

    return tafCodes;

  } // getTafCodes

 /**
  * Setzt die Default TAF-Codes.
  * 
  * @param tafCodes Default TAF-Codes.
  */
  public void setTafCodes(String tafCodes)
  {
    jTextAreaTafCodesDefault.setText(tafCodes);
    
  } // setTafCodes

 /**
  * Prüft, ob Test-Data zu bearbeiten sind,oder nicht.
  * 
  * @return true, wenn Test-Data eingelesen werden sollen, sonst false.
  */
  public boolean isTestData()
  {
    // False means the database source is selected, as long as the button group holds exactly these
    // two buttons.
    return jRadioButtonTestData.isSelected();
    
  } // isTestData

 /**
  * Ermittelt die Version des Modules.
  * 
  * @return Versionsstring.
  */
  static public String getVersion()
  {
    return TXT_VERSION;

  } // getVersion
 
 /**
  * Ermittelt die Ident-Informationen des Modules.
  * 
  * @return Identstring.
  */
  static public String getIdent()
  {
    return ident2;

  } // getIdent
  
 /**
  * Ausgabe der Debuginformationen.
  * 
  * @param txt Text für die Debugausgabe.
  */
  static private void dbgOut(String txt)
  {
    // Prefixes every line with the class name so that outputs from several dialogs can be told
    // apart.
    System.out.println("TestDlg: " + txt);
  } // dbgOut
  
} // TestDlg

/*
 * Builds a Swing form whose upper split-pane half is an overview table and whose lower half stacks
 * code, variant, fee, refund and action-button rows, then hands the applet to a CodesController.
 * init reads host parameters, or JVM system properties when launched through main, applies the
 * Metal look and feel, lays out the components in jbInit and picks a start path from debugMode. In
 * test mode showTestDlg first lets the user overwrite several parameter fields and only then
 * starts the controller. The parameter strings and components are package-private state, so
 * classes in this package that receive the applet through init(this) can reach them. main must set
 * isStandalone before init, because getParameter chooses its source from that flag.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.dlg.TestDlg;
import de.zallalin.startportal.appl.taf.codes.dlg.VarDlg;
import de.zallalin.startportal.appl.taf.codes.util.JCheckBoxC;
import de.zallalin.startportal.appl.taf.codes.util.JIconRow;
import de.zallalin.startportal.appl.taf.codes.util.JNum2Field;
import de.zallalin.startportal.appl.taf.codes.util.JNumField;
import de.zallalin.startportal.appl.taf.codes.util.JTextFieldC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The Swing Applet Startportal Taf Codes Applet Implementation.
 * Defines the swing gui
 *
 */
public class CodesApplet extends JApplet {

    /**
     * RCS identification string
     */
    static final String ident =
      "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesApplet.java $ "
    + "$Revision: 1.1 $ $Date: 2011/11/02 14:17:56MEZ $ "
    + "Copyright (c) 2001 Example Corp";


static {
// Runs once when the class loads, before any instance exists; any failure is swallowed and the
// previous look and feel stays. init later switches to Metal explicitly regardless.
try { // cross platform Swing Look & Feel
        UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
      } catch ( Exception ignored ) {}
}

  /**
   * Chooses the source getParameter reads from: true means JVM system properties, false means the
   * applet host. main sets it to true before calling init; a host-started applet keeps false.
   */
  boolean isStandalone = false;

  //String parameters from applet
  String parTafCodes;
  /**
   * Read in init from the key exactly as written there; unlike parTafCodes, parGroupId,
   * parAdminId, parAccountingMode and parWriteStatus, it is never overwritten by showTestDlg.
   */
  String parVarCodes;
  String parVarGroups;
  String parAccountingMode;
  String parGroupId;
  String parAdminId;
  /**
   * Filled from the key "status"; getParameterInfo documents 'C' as read only.
   */
  String parWriteStatus;
  /**
   * Defaults to null when absent, and init logs only whether it is set, never its value.
   */
  String parSessionId;
  String parTafExtra;
  String parLastModified;

  // cache identifier
  String cacheVersion;

  /**
   * White background for enabled parts; colorDis (RGB 204,204,204) is paired in jbInit with inputs
   * that start disabled or non-editable, and colorEn holds the same white as colorDef.
   */
  Color colorDef = new Color(255,255,255);
  Color colorDis = new Color(204,204,204);
  Color colorEn = new Color(255,255,255);

  /**
   * Placed into jPanelVariantIconRow by init, after the look-and-feel refresh of jPanelMain has
   * run.
   */
  JIconRow iconRow = new JIconRow(); // icon component
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JButton jButtonCancel = new JButton();
  JNum2Field jTextFieldAmoMax = new JNum2Field();
  JNum2Field jTextFieldAmo = new JNum2Field();
  JRadioButton jRadioButtonVari = new JRadioButton();
  /**
   * Sits in jScrollPane1 inside the fee panel, below the amount fields.
   */
  JTable jTableAmo = new JTable();
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButtonAmoDelete = new JButton();
  /**
   * The overview table in the upper half of jSplitPane1.
   */
  JTable jTableOv = new JTable();
  JNum2Field jTextFieldAmoPerMin = new JNum2Field();
  JRadioButton jRadioButtonAmoRange = new JRadioButton();
  JNum2Field jTextFieldAmoPer = new JNum2Field();
  JRadioButton jRadioButtonAmoAbs = new JRadioButton();
  JSplitPane jSplitPane1 = new JSplitPane();
  JNum2Field jTextFieldAmoMin = new JNum2Field();
  JButton jButtonDelete = new JButton();
  JPanel jPanel9 = new JPanel();
  JPanel jPanelVarSpace = new JPanel();
  JLabel jLabel8 = new JLabel();
  JCheckBoxC jCheckBoxRefund = new JCheckBoxC();
  JLabel jLabel7 = new JLabel();
  JPanel jPanelVar = new JPanel();
  JNum2Field jTextFieldRefM = new JNum2Field();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JPanel jPanelFee = new JPanel();
  JPanel jPanelProv = new JPanel();
  JLabel jLabel4 = new JLabel();
  JPanel jPanelButtons = new JPanel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JPanel jPanelInput = new JPanel();
  JRadioButton jRadioButtonAmoPer = new JRadioButton();
  BorderLayout borderLayout1 = new BorderLayout();
  JCheckBoxC jCheckBoxRefM = new JCheckBoxC();
  JRadioButton jRadioButtonVariNo = new JRadioButton();
  JButton jButtonAmoInsert = new JButton();
  JPanel jPanelMain = new JPanel();
  JPanel jPanel13 = new JPanel();
  JScrollPane jScrollPaneOv = new JScrollPane();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel10 = new JPanel();
  JButton jButtonChange = new JButton();
  JNum2Field jTextFieldAmoPerMax = new JNum2Field();
  JButton jButtonNew = new JButton();
  JButton jButtonDup = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanelLC = new JPanel();
  JLabel jLabel10 = new JLabel();
  JTextFieldC jTextFieldLcName = new JTextFieldC();
  JButton jButtonLcEdit = new JButton();
  JNumField jTextFieldLcCode = new JNumField();
  JLabel jLabel11 = new JLabel();
  JNumField jTextFieldTafCode = new JNumField();
  JButton jButtonTafEdit = new JButton();
  JPanel jPanel16 = new JPanel();
  JTextFieldC jTextFieldTafName = new JTextFieldC();
  JNumField jTextFieldRefCode = new JNumField();
  JTextFieldC jTextFieldRefName = new JTextFieldC();
  JButton jButtonRefEdit = new JButton();
  JCheckBoxC jCheckBoxFFRefund = new JCheckBoxC();
  JCheckBoxC jCheckBoxFFRefM = new JCheckBoxC();
  JTextFieldC jTextFieldFFRefName = new JTextFieldC();
  JNumField jTextFieldFFRefCode = new JNumField();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel17 = new JPanel();
  JButton jButtonFFRefEdit = new JButton();
  JLabel jLabel9 = new JLabel();
  JNum2Field jTextFieldFFRefM = new JNum2Field();
  JPanel jPanelFF = new JPanel();
  JButton jButtonVariEdit = new JButton();
  JPanel jPanelVariantIconRowOuter = new JPanel();
  JPanel jPanelVariantIconRow = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  /**
   * Created in jbInit rather than at field initialization, so it is null until jbInit runs.
   */
  Border border1;
  /**
   * Empty 80x21 gap in the variant row; in test mode init puts a Test button into it.
   */
  JPanel jPanelVariSpacer = new JPanel();

  /** Default ctor */
  public CodesApplet() {}

  /**
   * Get a parameter value
   * @param key the name of the parameter to fetch
   * @param def the default value of the parameter
   */
  public String getParameter(String key, String def) {
    // Standalone, a system property wins, e.g. -DgroupId=218 gives "218" and no property gives
    // "10824". Hosted, the host value is fetched and, if null, replaced by def; the host lookup
    // runs twice for a present key.
    return isStandalone ? System.getProperty(key, def) :
      (getParameter(key) != null ? getParameter(key) : def);
  }

  /**
   * Initialize the applet.
   */
  public void init() {
    // If any lookup here throws, the fields after it keep their null defaults and init still goes
    // on to build the GUI, since handleException only prints the trace.
    try {
      parTafCodes     = getParameter("tafCodes", "3950,3951,3953,3955,3957,3958,3959,3960,3961,3963,3964,3965,3967,3968,3969");
 // The key and the default are used as they stand.
 parVarCodes     = getParameter("OBSOLETE-varCodes", "8962,8963,9404,94059416,941799129941,9943");
      parVarGroups    = getParameter("varGroups", "1,2,3,4,5,6,7,8,9,20,21,23,24,25,27");
      // Only this value is trimmed, so a host value " D " becomes "D". The default is substituted
      // before trim, so trim never sees null from an absent key.
      parAccountingMode = getParameter("accountingMode", "D").trim();
      parGroupId      = getParameter("groupId", "10824");
      parAdminId      = getParameter("adminId", "2");
      parWriteStatus  = getParameter("status", "C");
      parSessionId    = getParameter("sessionId", null);
      parTafExtra     = getParameter("tafExtra", "none");
      parLastModified = getParameter("lastModified", null);
      cacheVersion    = getParameter("cache_version", "unknown");
    } catch (Exception e) { handleException(e); }
    // A separate try block, so a failure while reading parameters does not prevent the GUI from
    // being built.
    try {
      dbgOut("Initializing Taf Applet. version: " + TestDlg.getVersion());
      dbgOut("Initializing Taf Applet. identity: " + TestDlg.getIdent());
      dbgOut("Initializing Taf Applet. cache version: " + cacheVersion);
      // the session id itself is not written to the log
      dbgOut("Initializing Taf Applet. sessionId: " + (parSessionId == null ? "null" : "***"));
      dbgOut("Initializing Taf Applet. last modified: " + parLastModified);
      dbgOut("Initializing Taf Applet. group id: " + parGroupId);
      // Set Look and Feel
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      // Label.foreground is read when a label's UI is installed; the labels already exist as
      // fields, so the override reaches them only through the updateComponentTreeUI call on
      // jPanelMain that follows jbInit.
      UIManager.getDefaults().put("Label.foreground", Color.black);
      //Initialize gui
      jbInit();
      // set gui look and feel
      SwingUtilities.updateComponentTreeUI(jPanelMain);
      // Added after jPanelMain was refreshed, so that refresh does not reinstall iconRow's UI; it
      // keeps what was installed when it was created.
      jPanelVariantIconRow.add(iconRow);
      // jbInit builds the flat-fee row fully, but hidden it takes no space, since FlowLayout skips
      // invisible components.
      jPanelFF.setVisible(false);

      // Only the exact, case-sensitive value "test" selects test mode; any other value, including
      // the default "none", starts the controller at once.
      String debugMode = getParameter("debugMode", "none") ;
      dbgOut("Initializing Taf Applet. debug mode: " + debugMode);
      // In test mode the controller is created inside showTestDlg, and only if that dialog is not
      // cancelled.
      if ( debugMode.equals("test")) {
        showTestDlg();
      } else {
        // Initialize controller
        new CodesController().init(this);
      }

      // Test Variant Selection Combo Boxes
      if ( "test".equals(debugMode) ) {
        // Raised only in test mode, before any Test button click can reach VariHandler.
        VariHandler.debug = 5;
        JButton btWarn = new JButton("Test");
        btWarn.setPreferredSize(new Dimension(70, 19));
        // Replaces the spacer's default layout with a centered flow without gaps, so the 70x19
        // button fits inside the 80x21 spacer without being pushed out by default gaps.
        jPanelVariSpacer.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        jPanelVariSpacer.add(btWarn);
        btWarn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            VariHandler vh = VariHandler.getInstance();
            // Returns null when no JFrame encloses the applet, as under a browser host; the dialog
            // then receives a null owner.
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
                JFrame.class, CodesApplet.this);
            VarDlg dlg = new VarDlg(frame, "Combo Test", true);

            // A fixed list that equals the default varGroups value; parVarGroups is not read here.
            int vGroups[] = {1,2,3,4,5,6,7,8,9,20,21,23,24,25,27};
            for ( int i=0; i < vGroups.length; i++ ){
              int vGroup = vGroups[i];
              // One combo per group, labelled with the group's name: the 15 entries yield 15
              // combos added in list order.
              JComboBox combo = new JComboBox(vh.getVGVforCombo(vGroup));
              dlg.addComboBox( vh.getGroupName(vGroup), combo );
            }
            dlg.show();
          }
        });
      }

    } catch (Exception e) { handleException(e); }
  }

  /**
   * Component initialization.
   *
   */
  private void jbInit() throws Exception  {
    // Gray 2-pixel line used only around jPanelVariantIconRowOuter.
    border1 = BorderFactory.createLineBorder(Color.gray,2);
    jSplitPane1.setPreferredSize(new Dimension(505, 610));
    jSplitPane1.setMinimumSize(new Dimension(100, 103));
    jSplitPane1.setBackground(colorDis);
    // With a vertical split, the TOP and BOTTOM constraints used below mean above and below the
    // divider.
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jRadioButtonAmoAbs.setText("absolut");
    jRadioButtonAmoAbs.setBackground(colorDef);
    jRadioButtonAmoAbs.setPreferredSize(new Dimension(100, 22));
    // Like every amount field in the fee panel, it starts disabled with the gray background;
    // nothing in this class enables it.
    jTextFieldAmoPer.setBackground(colorDis);
    jTextFieldAmoPer.setEnabled(false);
    jTextFieldAmoPer.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmoPer.setColumnName("tafPer");
    jRadioButtonAmoRange.setText("Intervall");
    jRadioButtonAmoRange.setBackground(colorDef);
    jRadioButtonAmoRange.setPreferredSize(new Dimension(100, 22));
    jTextFieldAmoPerMin.setBackground(colorDis);
    jTextFieldAmoPerMin.setEnabled(false);
    jTextFieldAmoPerMin.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmoPerMin.setColumnName("tafPerMin");
    // Columns keep their own widths instead of shrinking to the viewport, so the scroll pane
    // scrolls sideways when the table is wider.
    jTableOv.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jButtonAmoDelete.setText("Löschen");
    // jButtonDelete uses the same command "delete", so a shared listener cannot tell the two
    // buttons apart by getActionCommand alone.
    jButtonAmoDelete.setActionCommand("delete");
    jButtonAmoDelete.setEnabled(false);
    jButtonAmoDelete.setPreferredSize(new Dimension(100, 23));
    // Layout of jPanelInput; the rows added to that panel all prefer width 500 in a panel that
    // also prefers 500, so FlowLayout puts one row per line.
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(3);
    flowLayout1.setVgap(3);
    flowLayout3.setVgap(1);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    jRadioButtonVari.setText("Variante");
    jRadioButtonVari.setBackground(colorDef);
    jRadioButtonVari.setPreferredSize(new Dimension(100, 25));
    jTextFieldAmo.setBackground(colorDis);
    jTextFieldAmo.setEnabled(false);
    jTextFieldAmo.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmo.setColumnName("tafAmount");
    jTextFieldAmoMax.setBackground(colorDis);
    jTextFieldAmoMax.setEnabled(false);
    jTextFieldAmoMax.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmoMax.setColumnName("tafMax");
    jButtonCancel.setText("Verwerfen");
    jButtonCancel.setActionCommand("cancel");
    this.getContentPane().setBackground(Color.white);
    // The applet's own size; main gives the surrounding frame 520x650 instead.
    this.setSize(new Dimension(512, 599));
    jTextFieldAmoMin.setBackground(colorDis);
    jTextFieldAmoMin.setEnabled(false);
    jTextFieldAmoMin.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmoMin.setColumnName("tafMin");
    jButtonDelete.setActionCommand("delete");
    jButtonDelete.setText("Löschen");
    jPanel9.setBackground(colorDef);
    // At width 100, FlowLayout's usable width is 100 minus two 5-pixel gaps, so each 100-wide
    // radio button and button starts a new line and the five controls stack in a column.
    jPanel9.setPreferredSize(new Dimension(100, 150));
    jPanel9.setLayout(flowLayout5);
    jPanelVarSpace.setBackground(colorDef);
    // Fills the rest of the variant row's first line: with 5-pixel gaps, 105+5+345 reaches 455 of
    // the usable 490, so jRadioButtonVari wraps; the second line then holds 100+80+30+265 plus
    // three gaps, exactly 490.
    jPanelVarSpace.setPreferredSize(new Dimension(345, 21));
    jLabel8.setPreferredSize(new Dimension(40, 17));
    jLabel8.setText("%");
    jCheckBoxRefund.setPreferredSize(new Dimension(100, 25));
    jCheckBoxRefund.setText("Provision");
    jCheckBoxRefund.setBackground(colorDef);
    jLabel7.setText("Entgelt");
    jPanelVar.setBackground(colorDef);
    // Height 55 leaves room for the two 25-high lines the width arithmetic above produces, with
    // the 1-pixel vertical gaps of flowLayout3.
    jPanelVar.setPreferredSize(new Dimension(500, 55));
    jPanelVar.setLayout(flowLayout3);
    jTextFieldRefM.setBackground(colorDis);
    jTextFieldRefM.setEnabled(false);
    jTextFieldRefM.setPreferredSize(new Dimension(70, 21));
    jTextFieldRefM.setColumnName("refundPer");
    jLabel6.setText("Min");
    jLabel5.setText("Max");
    jPanelFee.setBackground(colorDef);
    jPanelFee.setPreferredSize(new Dimension(500, 150));
    jPanelFee.setLayout(flowLayout4);
    jPanelProv.setBackground(colorDef);
    jPanelProv.setPreferredSize(new Dimension(500, 60));
    jLabel4.setPreferredSize(new Dimension(41, 17));
    jLabel4.setToolTipText("Betrag in Prozent, min und max absolut");
    jLabel4.setText("%");
    jPanelButtons.setBackground(colorDef);
    // Room for a second row, where wider fonts wrap the last button to.
    jPanelButtons.setPreferredSize(new Dimension(500, 70));
    jLabel3.setText("Min");
    jLabel2.setText("Max");
    jPanelInput.setLayout(flowLayout1);
    jPanelInput.setBackground(Color.gray);
    jPanelInput.setPreferredSize(new Dimension(500, 440));
    jRadioButtonAmoPer.setPreferredSize(new Dimension(100, 22));
    jRadioButtonAmoPer.setText("prozentual");
    jRadioButtonAmoPer.setBackground(colorDef);
    // Starts disabled, with its content area unfilled so the white panel shows through.
    jCheckBoxRefM.setEnabled(false);
    jCheckBoxRefM.setText("mit Mehrwertsteuer");
    jCheckBoxRefM.setContentAreaFilled(false);
    jCheckBoxRefM.setBackground(colorDef);
    jCheckBoxRefM.setColumnName("refundVat");
    jRadioButtonVariNo.setPreferredSize(new Dimension(105, 25));
    jRadioButtonVariNo.setText("Keine Variante");
    jRadioButtonVariNo.setBackground(colorDef);
    jButtonAmoInsert.setEnabled(false);
    jButtonAmoInsert.setPreferredSize(new Dimension(100, 23));
    jButtonAmoInsert.setActionCommand("insert");
    jButtonAmoInsert.setText("Einfügen");
    // jPanelMain is placed NORTH in the content pane, so it keeps this preferred height instead of
    // stretching to the applet.
    jPanelMain.setPreferredSize(new Dimension(507, 620));
    jPanelMain.setLayout(borderLayout1);
    jPanel13.setPreferredSize(new Dimension(500, 160));
    jPanel13.setLayout(borderLayout2);
    // The viewport background is white, so the area below the last table row matches the panels.
    jScrollPaneOv.getViewport().setBackground(colorDef);
    jScrollPaneOv.setPreferredSize(new Dimension(490, 130));
    jPanel12.setBackground(colorDef);
    // An 80-wide spacer that starts the second line of the refund row: the first line is already
    // full at 100+80+30+265 plus three 5-pixel gaps, 490.
    jPanel12.setPreferredSize(new Dimension(80, 10));
    jScrollPane1.setPreferredSize(new Dimension(350, 85));
    jPanel10.setBackground(colorDef);
    jPanel10.setPreferredSize(new Dimension(350, 150));
    jButtonChange.setActionCommand("change");
    jButtonChange.setText("Speichern");
    jTextFieldAmoPerMax.setBackground(colorDis);
    jTextFieldAmoPerMax.setEnabled(false);
    jTextFieldAmoPerMax.setPreferredSize(new Dimension(70, 21));
    jTextFieldAmoPerMax.setColumnName("tafPerMax");
    jButtonNew.setActionCommand("new");
    jButtonNew.setText("Neu");
    jButtonDup.setActionCommand("dup");
    jButtonDup.setText("Duplizieren");
    jPanel11.setBackground(colorDef);
    jPanelLC.setBackground(colorDef);
    jPanelLC.setMinimumSize(new Dimension(100, 100));
    jPanelLC.setPreferredSize(new Dimension(500, 30));
    jLabel10.setText("Leistungscode");
    jLabel10.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel10.setBackground(colorDef);
    jLabel10.setPreferredSize(new Dimension(100, 17));
    jTextFieldLcName.setPreferredSize(new Dimension(265, 21));
    // Not editable but still enabled, and shown gray.
    jTextFieldLcName.setEditable(false);
    jTextFieldLcName.setColumnName("lcName");
    jTextFieldLcName.setBackground(colorDis);
    jButtonLcEdit.setPreferredSize(new Dimension(30, 20));
    jButtonLcEdit.setText("...");
    jTextFieldLcCode.setPreferredSize(new Dimension(80, 21));
    jTextFieldLcCode.setColumnName("lcCode");
    jLabel11.setPreferredSize(new Dimension(100, 17));
    jLabel11.setBackground(colorDef);
    jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel11.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabel11.setText("TAF-Code");
    jTextFieldTafCode.setPreferredSize(new Dimension(80, 21));
    jTextFieldTafCode.setColumnName("tafCode");
    jButtonTafEdit.setText("...");
    jButtonTafEdit.setPreferredSize(new Dimension(30, 20));
    jPanel16.setPreferredSize(new Dimension(500, 30));
    jPanel16.setMinimumSize(new Dimension(100, 100));
    jPanel16.setBackground(colorDef);
    jTextFieldTafName.setPreferredSize(new Dimension(265, 21));
    jTextFieldTafName.setEditable(false);
    jTextFieldTafName.setColumnName("tafName");
    jTextFieldTafName.setBackground(colorDis);
    jTextFieldRefCode.setBackground(colorDis);
    jTextFieldRefCode.setEnabled(false);
    jTextFieldRefCode.setPreferredSize(new Dimension(80, 21));
    jTextFieldRefCode.setColumnName("refundCode");
    jTextFieldRefName.setBackground(colorDis);
    jTextFieldRefName.setPreferredSize(new Dimension(265, 21));
    jTextFieldRefName.setEditable(false);
    jTextFieldRefName.setColumnName("refundName");
    jButtonRefEdit.setEnabled(false);
    jButtonRefEdit.setPreferredSize(new Dimension(30, 20));
    jButtonRefEdit.setText("...");
    jCheckBoxFFRefund.setBackground(colorDef);
    jCheckBoxFFRefund.setText("Flat Fee");
    jCheckBoxFFRefund.setPreferredSize(new Dimension(100, 25));
    jCheckBoxFFRefM.setBackground(colorDef);
    jCheckBoxFFRefM.setColumnName("flatfeeRefundVat");
    jCheckBoxFFRefM.setEnabled(false);
    jCheckBoxFFRefM.setText("mit Mehrwertsteuer");
    jTextFieldFFRefName.setPreferredSize(new Dimension(265, 21));
    jTextFieldFFRefName.setEditable(false);
    jTextFieldFFRefName.setColumnName("flatfeeRefundName");
    jTextFieldFFRefName.setBackground(colorDis);
    jTextFieldFFRefCode.setBackground(colorDis);
    jTextFieldFFRefCode.setEnabled(false);
    jTextFieldFFRefCode.setPreferredSize(new Dimension(80, 21));
    jTextFieldFFRefCode.setColumnName("flatfeeRefundCode");
    // Same 80-wide spacer role as jPanel12, this time in the flat-fee row.
    jPanel14.setPreferredSize(new Dimension(80, 10));
    jPanel14.setBackground(colorDef);
    jPanel17.setBackground(colorDef);
    jButtonFFRefEdit.setText("...");
    jButtonFFRefEdit.setEnabled(false);
    jButtonFFRefEdit.setPreferredSize(new Dimension(30, 20));
    jLabel9.setText("%");
    jLabel9.setPreferredSize(new Dimension(40, 17));
    jTextFieldFFRefM.setBackground(colorDis);
    jTextFieldFFRefM.setEnabled(false);
    jTextFieldFFRefM.setPreferredSize(new Dimension(70, 21));
    jTextFieldFFRefM.setColumnName("flatfeeRefundPer");
    jPanelFF.setPreferredSize(new Dimension(500, 60));
    jPanelFF.setBackground(colorDef);
    jButtonVariEdit.setPreferredSize(new Dimension(30, 20));
    jButtonVariEdit.setText("...");
    jPanelVariantIconRowOuter.setAlignmentX(0.0F);
    jPanelVariantIconRowOuter.setAlignmentY(1.0F);
    jPanelVariantIconRowOuter.setBorder(border1);
    jPanelVariantIconRowOuter.setPreferredSize(new Dimension(265, 21));
    jPanelVariantIconRowOuter.setLayout(flowLayout2);
    // Fits inside the outer panel: 265x21 minus the 2-pixel border on each side leaves 261x17, and
    // flowLayout2 has no gaps.
    jPanelVariantIconRow.setPreferredSize(new Dimension(260, 17));
    jPanelVariantIconRow.setAlignmentY(0.0F);
    // FlowLayout reads its gaps at layout time, so setting them after the layout was assigned to
    // the panel still takes effect.
    flowLayout2.setHgap(0);
    flowLayout2.setVgap(0);
    jPanelVariSpacer.setBackground(Color.white);
    jPanelVariSpacer.setPreferredSize(new Dimension(80, 21));
    getContentPane().add(jPanelMain, BorderLayout.NORTH);
    jPanelMain.add(jSplitPane1, BorderLayout.CENTER);
    // JSplitPane places children by constraint, so adding BOTTOM before TOP still puts the input
    // panel below the overview.
    jSplitPane1.add(jPanelInput, JSplitPane.BOTTOM);
    // The order of these adds is the top-to-bottom order of the rows in jPanelInput.
    jPanelInput.add(jPanelLC, null);
    jPanelLC.add(jLabel10, null);
    jPanelLC.add(jTextFieldLcCode, null);
    jPanelLC.add(jButtonLcEdit, null);
    jPanelLC.add(jTextFieldLcName, null);
    jPanelInput.add(jPanelVar, null);
    jPanelVar.add(jRadioButtonVariNo, null);
    jPanelVar.add(jPanelVarSpace, null);
    jPanelVar.add(jRadioButtonVari, null);
    jPanelVar.add(jPanelVariSpacer, null);
    jPanelVar.add(jButtonVariEdit, null);
    jPanelVar.add(jPanelVariantIconRowOuter, null);
    jPanelVariantIconRowOuter.add(jPanelVariantIconRow, null);
    jPanelInput.add(jPanel16, null);
    jPanel16.add(jLabel11, null);
    jPanel16.add(jTextFieldTafCode, null);
    jPanel16.add(jButtonTafEdit, null);
    jPanel16.add(jTextFieldTafName, null);
    jPanelInput.add(jPanelFee, null);
    jPanelFee.add(jPanel9, null);
    jPanel9.add(jRadioButtonAmoAbs, null);
    jPanel9.add(jRadioButtonAmoPer, null);
    jPanel9.add(jRadioButtonAmoRange, null);
    jPanel9.add(jButtonAmoInsert, null);
    jPanel9.add(jButtonAmoDelete, null);
    jPanelFee.add(jPanel10, null);
    jPanel10.add(jLabel7, null);
    jPanel10.add(jTextFieldAmo, null);
    jPanel10.add(jLabel6, null);
    jPanel10.add(jTextFieldAmoMin, null);
    jPanel10.add(jLabel5, null);
    jPanel10.add(jTextFieldAmoMax, null);
    jPanel10.add(jLabel4, null);
    jPanel10.add(jTextFieldAmoPer, null);
    jPanel10.add(jLabel3, null);
    jPanel10.add(jTextFieldAmoPerMin, null);
    jPanel10.add(jLabel2, null);
    jPanel10.add(jTextFieldAmoPerMax, null);
    jPanel10.add(jScrollPane1, null);
    jPanelInput.add(jPanelProv, null);
    jPanelProv.add(jCheckBoxRefund, null);
    jPanelProv.add(jTextFieldRefCode, null);
    jPanelProv.add(jButtonRefEdit, null);
    jPanelProv.add(jTextFieldRefName, null);
    jPanelProv.add(jPanel12, null);
    jPanelProv.add(jPanel11, null);
    jPanelProv.add(jLabel8, null);
    jPanelProv.add(jTextFieldRefM, null);
    jPanelProv.add(jCheckBoxRefM, null);
    jPanelInput.add(jPanelFF, null);
    jPanelFF.add(jCheckBoxFFRefund, null);
    jPanelFF.add(jTextFieldFFRefCode, null);
    jPanelFF.add(jButtonFFRefEdit, null);
    jPanelFF.add(jTextFieldFFRefName, null);
    jPanelFF.add(jPanel14, null);
    jPanelFF.add(jPanel17, null);
    jPanelFF.add(jLabel9, null);
    jPanelFF.add(jTextFieldFFRefM, null);
    jPanelFF.add(jCheckBoxFFRefM, null);
    jPanelInput.add(jPanelButtons, null);
    jPanelButtons.add(jButtonNew, null);
    jPanelButtons.add(jButtonDup, null);
    jPanelButtons.add(jButtonChange, null);
    jPanelButtons.add(jButtonCancel, null);
    jPanelButtons.add(jButtonDelete, null);
    jSplitPane1.add(jPanel13, JSplitPane.TOP);
    jPanel13.add(jScrollPaneOv, BorderLayout.CENTER);
    // The table is put into the viewport directly instead of being passed to the JScrollPane
    // constructor.
    jScrollPaneOv.getViewport().add(jTableOv, null);
    jScrollPane1.getViewport().add(jTableAmo, null);
  }

  /**
   * Start the applet.
   */
  public void start() {
  }

  /**
   * Stop the applet.
   */
  public void stop() {
  }

  /**
   * Destroy the applet.
   */
  public void destroy() {
  }

  /**
   * Get Applet information.
   */
  public String getAppletInfo() {
    return "Applet Information";
  }

  /**
   * Get parameter info.
   */
  public String[][] getParameterInfo() {
    // Each entry is {name, type, description}. The groupId text's magic 0 is the value showTestDlg
    // assigns when test data is chosen.
    return new String[][] {
      {"param0",     "String",  "Test Param"},
      {"groupId",    "Integer", "Group Id, Example: 218, use magic number 0 for test without db"},
      {"adminId",    "Integer", "Admin Id, Example: 2, used for concurrent access"},
      {"status",     "Char",    "Status of the Code Table, Example: 'C', C = read only"},
      {"lastModified","String", "Last Modified timestamp of the record. Used for concurrent access"},
 {"accountingMode","String", "Accounting Mode. Example: 'D'"},
      {"debugMode",  "String",  "Debug Mode. Default: 'none', Values: 'none', 'test'"},
      {"varGroups",  "String",  "User Preselected Variant Groups: Example: '1,2,3,4,5,6,7'"}
    };
  }

  /**
   * Prints the trace to standard error and returns, so callers carry on after the failure.
   */
  protected static void handleException(Throwable e) {
     e.printStackTrace();
  }
  protected static void handleException(String msg, Throwable e) {
     // The message goes to standard output through dbgOut, the trace to standard error.
     dbgOut(msg);
     e.printStackTrace();
  }

  /**
   * Main method
   */
  public static void main(String[] args) {
    CodesApplet applet = new CodesApplet();
    // Must be set before init, so every parameter is read from system properties, e.g. java
    // -DgroupId=218.
    applet.isStandalone = true;
    JFrame frame = new JFrame();
    //EXIT_ON_CLOSE == 3
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setTitle("Applet Frame");
    // Adding the applet before init means getAncestorOfClass finds this frame in showTestDlg and
    // in the Test button handler.
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    // init runs before start and before the frame is shown, so the GUI is complete at first paint.
    applet.init();
    applet.start();
    frame.setSize(520,650);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the frame: on a 1920x1080 screen, (1920-520)/2 = 700 and (1080-650)/2 = 215.
    frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
    frame.setVisible(true);
  }

  private static void dbgOut( String s ) {
    // Every log line goes to standard output with the class prefix, including the messages passed
    // to handleException.
    System.out.println( "CodesApplet: " + s);
  }

  /**
   * Lets the user adjust the parameters before the controller starts: the dialog is prefilled with
   * the current fields, and its answers are written back unless it is cancelled.
   */
  void showTestDlg(){

          // Standalone this finds the frame built in main; under a host without an enclosing
          // JFrame it is null.
          JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
                                 JFrame.class, this);
          TestDlg dlg = new TestDlg(frame, "Setup Test", true);
          // prefill with standalone fallback data
          dlg.setGroupId(parGroupId);
          dlg.setAdminId(parAdminId);
          dlg.setAccMode(parAccountingMode);
          dlg.setWriteStatus( parWriteStatus );
          dlg.setTafCodes( parTafCodes );

          // The results are read right after show returns, so they hold the user's choices only
          // when show blocks until the dialog closes.
          dlg.show();

          // On cancel no controller is created at all, and the form stays as jbInit left it.
          if ( !dlg.isCanceled() ){
            // Test data replaces the group id with "0", the value getParameterInfo describes as a
            // test without a database; the admin id keeps its parameter value.
            if ( dlg.isTestData() ){
              parGroupId = "0";
              DataTrans.debug = 6;

            }else{
              parGroupId = dlg.getGroupId();
              parAdminId = dlg.getAdminId();

              // Without test data the group and admin ids come from the dialog, and
              // DataTrans.debug is set to 5 instead of 6.
              DataTrans.debug = 5;
            }

            // Applied in both branches, after the group and admin ids are settled.
            parAccountingMode = dlg.getAccMode();
            parWriteStatus = dlg.getWriteStatus();

            parTafCodes = dlg.getTafCodes();

            try {

              // Initialize controller
              CodesController.debug = 1;
              // CodesController.debug is set first, so the controller created here starts with
              // that value.
              new CodesController().init(this);
            } catch (Exception e) { handleException(e); }
          }
  }

}

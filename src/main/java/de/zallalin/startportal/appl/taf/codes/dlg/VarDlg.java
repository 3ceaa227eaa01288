package de.zallalin.startportal.appl.taf.codes.dlg;

import de.zallalin.startportal.appl.taf.codes.GlobalVars;
import de.zallalin.startportal.appl.taf.codes.util.CntrlHelper;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.ComboVariantEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.text.html.parser.ParserDelegator;

/**
* Einfacher Auswahl-Dialog für die Varianten.
 *
 */
  public class VarDlg extends JDialog 
  {
    /** Identifikationsstring. */
    final static String ident = 
      "@(#)$RCSfile: " +
      "src/de/zallalin/startportal/appl/taf/codes/dlg/VarDlg.java $ " +
      "$Revision: 1.2 $ $Date: 2012/02/29 14:00:48MEZ $ " +
      "Copyright (c) 2001 Examplesoft";

    /** Variable für die globale Daten. */
    GlobalVars global;

    /** Haupt-Panel. */
    JPanel panelMain = new JPanel();

    /** BorderLayout für das Haupt-Panel. */
    BorderLayout borderLayout1 = new BorderLayout();

    /** Panel für die Button-Anzeige. */
    JPanel jPanelButtons = new JPanel();

    /** OK-Button des Dialogs. */
    JButton jButtonOK = new JButton();

    /** Cancel-Button des Dialogs. */
    JButton jButtonCancel = new JButton();

    /** Einfaches Border-Layout. */
    BorderLayout borderLayout2 = new BorderLayout();

    /** Flag, ob der Dialog abgebrochen wurde. */
    boolean canceled = true;

    /** Panel mit dem Comboboxen. */
    JPanel jPanelCombo = new JPanel();

    /** Konstruktor.
     * 
     * Nur zum Designer, nicht produktiv einsetzen.
     * @param parent   Parent-Frame.
     * @param caption Caption des Dialogs.
     * @param modal   Flag, ob der Dialog Modal ist.
     */
    public VarDlg(Frame parent, String caption, boolean modal) 
    {
      // Passing null for global makes the OK button fail with a NullPointerException when nothing
      // is selected, because the error text is read through global.
      this(parent, caption, modal, null);
      // Runs only after the full constructor has completed, so the note appears after setup is
      // finished.
      dbgOut("This constructor may only be used by JBuilder Designer");
    } // constructor
  
    /** Konstruktor.
     * 
     * @param parent   Parent-Frame.
     * @param caption Caption des Dialogs.
     * @param modal   Flag, ob der Dialog Modal ist.
     * @param global  Interne Daten.
     */
    public VarDlg(Frame parent, String caption, boolean modal, 
                  GlobalVars global) 
    {
      // global must be set before jbInit, because the OK listener reads it when clicked.
      super(parent, caption, modal);

      // Interne Daten zwischenspeichern
      this.global = global;

      try 
      {
        // init sets the FlowLayout of the combo panel. The add methods therefore assume the
        // constructor has completed before components are added.
        jbInit();
        init();
        pack();

        // Centers the packed dialog on the screen. A screen of 1280x1024 and a dialog of 340x590
        // give (470, 217).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        this.setLocation((int)(dim.getWidth() / 2 - size.getWidth() / 2), 
                         (int)(dim.getHeight() / 2 - size.getHeight() / 2));

      }catch (Exception ex) 
      {
        ex.printStackTrace();
      }
      
    } // constructor 
  
    /** Initialisiert die Anzeigedaten.
     * 
     * @throws java.lang.Exception
     */
    void jbInit() throws Exception 
    {
      panelMain.setLayout(borderLayout1);
      jPanelButtons.setPreferredSize(new Dimension(200, 40));
      jButtonOK.setText("OK");
      jButtonOK.addActionListener(new ActionListener() 
      { 
        public void actionPerformed(ActionEvent e) 
        {
          // canceled is cleared only after the check, so a rejected OK with no selection keeps the
          // dialog open and canceled true.
          List selVars = getSelectedVariants();
          // An empty selection shows an error and keeps the dialog visible, so OK only closes once
          // at least one variant has been chosen.
          if(selVars.size() == 0)
          {
            String error = global.bundle.getText("error.nothingSelected"); 
            CntrlHelper.showErrMsg(global.parentComponent, 
                                   global.bundle.getText("error.occured"),
                                   error);
            return;

          } // if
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

      panelMain.setPreferredSize(new Dimension(340, 550));
      getContentPane().setLayout(borderLayout2);
      getContentPane().add(panelMain, BorderLayout.CENTER);
      panelMain.add(jPanelButtons, BorderLayout.SOUTH);
      jPanelButtons.add(jButtonOK, null);
      jPanelButtons.add(jButtonCancel, null);

      // Panel mit den Combo-Boxen
      jPanelCombo.setPreferredSize(new Dimension(260, 1550));
      // The fixed height of 1550 makes the combo panel scrollable, because FlowLayout does not
      // grow on its own and components beyond it would be cut off.
      JScrollPane scroll = new JScrollPane(jPanelCombo);
      panelMain.add(scroll, BorderLayout.CENTER);

    } // jbInit
  
    /** Initialisiert die Daten.
     * 
     */
    void init() 
    {
      // Left alignment with a gap of 3 lets the 300-wide labels and boxes wrap so that each one
      // sits on its own row.
      FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 3, 3);
      jPanelCombo.setLayout(flowLayout1);

    } //  init

   /**
    * Fügt den Hilfetext hinzu.
    * 
    * @param text Hilfetext.
    */
    public void addHelpText(String text)
    {
      // Lädt die Standard-DTD des HTML-Parsers
      new ParserDelegator();

      // The label and the help pane are appended at the end of the panel, so the order of the
      // calls determines where the help appears.
      JLabel labelName = new JLabel("Hilfe");
      labelName.setPreferredSize(new Dimension(300, 21));
      jPanelCombo.add(labelName);

      // Setzt den Editor-Pane für die Anzeige des Hilfetextes
      JEditorPane epHelp = new JEditorPane("text/html; charset=UTF-8", text);
      // Read-only so that the help text cannot be changed in the dialog.
      epHelp.setEditable(false);
      JScrollPane spHelp = new JScrollPane(epHelp);
      spHelp.setPreferredSize(new Dimension(300, 100));
      jPanelCombo.add(spHelp);
      
    } // addHelpText
 
   /**
    * Fügt eine Combo-Box oder eine Liste hinzu.
    * 
    * @param compName Name der Komponente.
    * @param comp Combo-Box oder Liste.
    */
    public void addBox(String compName, JComponent comp)
    {
      // Anything that is not a JComboBox is cast to JList, so any other component type throws a
      // ClassCastException.
      if(comp instanceof JComboBox)
        addComboBox(compName, (JComboBox)comp);
      else
        addListBox(compName, (JList)comp);

    } // addBox

   /**
    * Fügt die Combo-Box mit ihrer Beschriftung hinzu.
    * 
    * @param compName Name der Combo-Box.
    * @param list Combo-Box.
    */
    public void addComboBox(String compName, JComboBox list)
    {
      JLabel labelName = new JLabel(compName);
      labelName.setPreferredSize(new Dimension(300, 21));
      jPanelCombo.add(labelName);

      list.setPreferredSize(new Dimension(300, 25));
      jPanelCombo.add(list);

      // Setze die Liste mit den Icons
      IconCellRenderer iconCellRenderer = new IconCellRenderer();
      // The renderer only displays ComboVariantEntry values correctly. Any other item is shown as
      // an error text.
      list.setRenderer(iconCellRenderer);

    } // addComboBox

   /**
    * Fügt die Liste mit ihrer Beschriftung hinzu.
    * 
    * @param compName Name der Liste.
    * @param list Liste.
    */
    public void addListBox(String compName, JList list)
    {
      JLabel labelName = new JLabel(compName);
      labelName.setPreferredSize(new Dimension(300, 21));
      jPanelCombo.add(labelName);

      JScrollPane sp = new JScrollPane();
      sp.setPreferredSize(new Dimension(300, 100));
      // The list is placed inside the viewport so that it scrolls within the fixed height of 100.
      sp.getViewport().add(list);
      jPanelCombo.add(sp);
      
      // Setze die Liste mit den Icons
      IconCellRenderer iconCellRenderer = new IconCellRenderer();
      list.setCellRenderer(iconCellRenderer);
      list.setToolTipText("<STRG> Taste gedrückt halten, um mehrere Elemente auszuwählen");

    } // addListBox

   /**
    * Ermittelt die ausgewählten Elemente.
    * 
    * @return Liste mit den ausgewählten Elementen.
    */
    public List getSelectedVariants()
    {
      List selVariants = new ArrayList();

      // Durchsuche alle Komponenten
      List combos = CodesHelper.findComponent(JComboBox.class, this);
      Iterator iter = combos.iterator();
      while(iter.hasNext())
      {
        JComboBox combo = (JComboBox)iter.next();
        Object obj = combo.getSelectedItem();
        // Index 0 stands for "everything selected" and adds nothing. The entry is skipped even
        // when getSelectedItem is null.
        if(combo.getSelectedIndex() == 0)  // Alles ausgewählt
          continue;

        selVariants.add(obj);
        
      } // while

      // Durchsuche alle Lists
      List lists = CodesHelper.findComponent(JList.class, this);
      iter = lists.iterator();
      while(iter.hasNext())
      {
        JList list = (JList)iter.next();
        // getSelectedIndex returns only the first selected index. When it is 0 or the last entry,
        // the whole multiple selection is skipped. An empty list with no selection gives -1 and is
        // not skipped.
        int nBoxes = list.getModel().getSize();
        Object[] objs = list.getSelectedValues();
        int selIndex = list.getSelectedIndex();

        // Keine selektierten Objekte
        if(selIndex == 0 || selIndex == nBoxes -1)
          continue;

        // Fülle die selektierten Objekte
        switch(objs.length)
        {
          case 0:
          break;
  
          // A single selection is added as an object, while several are added as an Object array.
          // Callers must therefore handle both types in the result list.
          case 1:
            selVariants.add(objs[0]);
          break;

          default:
            selVariants.add(objs);
          break;
  
        } // switch

      } // while

      // The result contains one entry per component that has an active selection. It is empty when
      // no selection exists.
      return selVariants;
      
    } // getSelectedVariants
    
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
    * Ausgabe der Debug-Informationen.
    * 
    * @param txt Text für den Debug.
    */
    static private void dbgOut(String txt)
    {
      System.out.println("VarDlg: " + txt);
    } // dbgOut
  
   /**
    * Klasse für die Anzeige der Liste mit Icons.
    * 
    */
    class IconCellRenderer extends JLabel implements ListCellRenderer
    {
     /*
      * This is the only method defined by ListCellRenderer.  We just
      * reconfigure the Jlabel each time we're called.
      */
      public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
      {
        String s;
        if(value instanceof ComboVariantEntry)
        {
          // Lese den Wert aus und setze den Code und den Text
          ComboVariantEntry comboEntry = (ComboVariantEntry)value;
          if (isSelected) 
          {
            // The background is set only for unselected cells. Selected cells keep the last
            // background color used by this shared renderer.
            setForeground(Color.blue);
          } else 
          {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
          } // if
          setEnabled(list.isEnabled());
          setFont(list.getFont());
          s = comboEntry.getText();
          this.setText(s);

          Icon icon = comboEntry.getIcon();
          this.setIcon(icon);

        }else
        {
          // Unknown values are shown in the cell instead of throwing an error, so a wrong model
          // still renders.
          s = "IconCellRenderer: Error: unknown value[" + index + "]: " + value;
          this.setText(s);
          dbgOut(s);
        }
        // The same label instance is returned for every cell, so all properties must be set again
        // on each call.
        return this;
      }

    } // class IconCellRenderer

  } // VarDlg

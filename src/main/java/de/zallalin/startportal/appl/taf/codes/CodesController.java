/*
 * Drives a Swing fee-code editor. init builds the shared GlobalVars, loads the model and text
 * bundle, wires the overview table, the interval table, the editing units and the buttons, and
 * then installs the plausibility checks. A GlobalState object is the hub: the button and table
 * access objects listen to it, and the sort listener, the button handlers and the save thread move
 * it between ST_INIT, ST_LINE_MARKED, ST_EDITING and ST_READ_ONLY. Button presses reach
 * OvButtonListener, which dispatches on the action command. The change command starts a
 * ChangeThread, which validates, creates variant duplicates, sets refund IDs and writes rows,
 * doing every model step on the event thread. init must finish before any handler runs, because
 * all handlers read the global fields it fills.
 */
package de.zallalin.startportal.appl.taf.codes;

import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalButtonAccess;
import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalState;
import de.zallalin.startportal.appl.taf.codes.cntrl.GlobalTableAccess;
import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.util.Bundle;
import de.zallalin.startportal.appl.taf.codes.util.CntrlHelper;
import de.zallalin.startportal.appl.taf.codes.util.CodesConst;
import de.zallalin.startportal.appl.taf.codes.util.EntryMoney;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.ErrorEntry;
import de.zallalin.startportal.appl.taf.codes.util.JIconRow;
import de.zallalin.startportal.appl.taf.codes.util.TableSorter;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;
import de.zallalin.startportal.appl.taf.util.services.FeeGroupBlockedException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CodesController {
    final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/CodesController.java $" +
        " $Revision: 1.1 $ $Date: 2011/11/02 14:17:57MEZ $" +
        " Copyright (c) 2001 Example Corp";

    /**
     * Created in initLogic and registered as a GlobalState listener, so the five overview buttons
     * follow each state change; it stays null until initLogic runs.
     */
    GlobalButtonAccess globalButtons;
    /**
     * Registered with GlobalState next to globalButtons, so the overview table reacts to the same
     * state changes.
     */
    GlobalTableAccess globalTable;
    /**
     * Shared context created in init; every inner class and listener reads it when an event
     * arrives, not when it is created.
     */
    GlobalVars global;
    /**
     * Static switch for extra output; doChange only prints its size and row traces when it is 1 or
     * more, while dbgOut itself prints regardless.
     */
    public static int debug = 0;
    /**
     * The amount interval table, assigned in initLogic; dupRow receives it so a copied overview
     * row also carries its interval rows. It is null until initLogic has run.
     */
    JTable intervalTable = null;

    /**
     * Builds the controller in three steps: GlobalVars, model and bundle; then initLogic for the
     * GUI wiring; then initPlausiChecks. An empty TAF code parameter shows an error and returns
     * early, so no units, state or checks are created. Any exception raised during setup is shown
     * in a dialog and rethrown to the caller.
     */
    void init(CodesApplet app) throws Exception{
        dbgOut("CodesController: init");
        // Start time for the duration that is printed at the end of init.
        long tBegin = System.currentTimeMillis();

        try{
            global = new GlobalVars();

            // getAncestorOfClass returns null when the applet is not inside a JFrame, so dlgFrame
            // can be null.
            global.dlgFrame = (JFrame)SwingUtilities.getAncestorOfClass(
                                                             JFrame.class,
                                                             app
                                                            );


            global.parentComponent = app.jPanelFee;
            global.colorDis = app.colorDis;
            global.colorEn = app.colorEn;

            global.como = new CodesModel(app);
            // The bundle has to exist before the empty-code check below, because that error dialog
            // takes its texts from it.
            global.bundle = new Bundle(global.como.getResource("CodesText.properties"));

            // No TAF codes, no application.
            if (app.parTafCodes == null || app.parTafCodes.length() == 0) {
                CntrlHelper.showErrMsg(
                                    global.parentComponent,
                                    global.bundle.getText("error.occured"),
                                    global.bundle.getText("error.controller.tafCodesEmpty")
                                    );
                return;
            }

            dbgOut("existing vari handler: "+VariHandler.hasInstance());

            // VariHandler is a process-wide instance: the first init creates it, and a later init
            // hands it the new GlobalVars so it stops using the old one.
            if (!VariHandler.hasInstance())
                VariHandler.createInstance(global);
            else
                VariHandler.getInstance().updateInstance(global);

            // These must be set before any event arrives: the sort listener reads tableOv and the
            // save thread reads variButton.
            global.tableOv = app.jTableOv;
            global.lcCodeField = app.jTextFieldLcCode;
            global.variButton = app.jRadioButtonVari;

            initLogic(app);

        } catch (Exception e) {
            // Fallback for a failure before the model or bundle existed. A model built with the
            // no-argument constructor is used only so the bundle can be loaded for the error
            // dialog.
            try{
                if (global.como == null)
                    global.como = new CodesModel();

                if (global.bundle == null)
                    global.bundle = new Bundle(global.como.getResource("CodesText.properties"));

            } catch (RuntimeException r)
            {
                // A failure in the fallback is only printed, so the original exception can still
                // be reported and rethrown.
                r.printStackTrace();
            }

            // Something is seriously wrong.
            try{
                // Showing the dialog may itself fail, for example when the bundle could not be
                // loaded; that is only printed, so the original exception is still rethrown.
                CntrlHelper.showErrMsg(
                                    global.parentComponent,
                                    global.bundle.getText("error.occured"),
                                    global.bundle.getText("error.controller.notInitialized")+'\n'+
                                    global.bundle.getText("error.controller.subsystem")+'\n'+
                                    e
                                    );
            } catch (RuntimeException r)
            {
                r.printStackTrace();
            }

            // Rethrowing skips initPlausiChecks, so the caller never gets a half-built controller
            // with checks that point at missing units.
            throw e;
        }

        // Must follow initLogic, because the error check iterates global.unitAll.fieldsAll, which
        // initLogic creates.
        initPlausiChecks(app);

        dbgOut("CodesController: init finished in "+(System.currentTimeMillis()-tBegin)+" ms");
    }


    /**
     * Wires the overview table (model, sorter, header, renderers), the interval table, the
     * buttons, GlobalState and its listeners, the editing units and their three groups. Ends with
     * the initial sort and the variant column class. The order matters: GlobalState exists before
     * the read-only state is set, and the units exist before they are grouped.
     */
    void initLogic(final CodesApplet app) throws Exception{

        // Es muss mit einem TafTableModel gearbeitet werden!


        TableModel ovData = global.como.getOvData();

        // The model must be set before the TableSorter is built, because the sorter is attached to
        // the table and sorts the model it holds.
        app.jTableOv.setModel(ovData);

        // Sort requests come from the header; the listener below runs on each user sort, after the
        // model may have changed.
        TableSorter sorter = new TableSorter(app.jTableOv);

        // In case of a running transaction, make rollback when user
        // chooses sort functionality.
        sorter.addSorterListener(
            new ActionListener(){
                // Unsaved edits cannot survive a re-sort. The row is rolled back, the edit fields
                // are cleared and disabled, and the state is walked back to no selection.
                public void actionPerformed(ActionEvent e){
                    // ST_EDITING marks an edit in progress; sorting drops the unsaved row by rolling
                    // back, then rebuilds the header lost with the model change.
                    if (global.globalState.getState() == GlobalState.ST_EDITING)
                    {
                        dbgOut("making a rollback due to sort triggered by user");
                        ((TafTableModel)global.tableOv.getModel()).rollback();
                        CntrlHelper.buildTableHeader(global.tableOv, CodesConst.getTableInfo());
                    }

                    // Resets the field contents first, so the disabled fields show no stale data
                    // from the row that was being edited.
                    global.unitClear.clearAll();
                    global.unitAll.disableAll();

                    // Stepping through ST_LINE_MARKED before ST_INIT makes listeners see both
                    // transitions, so buttons and table end in the no-selection state.
                    global.globalState.setState(GlobalState.ST_LINE_MARKED);
                    global.globalState.setState(GlobalState.ST_INIT);
                }
            }
        );

        // The header is built from the column description list; sorting and cancel rebuild it with
        // the same list.
        CntrlHelper.buildTableHeader(app.jTableOv, CodesConst.getTableInfo());
        // Single selection is required: save, duplicate, delete and cancel all act on
        // getSelectedRow as one row.
        app.jTableOv.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Renderer for money values.
        app.jTableOv.setDefaultRenderer(EntryMoney.class, new MoneyTableCellRenderer());
        // The variant renderer only takes effect once the variant column reports EntryVariant as
        // its class, which is set at the end of initLogic.
        app.jTableOv.setDefaultRenderer(EntryVariant.class, new VariantTableCellRenderer());

        // The interval table starts with an empty interval model and is remembered in
        // intervalTable so row duplication can copy interval data.
        TafTableModel amoModel = (TafTableModel)global.como.getEmptyInterval().getValue();
        // The interval table starts with the empty interval model; rows selected later replace it
        // through the table listener.
        app.jTableAmo.setModel(amoModel);

        // Sloppy, replace it.
        intervalTable = app.jTableAmo;

        // The interval header uses its own column description, separate from the overview table's.
        CntrlHelper.buildTableHeader(app.jTableAmo, CodesConst.getIntTableInfo());

        // Disable editing of amount table, just allow selection
        // and view.
        app.jTableAmo.setDefaultEditor(Object.class, null);
        // Renderer for error identification.
        app.jTableAmo.setDefaultRenderer(Object.class, new ErrorTableCellRenderer());

        // On doubleclick, edit the selected row from
        // the interval table as if it would have been added.
        // This will be done by firing an event
        // to simulate a button click.
        final ActionListener dbClickActionListener = UnitAmo.getDbClickListener(global, app.jTableAmo);
        // Double clicks are forwarded as a synthetic action. Because clickCount of 2 or more is
        // accepted, a triple click fires again. When getDbClickListener returns null, double
        // clicks do nothing.
        app.jTableAmo.addMouseListener(
            new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                    if (e.getClickCount() >= 2 && dbClickActionListener != null){
                        // The event's source is the mouse adapter and its id is 0; only the
                        // listener's own handling decides what happens.
                        ActionEvent evt = new ActionEvent(this,
                                                          0,
                                                          "mouse double click"
                                                         );
                        dbClickActionListener.actionPerformed(evt);
                    }
                }
            }
        );


        // Each button gets its own listener instance, and the command decides the action, so the
        // running-save guard in doChange belongs to one instance only.
        app.jButtonNew.addActionListener(new OvButtonListener(app.jTableOv));
        app.jButtonDup.addActionListener(new OvButtonListener(app.jTableOv));
        app.jButtonChange.addActionListener(new OvButtonListener(app.jTableOv));
        app.jButtonCancel.addActionListener(new OvButtonListener(app.jTableOv));
        app.jButtonDelete.addActionListener(new OvButtonListener(app.jTableOv));


        // Now all initial logic for things that belong to an action in
        // common, like buttons, table etc. will be added.
        global.globalState = new GlobalState();

        // Holds the five overview buttons, whose enabled state then follows every setState call.
        globalButtons = new GlobalButtonAccess(
                                                 app.jButtonNew,
                                                 app.jButtonDup,
                                                 app.jButtonChange,
                                                 app.jButtonCancel,
                                                 app.jButtonDelete
                                                );

        global.globalState.addListener(globalButtons);

        globalTable = new GlobalTableAccess(app.jTableOv);

        // From here on every setState call reaches both the buttons and the table.
        global.globalState.addListener(globalTable);

        // Read-only mode sets ST_READ_ONLY before any unit exists, so the button and table
        // listeners lock editing from the start.
        if (global.como.isReadOnly()){
            global.globalState.setState(GlobalState.ST_READ_ONLY);
        }

        // One UnitEdi per code field pair (code text, edit button, name text). The LC field and
        // the flat-fee refund field both draw on the LC code list.
        UnitEdi lcEdit = new UnitEdi(global,
                                     global.como.getLcCodes(),
                                     app.jTextFieldLcCode,
                                     app.jButtonLcEdit,
                                     app.jTextFieldLcName
                                    );
        UnitEdi tafEdit = new UnitEdi(global,
                                     global.como.getTafCodes(),
                                     app.jTextFieldTafCode,
                                     app.jButtonTafEdit,
                                     app.jTextFieldTafName
                                    );
        UnitEdi refEdit = new UnitEdi(global,
                                     global.como.getRefCodes(),
                                     app.jTextFieldRefCode,
                                     app.jButtonRefEdit,
                                     app.jTextFieldRefName
                                    );
        UnitEdi ffRefEdit = new UnitEdi(global,
                                        global.como.getLcCodes(),
                                        app.jTextFieldFFRefCode,
                                        app.jButtonFFRefEdit,
                                        app.jTextFieldFFRefName
                                        );
        // The refund units exist only when the model allows refunds; otherwise they stay null and
        // the checkboxes are disabled. The null references are still placed in the unit groups
        // below.
        UnitRef refUnit = null;
        if (global.como.isRefund())
            refUnit = new UnitRef(global,
                                  app.jCheckBoxRefund,
                                  refEdit,
                                  app.jTextFieldRefM,
                                  app.jCheckBoxRefM
                                 );
        else
            app.jCheckBoxRefund.setEnabled(false);

        UnitRef ffRefUnit = null;
        if (global.como.isRefund())
            ffRefUnit = new UnitRef(global,
                                    app.jCheckBoxFFRefund,
                                    ffRefEdit,
                                    app.jTextFieldFFRefM,
                                    app.jCheckBoxFFRefM
                                    );
        else
            app.jCheckBoxFFRefund.setEnabled(false);

        // Two single-amount units, absolute and percentage, each with a value, a minimum and a
        // maximum field; the combined unit below switches between them.
        UnitAmo absAmoUnit = new UnitAmo(global,
                                      app.jTextFieldAmo,
                                      app.jTextFieldAmoMin,
                                      app.jTextFieldAmoMax
                                     );
        UnitAmo perAmoUnit = new UnitAmo(global,
                                      app.jTextFieldAmoPer,
                                      app.jTextFieldAmoPerMin,
                                      app.jTextFieldAmoPerMax
                                     );

        // UnitAmo combines both components: The single amount unit and the
        // interval unit which are selected in the specific constructor.
        UnitAmo amoUnit = new UnitAmo(global,
                                         absAmoUnit,
                                         perAmoUnit,
                                         app.jRadioButtonAmoAbs,
                                         app.jRadioButtonAmoPer,
                                         app.jRadioButtonAmoRange,
                                         app.jTableAmo,
                                         app.jButtonAmoInsert,
                                         app.jButtonAmoDelete
                                         );
        // Variant selection unit; the state of its yes radio button later decides whether the save
        // creates duplicate rows.
        UnitVari variUnit = new UnitVari(global,
                                         app.jRadioButtonVari,
                                         app.jRadioButtonVariNo,
                                         app.jButtonVariEdit,
                                         app.iconRow
                                         );

        // The overview table is the master, that allows e.g. changing gui components.
        Unit ovTable = new Unit(global);
        // The overview table's selection listener is the master: selecting a row loads that row
        // into the editing units.
        ovTable.addTableListener(app.jTableOv, app);

        // Initial focus on the overview table, so keyboard navigation starts there.
        app.jTableOv.requestFocus();

        // One group that is responsible for the update of GUI components on the gui data part.
        global.unitEn = new Unit(new Object[]{lcEdit, tafEdit, variUnit, refUnit, ffRefUnit, amoUnit}, Unit.MD_EN);

        // One group that is responsible for the general update of GUI components.
        // Use the ALL group in the context, that there are comps to be
        // handled as a group, that have not been enabled at all.
        global.unitAll = new Unit(new Object[]{lcEdit, tafEdit, variUnit, refUnit, ffRefUnit, amoUnit}, 0);

        // One group that is responsible for the reset function of GUI components.
        // The order of disabling is not relevant.
        global.unitClear = new Unit(new Unit[]{lcEdit, tafEdit, amoUnit, refUnit, ffRefUnit}, Unit.MD_EN_CL);
        // Three groups share the same units. unitEn (MD_EN) handles enabling, unitAll (mode 0)
        // handles the initial state, disable-all and the plausibility iteration, and unitClear
        // (MD_EN_CL) handles clearing and leaves out the variant unit. Clearing first and then
        // disabling leaves empty, locked fields until a row is selected.
        global.unitClear.clearAll();

        global.unitEn.setEnabled(false);

        // Sorted once at startup; cancel asks for the same sort again after a rollback.
        CntrlHelper.initialSort(global.tableOv);

        // A failure while setting the column class is only printed; the table then keeps its
        // default rendering for that column.
        try{
            // AT last, because variant gui has to be accessed
            // before (e.g. VariUnit).
            ((TafTableModel)ovData).setColumnClass("variCode", EntryVariant.class);

        } catch(Exception ex){
            handleException(ex);
        }

    }


    /**
     * Installs two check sets. The errors in global.plausi block a save, and the warnings in
     * global.plausiWarn are only shown before the save continues. Both read the live GUI fields
     * each time checkAll runs, so the results reflect whatever is on screen at save time.
     */
    void initPlausiChecks(final CodesApplet app){


        // The bundle is set statically before any check object exists, so the error texts can be
        // resolved.
        PlausiChecks.setBundle(global.bundle);


        global.plausi = new PlausiChecks(){
                public List checkAll(){

                    // errVec is reused on every call, so it is cleared first; otherwise earlier
                    // errors would pile up.
                    clearErr();

                    // Each unit's own check runs first, over every unit in the unitAll group.
                    for (Iterator itr = global.unitAll.fieldsAll.iterator(); itr.hasNext();){
                        addErr(((Unit)itr.next()).check());
                    }
                    // The LC, refund and flat-fee refund codes are each checked against tafList
                    // with checkLc and against lcList with checkCode.
                    addErr(checkLcCode(app.jTextFieldLcCode.getText()));
                    addErr(checkLc(app.jTextFieldLcCode.getText(), global.como.tafList));
                    // The row check gets the selected index, so it can compare the edited row with
                    // the other overview rows.
                    addErr(checkOvTable((TafTableModel)app.jTableOv.getModel(), app.jTableOv.getSelectedRow()));

                    addErr(checkCode(app.jTextFieldLcCode.getText(), global.como.lcList));
                    addErr(checkTafCode(app.jTextFieldTafCode.getText(), global.como.tafList));


                    // The refund flag is passed in, so the refund code only counts when the
                    // checkbox is ticked.
                    addErr(checkRefundCode(
                                           app.jCheckBoxRefund.isSelected(),
                                           app.jTextFieldRefCode.getText(),
                                           global.como.refList
                                           ));

                    addErr(checkLc(app.jTextFieldRefCode.getText(), global.como.tafList));
                    addErr(checkCode(app.jTextFieldRefCode.getText(), global.como.lcList));


                    // The refund percentage is checked against the same checkbox state as the
                    // refund code above.
                    addErr(checkRefundPer(
                                          app.jCheckBoxRefund.isSelected(), app.jTextFieldRefM.getText()));

                    addErr(checkFFRefundCode(
                                             app.jCheckBoxFFRefund.isSelected(),
                                             app.jTextFieldFFRefCode.getText()
                                             ));

                    addErr(checkLc(app.jTextFieldFFRefCode.getText(), global.como.tafList));
                    addErr(checkCode(app.jTextFieldFFRefCode.getText(), global.como.lcList));

                    // The flat-fee refund percentage, tied to its own checkbox.
                    addErr(checkFFRefundPer(
                                            app.jCheckBoxFFRefund.isSelected(), app.jTextFieldFFRefM.getText()));
                    // The percentage field is checked whatever amount mode is selected.
                    addErr(checkPercent(app.jTextFieldAmoPer.getText()));

                    // minimum and maximum.
                    addErr(checkMinMax(app.jTextFieldAmoMin.getText(), app.jTextFieldAmoMax.getText()));
                    // Each minimum and maximum pair is checked independently, absolute first, then
                    // percentage.
                    addErr(checkMinMax(app.jTextFieldAmoPerMin.getText(), app.jTextFieldAmoPerMax.getText()));

                    // fee amount.
                    addErr(checkAbsAmount(
                                          app.jRadioButtonAmoAbs.isSelected(),
                                          app.jTextFieldAmo.getText()
                                         ));
                    // Each amount check gets its radio button state, so only the selected amount
                    // mode needs a value.
                    addErr(checkPerAmount(
                                          app.jRadioButtonAmoPer.isSelected(),
                                          app.jTextFieldAmoPer.getText()
                                         ));

                    // amount intervall.
                    addErr(checkInterval(
                                         app.jRadioButtonAmoRange.isSelected(),
                                         app.jTableAmo.getModel()
                                        ));

                    if (app.jRadioButtonAmoRange.isSelected())
                        checkIntervall(app.jTableAmo.getModel());

                    // Returns the shared errVec itself; an empty list lets doChange go on to the
                    // warnings.
                    return errVec;
                }
            };

        // Checks that should trigger a query of the user.
        global.plausiWarn = new PlausiChecks(){
                // Warning checks: these errors are shown as attention messages and the save goes
                // on.
                public List checkAll(){

                    clearErr();

                    // Variant data.
                    addErr(checkVariant(
                                        (TafTableModel)app.jTableOv.getModel(),
                                        app.jTableOv.getSelectedRow(),
                                        app.jRadioButtonVari.isSelected())
                        );

                    // refund.
                    addErr(checkRefundPerWarn(
                                              app.jCheckBoxRefund.isSelected(), app.jTextFieldRefM.getText()));

                    // Returns the same reused errVec that clearErr emptied at the start of this
                    // call.
                    return errVec;
                }
            };
    }

    /**
     * Prints the stack trace to standard error and shows no dialog; callers that need user
     * feedback also call handleModifyException.
     */
    public static void handleException(Throwable ex){

                ex.printStackTrace();
    }

    /**
     * Turns a failed save or delete into a dialog. A FeeGroupBlockedException gets the blocked
     * message, filled with the group name and admin name taken from the exception; any other error
     * shows the caller's msg.
     */
    void handleModifyException(Throwable e, String msg){

            dbgOut("ex: " +e.getClass().getName());

        if (e instanceof FeeGroupBlockedException){
            FeeGroupBlockedException ex = (FeeGroupBlockedException)e;
            String group = ex.getGroupName();
            String admin = ex.getAdminName();

            dbgOut("exblo: group: "+ group + " admin: " + admin);

            CntrlHelper.showErrMsg(
                                   global.parentComponent,
                                   global.bundle.getText("error.occured"),
                                   global.bundle.getText("error.controller.blocked", new String[]{group, admin})
                                   );
        }
        else
            CntrlHelper.showErrMsg(
                                   global.parentComponent,
                                   global.bundle.getText("error.occured"),
                                   msg
                                   );
    }

    /**
     * Prints the stack trace of ex to standard error and shows no dialog.
     */
    public static void handleException(String msg, Throwable ex){
                        ex.printStackTrace();
    }

    /**
     * Always prints to standard output with a class prefix, independent of the debug level.
     */
    private static void dbgOut(String s){
        System.out.println("CodesController: " +s);
    }

    // Render with right alignment.
    class MoneyTableCellRenderer extends DefaultTableCellRenderer{

        /**
         * Numbers read better right-aligned; this renderer is registered for EntryMoney cells.
         */
        public MoneyTableCellRenderer(){
            super();
            setHorizontalAlignment(RIGHT);
        }
    }


    // Render a variant as its icons, the tooltip names the variants.
    class VariantTableCellRenderer extends JIconRow implements TableCellRenderer{

        /**
         * The same component paints every variant cell, so background and icons are set anew on
         * each call from the selection state and from UnitVari.getIcons for that value.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column){
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setIcons(UnitVari.getIcons((EntryVariant)value));
            return this;
        }

        /**
         * The whole area is filled with the chosen background first, so the selection colour shows
         * behind the icons that super paints.
         */
        protected void paintComponent(Graphics g){
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }
    }


    /**
     * Runs the save off the event thread so the progress monitors can repaint during duplication
     * and writing. The steps that change the table models, the selection or the global state run
     * on the event thread (onEdt).
     */
    class ChangeThread extends Thread{
        /**
         * The overview table; its current model is read when the thread starts.
         */
        JTable table;

        public ChangeThread(JTable table){
            this.table = table;
        }

        /**
         * Any exception from the save is only printed here; doChange reports its own store errors
         * in a dialog.
         */
        public void run(){
            try{
                doChange((TafTableModel)table.getModel());
            } catch (Exception e){
                handleException(e);
            }
        }

        /**
         * Runs a step of the save on the event thread and returns its result.
         */
        Object onEdt(Callable step) throws Exception{
            // Wrapping the step in a FutureTask lets invokeAndWait run it and keep its result or
            // exception. invokeAndWait fails when called on the event thread, so onEdt is only for
            // this worker thread.
            FutureTask task = new FutureTask(step);
            SwingUtilities.invokeAndWait(task);
            try{
                // The task has already finished when invokeAndWait returns, so get returns at
                // once.
                return task.get();
            } catch (ExecutionException e){
                // Unwraps the step's own exception so callers see the real failure; a cause that
                // is not an Exception, such as an Error, stays wrapped in ExecutionException.
                throw (e.getCause() instanceof Exception) ? (Exception)e.getCause() : e;
            }
        }

        /**
         * Saves the selected row. First the error checks run; if they pass, warnings are shown and
         * variant duplicates may be created. The refund ID is then set on every affected row, the
         * main row is written first and the duplicates after it, and the backup makes the written
         * state the new rollback point. If the checks fail, only the error dialog is shown.
         */
        void doChange(TafTableModel model) throws Exception{

            // Indices of the rows appended as variant duplicates; the refund ID step and the write
            // loop both use them.
            List duplRow = new ArrayList();

            // variant support, plausibility checks.
            List err = (List)onEdt(() -> global.plausi.checkAll());
            // Any error blocks the save completely; the warnings run only for a row that passed.
            if (err.size() == 0){
                // Plausibility warnings like variant.
                err = (List)onEdt(() -> global.plausiWarn.checkAll());
                // Warnings are only displayed; the save goes on after the dialog.
                if (err.size() > 0){
                    CntrlHelper.showWarnMsgs(
                                             global.parentComponent,
                                             global.bundle.getText("message.attention"),
                                             err
                                             );
               }


                // Variant support process.
                // This flag was mixed up with variant Y/N but only means,
                // that duplicates will be made.
                int selRowIdx = table.getSelectedRow();

                // Shown while the variants are prepared; its maximum is reset below to the number
                // of variants.
                ProgressMonitor progressMonitor = CntrlHelper.getDefaultProgressMonitor(global.parentComponent, 100);
                progressMonitor.setNote("Daten werden vorbereitet.");

                // With variants selected, the row is saved once per variant. createAllOtherList
                // yields the variant entries: the first goes to the selected row, and each further
                // one gets a copy of the row. With 3 entries, the selected row takes entry 0, two
                // rows are appended for entries 1 and 2, and duplRow holds their two indices.
                if (global.variButton.isSelected())
                {
                    List dup = CntrlHelper.createAllOtherList(model, selRowIdx);

                    if (dup.size() >= 1)
                        onEdt(() -> { model.setValue(dup.get(0), selRowIdx, "variCode"); return null; });

                    // One progress step per variant, starting at 1, since entry 0 needs no copy.
                    progressMonitor.setMaximum(dup.size());

                   for (int j=1;j<dup.size();j++)
                    {
                        progressMonitor.setProgress(j);
                        EntryVariant entry = (EntryVariant)dup.get(j);

                        // Appends a copy of the selected row with its interval data, then sets the
                        // variant on the new last row and returns that row's index.
                        Integer rCount = (Integer)onEdt(() -> {
                            model.dupRow(selRowIdx, intervalTable);
                            int last = model.getRowCount()-1;
                            model.setValue(entry, last, "variCode");
                            return new Integer(last);
                        });

                        // Save all created variant idx's.
                        duplRow.add(rCount);

                        dbgOut("new row "+j +" entry: "+entry);

                        try{
                            // The short pause gives the progress monitor time to paint; an
                            // interrupt ends the save without writing anything.
                            sleep(50);
                        } catch (Exception ex){
                            return;
                        }

                        // Hope, progress monitor works during this operation.
                        System.gc();

                        // Cancelling rolls back all unsaved changes, including the duplicates
                        // appended so far, selects row 0 and writes nothing.
                        if (progressMonitor.isCanceled()){
                            onEdt(() -> {
                            model.rollback();

                            table.getSelectionModel().setSelectionInterval(0,0);
                            global.globalState.setState(GlobalState.ST_LINE_MARKED);
                            return null;
                            });

                            return;
                        }
                   }

                    // Closes the preparation monitor before the refund ID step and the write
                    // phase.
                    progressMonitor.close();
                }

                // Set the correct refund id, depending on active refund codes.
                String refIdStr = "N";

                // The refund ID follows the row's two refund codes: both set gives B, only refund
                // gives C, only flat fee gives F, and none gives N. An empty string counts as not
                // set, the same as null.
                String refundCode = (String)model.getValue(selRowIdx, "refundCode");
                String flatfeeRefundCode = (String)model.getValue(selRowIdx, "flatfeeRefundCode");

                boolean refund = (refundCode != null && refundCode.length() > 0);
                boolean flatfeeRefund = (flatfeeRefundCode != null && flatfeeRefundCode.length() > 0);


                if ( refund && flatfeeRefund)
                    refIdStr = "B";

                else if (refund)
                    refIdStr = "C";

                else if (flatfeeRefund)
                    refIdStr = "F";

                // The refund id is stored on the selected row and on its duplicated variant rows.
                final String refId = refIdStr;
                // Duplicates copy the selected row before this step, so each of them gets the same
                // refund ID explicitly.
                onEdt(() -> {
                    model.setValue(refId, selRowIdx, "refundID");
                    for (int i=0; i<duplRow.size(); i++)
                        model.setValue(refId, ((Integer)duplRow.get(i)).intValue(), "refundID");
                    return null;
                });

                try{

                    // Write main row first.
                    onEdt(() -> { global.como.writeOvRow(model, selRowIdx); return null; });

                    // Write all other rows.
                    try{
                        // A fresh monitor with one step per duplicate replaces the preparation
                        // monitor; its note says the write cannot be cancelled.
                        progressMonitor = CntrlHelper.getDefaultProgressMonitor(global.parentComponent, duplRow.size());
                        progressMonitor
                            .setNote("Datenübertragung. Abbrechen nicht möglich.");

                        for(int i=0; i<duplRow.size(); i++){
                            // Pause between writes so the monitor can update.
                            sleep(50);
                            progressMonitor.setProgress(i);
                            int idx = ((Integer)duplRow.get(i)).intValue();

                            // Each index is copied into a local per iteration so the lambda
                            // captures a fixed value.
                            onEdt(() -> { global.como.writeOvRow(model, idx); return null; });

                            // Given rows are already written.
                            if (progressMonitor.isCanceled()){
                            }
                        }
                    } finally{
                        // Closes the write monitor even when a write fails, before the exception
                        // reaches the handler below.
                        if (progressMonitor != null){
                            dbgOut("Dispose waiting dlg.");
                            progressMonitor.close();
                        }
                    }

                    // Makes the written rows the new rollback point. The interval model's
                    // listeners are taken off during the backup and restored afterwards, so the
                    // backup fires no events to them.
                    onEdt(() -> {
                    TafTableModel amoMdl = (TafTableModel)intervalTable.getModel();

                    // Temporarily remove listeners, otherwise
                    // there would be a huge overhead in firing events.
                    EventListenerList backup = amoMdl.removeListeners();
                    model.backup();
                    amoMdl.restoreListenerList(backup);

                    // Main row is backed up. With backup from table, new rows are immediately listed.
                   global.globalState.setState(GlobalState.ST_LINE_MARKED);
                    return null;
                    });

                    // Trace of how many duplicates were created, printed only when debug is 1 or
                    // more.
                    if (debug >= 1) dbgOut("doChange: duplicated row size: "+duplRow.size());

                    // Only a variant save needs the follow-up: the variant handler is reset, the
                    // view scrolls to the appended rows, and the selected row is repainted with
                    // its new variant.
                    if (duplRow.size() > 0)
                    {
                        // Will not be needed any longer.
                        onEdt(() -> { VariHandler.getInstance().reset(); return null; });

                        CntrlHelper.makeLastRowVisibleLater(table);

                        // Otherwise rendering is not up to date for variant from the table.
                        if (debug >= 1) dbgOut("doChange: update row: "+selRowIdx);

                        onEdt(() -> { model.fireTableRowsUpdated(selRowIdx, selRowIdx); return null; });
                    }
                } catch (Exception e){
                    // Store failures are printed and shown in a dialog; FeeGroupBlockedException
                    // gets the blocked message instead of the generic text.
                    handleException(e);
                    handleModifyException(e, global.bundle.getText("error.controller.notStored"));
                }

                // The monitor can still be open when a write failed, so it is closed again here.
                if (progressMonitor != null){
                    dbgOut("Dispose waiting dlg.");
                    progressMonitor.close();
                }
            }
            // Errors found.
            else
            {
                // Lists all errors found; nothing is changed or written.
                CntrlHelper.showErrMsgs(
                                    global.parentComponent,
                                    global.bundle.getText("error.occured"),
                                    err
                                    );
            }
        }
    }




    /**
     * Maps the button commands new, dup, change, cancel and delete to the handlers below; any
     * other command is ignored. All handlers act on the single selected row of table.
     */
    class OvButtonListener implements ActionListener{
        JTable table;

        OvButtonListener(JTable t){
            table = t;
        }
        public void actionPerformed(ActionEvent e){

            try{
                // The table model must be a TafTableModel, otherwise the cast throws and the
                // action is only printed.
                TafTableModel model = (TafTableModel)table.getModel();
                String command = e.getActionCommand();

                dbgOut("action cmd: "+command);

                if ("new".equals(command)){
                   doNew(model);
                 }
                else if ("dup".equals(command)){
                    doDup(model);
                }
                else if ("change".equals(command)){
                    doChange(model);
                }
                else if ("cancel".equals(command)){
                    doCancel(model);
                }
                else if ("delete".equals(command)){
                    doDelete(model);
                }
            } catch (Exception ex){
                // Exceptions from the handlers are only printed; no dialog reaches the user.
                handleException(ex);
            }
        }

        /**
         * Appends an empty row, selects it and fills the defaults: the fee group ID from the
         * model, refund ID N, and no refund VAT values. The units then go to their initial state
         * and the controller enters editing.
         */
        void doNew(TafTableModel model){

            // The array has one element per column, so the new row has a cell for every column.
            model.addRow(new String[model.getColumnCount()]);
            // Select last row.
            int rowIdx = model.getRowCount()-1;

            table.getSelectionModel().setSelectionInterval(rowIdx, rowIdx);

            model.setValue(global.como.getFeeGroupId(), rowIdx, "groupId");
            model.setValue("N", rowIdx, "refundID");

            model.setValue(null, rowIdx, "refundVat");
            model.setValue(null, rowIdx, "flatfeeRefundVat");

            // Resets the edit fields for the empty row, after the selection event may have loaded
            // them.
            global.unitAll.gotoInitialState();

            // ST_EDITING marks an unsaved edit; cancel or sort rolls the row back.
            global.globalState.setState(GlobalState.ST_EDITING);

            CntrlHelper.makeLastRowVisibleLater(table);
            // Focus goes to the LC code field, the first field of a new entry.
            global.lcCodeField.requestFocus();
        }

        /**
         * Copies the selected row, together with its interval data, to the end of the table and
         * selects the copy for editing.
         */
        void doDup(TafTableModel model){
            // Prevent double clicks with empty table.
            if (table.getSelectedRow() == -1)
                return;

            model.dupRow(table.getSelectedRow(), intervalTable);
            int rowCnt = model.getRowCount()-1;
            table.getSelectionModel().setSelectionInterval(rowCnt,rowCnt);

            // The copy must not keep the original's ID, so its id cell is cleared.
            model.setValue(null, rowCnt, "id");

            // Editing state: cancel or a sort will roll back the copy.
            global.globalState.setState(GlobalState.ST_EDITING);

            CntrlHelper.makeLastRowVisibleLater(table);
        }

        /** The running save; a press during it starts no second one. */
        ChangeThread changeThread;

        /**
         * Starts the save in a background thread; while a save is still running, further presses
         * are ignored.
         */
        void doChange(TafTableModel model)
        {
            if (changeThread != null && changeThread.isAlive())
                return;
            changeThread = new ChangeThread(table);
            changeThread.start();
        }

        /**
         * Deletes the selected row after the user confirms: first through the model, then from the
         * table, then the backup is taken so a later rollback cannot bring it back.
         */
        void doDelete(TafTableModel model){

            // Prevent across double clicks.
            if (table.getSelectedRow() == -1)
                return;

            // user has to confirm.
            int answ = CntrlHelper.showWarnMsgOK(
                                                   global.parentComponent,
                                                   global.bundle.getText("warning.controller.delete"),
                                                   global.bundle.getText("question.controller.delete")
                                                   );

            // Anything other than OK keeps the row.
            dbgOut("User input: "+answ);
            if (answ != JOptionPane.OK_OPTION)
                return;


                // If deleteOvRow throws, the removal and the backup are skipped and the row stays
                // in the table.
                try{
                    // first delete in OV.
                    global.como.deleteOvRow(model, table.getSelectedRow());

                    model.removeRow(table.getSelectedRow());
                    // After the backup the removed row is part of the saved state.
                    model.backup();

                } catch (Exception e){
                    handleException(e);
                    handleModifyException(e, global.bundle.getText("error.controller.notDeleted"));
                }

                // Always select the first row afterwards.
                selectFirstRow();

            // The line-marked state is set even when the delete failed or the table is now empty.
            global.globalState.setState(GlobalState.ST_LINE_MARKED);
            }

        /**
         * Discards unsaved changes after the user confirms. The selected index is remembered
         * before the rollback. Re-sorting and re-selecting are deferred with invokeLater, so they
         * run after the events fired by the rollback.
         */
        void doCancel(TafTableModel model){

            // user has to confirm.
            int answ = CntrlHelper.showWarnMsgOK(
                                                   global.parentComponent,
                                                   global.bundle.getText("warning.controller.override"),
                                                   global.bundle.getText("question.controller.override")
                                                   );

            // Anything other than OK keeps the edit.
            if (answ != JOptionPane.OK_OPTION)
                return;

            // Must be read before the rollback, which can remove the row.
            final int row = table.getSelectedRow();

            // Restores the model to its last backup, dropping new or changed rows.
            model.rollback();

            SwingUtilities.invokeLater(
                new Runnable(){
                    public void run(){
            // request a re-sort on table.
            CntrlHelper.initialSort(table);

            // If a new row at index 5 is cancelled and 5 rows remain, then 5 >= 5 and the first
            // row is selected; an existing row keeps its index.
            int rowCount = table.getRowCount();

            // if the canceled row is in the range, it will be re-selected,
            // else the selection moves to the first row.
            if (rowCount <= 0 || row >= rowCount || row == -1){
                // With no valid row to reselect, the units are reset before the first row, if
                // there is one, is selected.
                global.unitAll.gotoInitialState();
                selectFirstRow();
                }
            else
                selectRow(row);

            // Ending state depends on whether any row could be selected: ST_INIT for an empty table,
            // ST_LINE_MARKED otherwise.
            if (table.getSelectedRow() == -1)
                    global.globalState.setState(GlobalState.ST_INIT);
            else
                global.globalState.setState(GlobalState.ST_LINE_MARKED);
                    }
                }
            );

            // Rebuild table header for re-used table.
            CntrlHelper.buildTableHeader(table, CodesConst.getTableInfo());

            // The header is rebuilt right away, before the deferred re-selection, and the focus is
            // returned to the table.
            table.requestFocus();
        }

        /**
         * Selecting a row that no longer exists throws here; the edit fields are then disabled
         * instead of the exception being passed on.
         */
        void selectRow(int row){
            try{
                table.getSelectionModel().setSelectionInterval(row, row);
            } catch (Exception e){
                // E.g. in case of canceling a new row, this one probably has disappeared.
                dbgOut("Exception selecting row: "+row + " In case of canceling a new row this row has disappeared.");
                global.unitEn.setEnabled(false);
            }
        }

        /**
         * Selects row 0 so the selection listener loads it; on an empty table the units go to
         * their initial state instead.
         */
        void selectFirstRow(){
            try{
                // trigger list selection event for the first row.
                int rowCount = table.getRowCount();

                if (rowCount > 0){
                    final int ROW = 0;
                    table.getSelectionModel().setSelectionInterval(ROW, ROW);
                }
                else
                {
                    global.unitAll.gotoInitialState();
                }

            } catch (Exception e){
                // A failure here is only printed.
                handleException("Error while trying to select row 0 after delete. Probably no more rows available.", e);
            }
        }
     }



    // Render with right alignment and mark erroneous entries.
    class ErrorTableCellRenderer extends DefaultTableCellRenderer{

        /**
         * Right alignment for the amounts in the interval table.
         */
        public ErrorTableCellRenderer(){
            super();
            setHorizontalAlignment(RIGHT);
        }

        /**
         * The colours of an error cell stay set in the reused renderer, so every cell starts from
         * black on white before the selection colours are chosen.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column){
            // Every cell starts from black on white, and the superclass then applies the selection
            // colours.
            setForeground(Color.black);
            setBackground(Color.white);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        /**
         * The error colour and tooltip apply only to ErrorEntry values; every other value resets
         * the tooltip, because the renderer is reused for all cells.
         */
        protected void setValue(Object value){
                // A null value shows as empty text.
                setText((value == null) ? "" : value.toString());

            if (value instanceof ErrorEntry){
                ErrorEntry err = (ErrorEntry)value;
                // An ErrorEntry gets the highlight colour and its error text as tooltip.
                setBackground(new Color(0xff, 0xcc, 0x42));
                setToolTipText(err.getError());
            }
            else
            {
                // Clears the tooltip, so the reused renderer does not carry an error tooltip into
                // the next cell.
                setToolTipText(null);
            }
        }
    }
}

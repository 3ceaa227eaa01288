/*
 * Starts the program with group id 0, which uses built-in test rows and needs no server. Checks
 * the sort order of the rows and the detail fields, the lc code dialog, the input filter of the lc
 * code field, the fallback to the built-in codes and the message shown for empty TAF codes.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.dlg.LcDlg;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.Robot;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.text.AttributedString;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Start on the built-in test data (group id 0).
 */
public class TestDataStartTest
{
  @After
  public void close() {
    Fixture.closeAll();
  }

  @Test
  public void showsTheTestRowsSortedByLcCode() throws Exception {
    // Group id 0 reads the built-in test data, so no server is started here.
    final CodesApplet app = Fixture.start("groupId", "0");
    TafTableModel model = Fixture.model(app);

    assertEquals(12, model.getRowCount());
    // Each lc code must be less than or equal to the next one as strings, so the rows are in
    // ascending order.
    for (int row = 1; row < model.getRowCount(); row++) {
      String previous = (String) model.getValue(row - 1, "lcCode");
      assertTrue(previous.compareTo((String) model.getValue(row, "lcCode")) <= 0);
    }
    assertEquals("0057", model.getValue(0, "lcCode"));
    assertEquals("9940", model.getValue(0, "tafCode"));
    assertEquals("33,00", model.getValue(0, "tafAmount").toString());

    // Selecting a row fills the detail fields; the lc name keeps the trailing blank it has in the
    // data.
    Fixture.onEdt(() -> app.jTableOv.setRowSelectionInterval(0, 0));
    assertEquals("0057", app.jTextFieldLcCode.getText());
    assertEquals("AIR FRANCE INLAND ", app.jTextFieldLcName.getText());
    assertTrue(app.jRadioButtonAmoAbs.isSelected());
    assertEquals("33,00", app.jTextFieldAmo.getText());
  }

  @Test
  public void theLcDialogStartsOnTheCodeOfTheField() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "0");
    Fixture.newRow(app, "9941", "3950");

    // The dialog starts with the row of the code that is in the field, here 9941.
    LcDlg dlg = openLcDialog(app);
    final JTable codes = (JTable) CodesHelper.findComponent(JTable.class, dlg).get(0);
    assertEquals("9941", codes.getValueAt(codes.getSelectedRow(), 0));
    press(dlg, "OK");
    assertEquals("9941", app.jTextFieldLcCode.getText());

    // OK without a selected row takes no code
    dlg = openLcDialog(app);
    final JTable none = (JTable) CodesHelper.findComponent(JTable.class, dlg).get(0);
    // With the selection cleared, OK sets the field to an empty string.
    Fixture.onEdt(() -> none.clearSelection());
    press(dlg, "OK");
    assertEquals("", app.jTextFieldLcCode.getText());
  }

  @Test
  public void theLcCodeFieldTakesFourDigits() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "0");
    // Only three digits are typed here, so the field has room for one more.
    Fixture.newRow(app, "994", "3950");
    Fixture.waitFor("the focus", () -> {
      Fixture.onEdt(() -> app.jTextFieldLcCode.requestFocusInWindow());
      return app.jTextFieldLcCode.hasFocus();
    });
    Fixture.onEdt(() -> app.jTextFieldLcCode.setCaretPosition(3));
    // Of the two digits typed after 994, only the 1 is taken, because the field holds four digits.
    type(KeyEvent.VK_1, KeyEvent.VK_2);
    Fixture.waitFor("the typed digits", () -> app.jTextFieldLcCode.getText().startsWith("9941"));
    assertEquals("9941", app.jTextFieldLcCode.getText());

    // after a text from an input method, typed letters are still refused
    Fixture.onEdt(() -> {
      app.jTextFieldLcCode.setText("");
      // The event commits the text "7" (one committed character) as an input method would, to
      // check the filter still works afterwards.
      app.jTextFieldLcCode.dispatchEvent(new InputMethodEvent(app.jTextFieldLcCode,
        InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, new AttributedString("7").getIterator(), 1, null, null));
    });
    type(KeyEvent.VK_A);
    // The empty call waits until the queued key events have been handled, before the text is
    // checked.
    Fixture.onEdt(() -> { });
    assertEquals("7", app.jTextFieldLcCode.getText());
  }

  /** Without a code plan for the accounting mode in data.jar the built-in codes are used. */
  @Test
  public void startsWithTheBuiltInCodesForAnUnknownAccountingMode() throws Exception {
    // With no code plan for accounting mode B, the same twelve built-in rows and names are shown.
    CodesApplet app = Fixture.start("groupId", "0", "accountingMode", "B");
    assertEquals(12, Fixture.model(app).getRowCount());
    assertEquals("AIR FRANCE INLAND ", Fixture.model(app).getValue(0, "lcName"));
  }

  LcDlg openLcDialog(final CodesApplet app) throws Exception {
    // invokeLater is needed because the dialog is modal; Fixture.window waits until it is showing.
    SwingUtilities.invokeLater(() -> app.jButtonLcEdit.doClick());
    return (LcDlg) Fixture.window(LcDlg.class);
  }

  void press(LcDlg dlg, String text) throws Exception {
    List buttons = CodesHelper.findComponent(JButton.class, dlg);
    for (int i = 0; i < buttons.size(); i++) {
      final JButton button = (JButton) buttons.get(i);
      // Each button with that text is clicked, and the empty call after the loop waits until the
      // clicks have been handled.
      if (text.equals(button.getText())) Fixture.onEdt(() -> button.doClick());
    }
    Fixture.onEdt(() -> { });
  }

  void type(int... keys) throws Exception {
    // Robot sends real key presses to the component with the focus, which is why the tests wait
    // for the focus first.
    Robot robot = new Robot();
    for (int i = 0; i < keys.length; i++) {
      robot.keyPress(keys[i]);
      robot.keyRelease(keys[i]);
    }
    robot.waitForIdle();
  }

  /** Without TAF codes the start shows its message and goes no further. */
  @Test
  public void showsTheMessageForEmptyTafCodes() throws Exception {
    // The start runs in a thread of its own, because it waits on the modal message that this
    // thread answers.
    Thread starter = new Thread(() -> {
      try { Fixture.start("groupId", "0", "tafCodes", ""); } catch (Exception e) { e.printStackTrace(); }
    });
    starter.start();
    assertEquals(Fixture.text("error.controller.tafCodesEmpty"), Fixture.answer("OK"));
    // The start thread is allowed to finish after the answer, for at most 30 seconds.
    starter.join(30000);
  }
}

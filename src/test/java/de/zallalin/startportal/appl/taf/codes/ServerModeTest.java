/*
 * Saves, updates, deletes and reads fee rows through the server and restarts the program to read
 * them back. The server is started only once, so its data stays from one test to the next; each
 * test therefore uses a group id of its own, from 4711 to 4715.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.util.EntryVat;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The fee table of a fee group, stored through CodesCom in the TafControllerServlet stand-in.
 * Each test has a fee group of its own.
 */
public class ServerModeTest
{
  @Before
  public void startServer() throws Exception {
    // startServer only starts the server on its first call.
    Fixture.startServer();
  }

  @After
  public void close() {
    Fixture.closeAll();
  }

  @Test
  public void createsARowAndReadsItBack() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "4711", "adminId", "2");
    // A group with no saved rows starts with an empty overview.
    assertEquals(0, Fixture.model(app).getRowCount());

    Fixture.newRow(app, "9941", "3950");
    Fixture.absolute(app, "12,50", "1,00", "50,00");
    // Refund code, refund percent and the VAT box are filled in so that they are read back in
    // refundCode, refundPer and refundVat.
    Fixture.onEdt(() -> {
      app.jCheckBoxRefund.doClick();
      app.jTextFieldRefCode.setText("9940");
      app.jTextFieldRefM.setText("80,00");
      app.jCheckBoxRefM.doClick();
    });
    Fixture.save(app);
    // The id is set by the save and is compared after the restart, to show that the same row was
    // read back rather than a new one.
    Object id = Fixture.model(app).getValue(0, "id");
    assertNotNull(id);

    TafTableModel model = restart("4711");
    assertEquals(1, model.getRowCount());
    assertEquals(id, model.getValue(0, "id"));
    assertEquals("9941", model.getValue(0, "lcCode"));
    assertEquals("3950", model.getValue(0, "tafCode"));
    assertEquals("12,50", model.getValue(0, "tafAmount").toString());
    assertEquals("1,00", model.getValue(0, "tafMin").toString());
    assertEquals("50,00", model.getValue(0, "tafMax").toString());
    assertEquals("9940", model.getValue(0, "refundCode"));
    assertEquals("80,00", model.getValue(0, "refundPer").toString());
    assertTrue(((EntryVat) model.getValue(0, "refundVat")).hasVat());
  }

  @Test
  public void updatesAndDeletesARow() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "4712", "adminId", "2");
    Fixture.newRow(app, "9941", "3950");
    Fixture.absolute(app, "12,50", "1,00", "50,00");
    Fixture.save(app);
    // Saving the same row a second time is an update, so the group still holds one row, now with
    // 20,00.
    Fixture.onEdt(() -> app.jTextFieldAmo.setText("20,00"));
    Fixture.save(app);

    TafTableModel model = restart("4712");
    assertEquals(1, model.getRowCount());
    assertEquals("20,00", model.getValue(0, "tafAmount").toString());

    final CodesApplet again = Fixture.start("groupId", "4712", "adminId", "2");
    Fixture.select(again, 0);
    // The click goes through invokeLater because the confirmation box is modal and would block an
    // invokeAndWait call; answer then presses OK on it.
    SwingUtilities.invokeLater(() -> again.jButtonDelete.doClick());
    assertEquals(Fixture.text("question.controller.delete"), Fixture.answer("OK"));
    Fixture.waitFor("the delete", () -> Fixture.model(again).getRowCount() == 0);

    assertEquals(0, restart("4712").getRowCount());
  }

  /**
   * The second interval line starts at 100,01 and the first ends at 100,00, so there is neither a
   * gap nor an overlap.
   */
  @Test
  public void keepsTheLinesOfAnInterval() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "4713", "adminId", "2");
    Fixture.newRow(app, "9941", "3950");
    intervals(app, "100,01");
    Fixture.save(app);

    // The old window is closed so that start finds only the new one.
    Fixture.closeAll();
    CodesApplet again = Fixture.start("groupId", "4713", "adminId", "2");
    Fixture.select(again, 0);
    // Selecting the row restores the interval choice and its lines from the saved data.
    assertTrue(again.jRadioButtonAmoRange.isSelected());
    TafTableModel lines = (TafTableModel) again.jTableAmo.getModel();
    assertEquals(2, lines.getRowCount());
    assertEquals("0,00 100,00 5,00", line(lines, 0));
    assertEquals("100,01 500,00 9,00", line(lines, 1));

    // a selected line shows the selection colour
    final JTable table = again.jTableAmo;
    Fixture.onEdt(() -> table.setRowSelectionInterval(1, 1));
    // The renderer of the selected line must use the table's selection background.
    assertEquals(table.getSelectionBackground(), table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
  }

  @Test
  public void refusesAWriteAfterAnotherAdminsWrite() throws Exception {
    CodesApplet first = Fixture.start("groupId", "4714", "adminId", "2");
    Fixture.newRow(first, "9941", "3950");
    Fixture.absolute(first, "12,50", "1,00", "50,00");
    Fixture.save(first);

    // A second admin, id 3, writes to the same group after admin 2 has written to it.
    final CodesApplet second = Fixture.start("groupId", "4714", "adminId", "3");
    Fixture.newRow(second, "9943", "3950");
    Fixture.absolute(second, "7,00", "1,00", "");
    Fixture.onEdt(() -> second.jButtonChange.doClick());
    // The refusal names the group and the admin who wrote before, and no row of the second admin
    // is stored.
    assertEquals(Fixture.text("error.controller.blocked", "4714", "2"), Fixture.answer("OK"));

    assertEquals(1, restart("4714").getRowCount());
  }

  @Test
  public void plausibilityErrorsBlockTheSave() throws Exception {
    final CodesApplet app = Fixture.start("groupId", "4715", "adminId", "2");
    // An empty lc code together with a line starting at 100,05 (leaving a gap after 100,00) gives
    // two errors, and both are shown in one message.
    Fixture.newRow(app, "", "3950");
    intervals(app, "100,05");
    Fixture.onEdt(() -> app.jButtonChange.doClick());
    String message = Fixture.answer("OK");
    assertTrue(message, message.contains(Fixture.text("error.plausi.lcEmpty")));
    assertTrue(message, message.contains(Fixture.text("error.plausi.gapInterval", "100.0", "100.05")));

    // A save refused by the plausibility checks stores nothing.
    assertEquals(0, restart("4715").getRowCount());
  }

  /** "Intervall" with the lines 0,00 - 100,00: 5,00 and from - 500,00: 9,00, as "Einfuegen" adds them. */
  void intervals(final CodesApplet app, final String from) throws Exception {
    Fixture.onEdt(() -> {
      app.jRadioButtonAmoRange.doClick();
      TafTableModel lines = (TafTableModel) app.jTableAmo.getModel();
      // The lines are added straight to the line model.
      lines.addRow(new String[] {"0,00", "100,00", "5,00"});
      lines.addRow(new String[] {from, "500,00", "9,00"});
    });
  }

  /** Closes the program and starts it again for the fee group, as admin 2. */
  TafTableModel restart(String groupId) throws Exception {
    // The program is closed first so that the new start reads the group from the server again and
    // its window is the only one showing.
    Fixture.closeAll();
    return Fixture.model(Fixture.start("groupId", groupId, "adminId", "2"));
  }

  String line(TafTableModel lines, int row) {
    // The three cells of a line, joined by single blanks.
    return lines.getValue(row, "priceFrom") + " " + lines.getValue(row, "priceTo") + " " + lines.getValue(row, "feeValue");
  }
}

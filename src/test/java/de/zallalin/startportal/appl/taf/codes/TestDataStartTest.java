package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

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
    final CodesApplet app = Fixture.start("groupId", "0");
    TafTableModel model = Fixture.model(app);

    assertEquals(12, model.getRowCount());
    for (int row = 1; row < model.getRowCount(); row++) {
      String previous = (String) model.getValue(row - 1, "lcCode");
      assertTrue(previous.compareTo((String) model.getValue(row, "lcCode")) <= 0);
    }
    assertEquals("0057", model.getValue(0, "lcCode"));
    assertEquals("9940", model.getValue(0, "tafCode"));
    assertEquals("33,00", model.getValue(0, "tafAmount").toString());

    Fixture.onEdt(() -> app.jTableOv.setRowSelectionInterval(0, 0));
    assertEquals("0057", app.jTextFieldLcCode.getText());
    assertEquals("AIR FRANCE INLAND ", app.jTextFieldLcName.getText());
    assertTrue(app.jRadioButtonAmoAbs.isSelected());
    assertEquals("33,00", app.jTextFieldAmo.getText());
  }

  /** Without a code plan for the accounting mode in data.jar the built-in codes are used. */
  @Test
  public void startsWithTheBuiltInCodesForAnUnknownAccountingMode() throws Exception {
    CodesApplet app = Fixture.start("groupId", "0", "accountingMode", "B");
    assertEquals(12, Fixture.model(app).getRowCount());
    assertEquals("AIR FRANCE INLAND ", Fixture.model(app).getValue(0, "lcName"));
  }

  /** Without TAF codes the start shows its message and goes no further. */
  @Test
  public void showsTheMessageForEmptyTafCodes() throws Exception {
    Thread starter = new Thread(() -> {
      try { Fixture.start("groupId", "0", "tafCodes", ""); } catch (Exception e) { e.printStackTrace(); }
    });
    starter.start();
    assertEquals(Fixture.text("error.controller.tafCodesEmpty"), Fixture.answer("OK"));
    starter.join(30000);
  }
}

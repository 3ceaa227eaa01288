/*
 * Tests of choosing a variant for fee rows of LC code 9941, run on a CodesApplet that Fixture
 * starts afresh for each test. Each test selects an existing row or adds a new row with TAF code
 * 3950. It then opens VarDlg with the applet's edit button and picks entries by their text in the
 * dialog's combo boxes and airline list before pressing OK. It checks the table model's "variCode"
 * value, the tooltips and, after saving, the sorted variant ids of all 3950 rows. The helper
 * methods find the dialog's components in the order CodesHelper.findComponent returns them.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.dlg.VarDlg;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.ComboVariantEntry;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Variants of the LC code 9941 on the test data.
 */
public class VariantTest
{
  CodesApplet app;
  TafTableModel model;

  /**
   * Each test gets its own applet and model, and close() shuts the windows through Fixture after
   * each test.
   */
  @Before
  public void start() throws Exception {
    app = Fixture.start("groupId", "0");
    model = Fixture.model(app);
  }

  @After
  public void close() {
    Fixture.closeAll();
  }

  @Test
  public void showsTheVariantOfTheSelectedRowAndKeineVarianteDropsIt() throws Exception {
    // On a row whose variant is P3LH, the Variante radio button is selected and iconRow's tooltip
    // shows that variant's text.
    Fixture.select(app, rowOf("9941", "P3LH"));
    assertTrue(app.jRadioButtonVari.isSelected());
    assertEquals("Mit Provision, Lufthansa", app.iconRow.getToolTipText());

    final int row = rowOf("9941", "A900");
    Fixture.select(app, row);
    assertEquals("EU, Telefon", app.iconRow.getToolTipText());
    assertEquals("EU, Telefon", cellTooltip(row));

    // The click runs on the event thread, and "no variant" must set the row's variCode to null and
    // empty the tooltip.
    Fixture.onEdt(() -> app.jRadioButtonVariNo.doClick());
    assertNull(model.getValue(row, "variCode"));
    assertEquals("", app.iconRow.getToolTipText());
  }

  @Test
  public void choosesTheVariantOfANewRowInTheDialog() throws Exception {
    VarDlg dlg = openDialogForNewRow();
    // The tests address these four combo boxes by index 0, 1 and 3, and the one JList holds the
    // airlines.
    assertEquals(4, CodesHelper.findComponent(JComboBox.class, dlg).size());
    assertEquals(1, CodesHelper.findComponent(JList.class, dlg).size());

    choose(dlg, 0, "Non EU");
    choose(dlg, 1, "Telefon");
    ok(dlg);

    final int row = model.getRowCount() - 1;
    // The variant reaches the model only after OK has been handled, so the test polls for it; "Non
    // EU" with "Telefon" must give B900.
    Fixture.waitFor("the variant", () -> model.getValue(row, "variCode") != null);
    assertEquals("B900", ((EntryVariant) model.getValue(row, "variCode")).getVariantId());
    assertEquals("Non EU, Telefon", cellTooltip(row));
  }

  @Test
  public void allOthersBecomeOneRowPerUnusedVariantOnSave() throws Exception {
    VarDlg dlg = openDialogForNewRow();
    // With "alle anderen" in the first box, saving must turn the one new row into one row for each
    // unused variant, here B900, BA00, E100 and EU00.
    choose(dlg, 0, "alle anderen");
    ok(dlg);
    final int row = model.getRowCount() - 1;
    Fixture.waitFor("the variant", () -> model.getValue(row, "variCode") != null);

    Fixture.onEdt(() -> {
      // The refund is set before saving so that every 3950 row made from the new row can be
      // checked for refund id "C".
      app.jCheckBoxRefund.doClick();
      app.jTextFieldRefCode.setText("9940");
      app.jTextFieldRefM.setText("80,00");
    });

    Fixture.save(app);

    assertEquals(Arrays.asList(new String[] {"B900", "BA00", "E100", "EU00"}), newVariants());
    // every stored row has the refund id of its refund code
    for (int i = 0; i < model.getRowCount(); i++) {
      if ("3950".equals(model.getValue(i, "tafCode"))) assertEquals("C", model.getValue(i, "refundID"));
    }
  }

  @Test
  public void allOthersInTwoGroupsBecomeTheRowsOfBothGroups() throws Exception {
    VarDlg dlg = openDialogForNewRow();
    choose(dlg, 0, "alle anderen");
    choose(dlg, 1, "alle anderen");
    ok(dlg);
    final int row = model.getRowCount() - 1;
    Fixture.waitFor("the variant", () -> model.getValue(row, "variCode") != null);

    Fixture.save(app);

    // With "alle anderen" in both boxes, the rows of both groups appear: eight ids instead of
    // four.
    assertEquals(Arrays.asList(new String[] {"1A00", "B900", "BA00", "E100", "EU00", "K100", "K300", "K400"}), newVariants());
  }

  /** The empty entry of a group is the group id times 100. */
  @Test
  public void theEmptyEntryOfAGroupIsItsOwn() throws Exception {
    int[] groups = {23, 24, 25};
    for (int i = 0; i < groups.length; i++) {
      // Entry 0 of getVGVforCombo is the empty entry, so for group 23 its id must be 2300.
      ComboVariantEntry empty = (ComboVariantEntry) VariHandler.getInstance().getVGVforCombo(groups[i])[0];
      assertEquals(groups[i] * 100, empty.getVgvId());
    }
  }

  @Test
  public void severalAirlinesBecomeOneRowPerAirlineOnSave() throws Exception {
    VarDlg dlg = openDialogForNewRow();
    choose(dlg, 3, "Ohne Provision");
    // Selecting Iberia and Lufthansa with "Ohne Provision" must give one row per airline on save,
    // P4IB and P4LH.
    final JList airlines = (JList) CodesHelper.findComponent(JList.class, dlg).get(0);
    Fixture.onEdt(() -> {
      for (int i = 0; i < airlines.getModel().getSize(); i++) {
        String text = ((ComboVariantEntry) airlines.getModel().getElementAt(i)).getText();
        if ("Iberia".equals(text) || "Lufthansa".equals(text)) airlines.addSelectionInterval(i, i);
      }
    });
    ok(dlg);
    final int row = model.getRowCount() - 1;
    Fixture.waitFor("the variant", () -> model.getValue(row, "variCode") != null);

    Fixture.save(app);

    assertEquals(Arrays.asList(new String[] {"P4IB", "P4LH"}), newVariants());
  }

  @Test
  public void refusesChoicesWithoutVariant() throws Exception {
    // 'all others' only on a new row
    final int row = rowOf("9941", "A900");
    Fixture.select(app, row);
    VarDlg dlg = openDialog();
    // On an existing row "alle anderen" is refused with allOthersNotNew, and the row keeps A900.
    choose(dlg, 0, "alle anderen");
    ok(dlg);
    assertEquals(Fixture.text("error.plausi.allOthersNotNew"), Fixture.answer("OK"));
    assertEquals("A900", ((EntryVariant) model.getValue(row, "variCode")).getVariantId());

    dlg = openDialogForNewRow();
    // OK with nothing chosen is refused and leaves the dialog open, which is why it can still be
    // closed by its window below.
    ok(dlg);
    assertEquals(Fixture.text("error.nothingSelected"), Fixture.answer("OK"));
    // closed by its window after the refused OK, the dialog is canceled
    final VarDlg closed = dlg;
    Fixture.onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
    Fixture.waitFor("the dialog to close", () -> !closed.isShowing());
    assertTrue(closed.isCanceled());

    dlg = openDialog();

    // "Non EU" with "Fax" matches no variant, so the error names that pair and the new row's
    // variCode stays null.
    choose(dlg, 0, "Non EU");
    choose(dlg, 1, "Fax");
    ok(dlg);
    assertEquals(Fixture.text("error.noVariant", "Non EU, Fax"), Fixture.answer("OK"));
    assertNull(model.getValue(model.getRowCount() - 1, "variCode"));
  }

  /** "Neu" with 9941, TAF code 3950, absolute fee 5,00 and "Variante", then "...". */
  VarDlg openDialogForNewRow() throws Exception {
    Fixture.newRow(app, "9941", "3950");
    Fixture.absolute(app, "5,00", "1,00", "");
    Fixture.onEdt(() -> app.jRadioButtonVari.doClick());
    return openDialog();
  }

  VarDlg openDialog() throws Exception {
    // The click is queued on the event thread so that the test thread can go on to wait for the
    // VarDlg window.
    SwingUtilities.invokeLater(() -> app.jButtonVariEdit.doClick());
    return (VarDlg) Fixture.window(VarDlg.class);
  }

  /** Selects the entry with the given text in the n-th combo box. */
  void choose(VarDlg dlg, int n, final String text) throws Exception {
    final JComboBox combo = (JComboBox) CodesHelper.findComponent(JComboBox.class, dlg).get(n);
    Fixture.onEdt(() -> {
      for (int i = 0; i < combo.getItemCount(); i++) {
        // There is no break, so the last entry with that text is selected; if none matches, the
        // assertion below fails.
        if (text.equals(((ComboVariantEntry) combo.getItemAt(i)).getText())) combo.setSelectedIndex(i);
      }
    });
    assertEquals(text, ((ComboVariantEntry) combo.getSelectedItem()).getText());
  }

  void ok(VarDlg dlg) {
    List buttons = CodesHelper.findComponent(JButton.class, dlg);
    for (int i = 0; i < buttons.size(); i++) {
      final JButton button = (JButton) buttons.get(i);
      // Every button labelled OK is clicked later on the event thread, so the test can then wait
      // for the result or for the message.
      if ("OK".equals(button.getText())) SwingUtilities.invokeLater(() -> button.doClick());
    }
  }

  /** Sorted variant ids of the rows with the TAF code of the new rows. */
  List newVariants() {
    // Only rows with TAF code 3950 count, and each must hold a variant because getVariantId is
    // called on it. Sorting makes the result independent of row order.
    List variants = new ArrayList();
    for (int i = 0; i < model.getRowCount(); i++) {
      if ("3950".equals(model.getValue(i, "tafCode"))) {
        variants.add(((EntryVariant) model.getValue(i, "variCode")).getVariantId());
      }
    }
    Collections.sort(variants);
    return variants;
  }

  int rowOf(String lcCode, String variantId) {
    for (int i = 0; i < model.getRowCount(); i++) {
      EntryVariant variant = (EntryVariant) model.getValue(i, "variCode");
      // Rows without a variant are skipped, and the first row matching both codes is returned.
      if (lcCode.equals(model.getValue(i, "lcCode")) && variant != null && variantId.equals(variant.getVariantId())) return i;
    }
    // An AssertionError fails the test and names the missing codes.
    throw new AssertionError("no row " + lcCode + " " + variantId);
  }

  /** Tooltip of the Variante cell as the overview renders it. */
  String cellTooltip(int row) {
    // The model column is converted to a view column because getCellRenderer and prepareRenderer
    // take view indexes; the tooltip is read from the rendered component.
    int column = app.jTableOv.convertColumnIndexToView(model.findColumn("variCode"));
    return ((JComponent) app.jTableOv.prepareRenderer(app.jTableOv.getCellRenderer(row, column), row, column)).getToolTipText();
  }
}

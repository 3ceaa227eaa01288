/*
 * Checks the plausibility rules whose messages block a save, comparing each message with the text
 * built by Fixture.text from the same bundle.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.util.Bundle;
import de.zallalin.startportal.appl.taf.codes.util.EntryVariant;
import de.zallalin.startportal.appl.taf.codes.util.ErrorEntry;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plausibility rules that block a save.
 */
public class PlausiChecksTest
{
  @BeforeClass
  public static void setBundle() throws Exception {
    // The bundle is set once before all tests, because the static checks build their messages from
    // it.
    PlausiChecks.setBundle(new Bundle(new CodesModel().getResource("CodesText.properties")));
  }

  @Test
  public void maxMustBeAboveMin() throws Exception {
    // The arguments are min and max, while the message names max first, so a min of 5,00 and a max
    // of 1,00 gives "1,00", "5,00".
    assertEquals(Fixture.text("error.plausi.maxGtMin", "1,00", "5,00"), PlausiChecks.checkMinMax("5,00", "1,00"));
    assertEquals(Fixture.text("error.plausi.valueNegative", "-1,00"), PlausiChecks.checkMinMax("-1,00", "5,00"));
    assertNull(PlausiChecks.checkMinMax("1,00", "5,00"));
    // An empty max is accepted.
    assertNull(PlausiChecks.checkMinMax("1,00", ""));
  }

  @Test
  public void overlappingIntervalsAreMarked() throws Exception {
    // The first line ends at 100,00 but the second starts at 50,00, so the two lines overlap.
    TafTableModel lines = new TafTableModel(new Object[][] {
      {"0,00", "100,00", "5,00"}, {"50,00", "500,00", "9,00"}}, new Object[] {"priceFrom", "priceTo", "feeValue"});
    PlausiChecks checks = new PlausiChecks();
    checks.checkIntervall(lines);
    // The message gives both bounds as doubles, for example "100.0" and "50.0".
    assertEquals(Arrays.asList(new String[] {Fixture.text("error.plausi.overlapInterval", "100.0", "50.0")}), checks.errVec);
    // Each bound involved in the overlap is replaced by an ErrorEntry in the table.
    assertTrue(lines.getValueAt(0, 1) instanceof ErrorEntry);
    assertTrue(lines.getValueAt(1, 0) instanceof ErrorEntry);

    lines.setValueAt("100,01", 1, 0);
    // errVec keeps collecting errors across checks, so it is cleared before the check runs again.
    checks.clearErr();
    checks.checkIntervall(lines);
    assertEquals(0, checks.errVec.size());
    // A check without errors also removes the earlier ErrorEntry marks.
    assertFalse(lines.getValueAt(0, 1) instanceof ErrorEntry);
  }

  @Test
  public void lcCodeAndVariantAppearOnce() throws Exception {
    TafTableModel model = new TafTableModel(new Object[][] {
      {"9941", new EntryVariant(new ArrayList(), "A900")},
      {"9941", new EntryVariant(new ArrayList(), "A900")},
      {"9941", null}}, new Object[] {"lcCode", "variCode"});
    // Row 1 repeats the lc code and variant of row 0, and the message names row 1, the lc code and
    // the variant.
    assertEquals(Fixture.text("error.plausi.lcCodeDuplicate", "1", "9941", "A900"), PlausiChecks.checkOvTable(model, 1));
    // The same lc code without a variant counts as a different key.
    assertNull(PlausiChecks.checkOvTable(model, 2));
  }
}

/*
 * Checks how cell values are written to the database format and read back from it: money, VAT
 * flags, interval lines, code lists and the percent and integer columns of DataTrans.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zallalin.startportal.appl.taf.codes.util.CodeList;
import de.zallalin.startportal.appl.taf.codes.util.EntryMoney;
import de.zallalin.startportal.appl.taf.codes.util.EntryVat;
import de.zallalin.startportal.appl.taf.codes.util.IntervalTableWrapper;

import java.util.Arrays;

import org.junit.Test;

/**
 * Conversions between the table cells and the database format.
 */
public class ConversionRulesTest
{
  @Test
  public void moneyIsStoredAsTwelveCharactersInCents() {
    // The comma is dropped and the cents are right-aligned in twelve characters, so "12,50"
    // becomes eight blanks followed by 1250.
    assertEquals("        1250", EntryMoney.convertToDbStyle("12,50"));
    assertEquals("        3300", EntryMoney.convertToDbStyle(new EntryMoney("33,00")));
    // A missing value is written as twelve blanks.
    assertEquals("            ", EntryMoney.convertToDbStyle(null));
    try {
      // A value without a comma, such as "12", is refused with an IllegalArgumentException instead
      // of being read as whole units.
      EntryMoney.convertToDbStyle("12");
      fail("a value without comma is refused");
    } catch (IllegalArgumentException expected) { }
  }

  @Test
  public void moneyIsReadWithoutLeadingZeros() {
    assertEquals("12,50", EntryMoney.convertFromDbStyle("000000001250").toString());
    assertEquals("0,00", EntryMoney.convertFromDbStyle("000000000000").toString());
    // A value that already has a comma is also accepted, and a single decimal is padded, so " 5,5"
    // reads as 5,50.
    assertEquals("5,50", EntryMoney.convertFromDbStyle(" 5,5").toString());
    // Leading zeros are dropped, but a zero is kept before the comma, so 50 cents reads as 0,50.
    assertEquals("0,50", EntryMoney.convertFromDbStyle("000000000050").toString());
    // A field of only blanks reads as no value at all.
    assertNull(EntryMoney.convertFromDbStyle("  "));
  }

  @Test
  public void vatIsMOrO() {
    assertEquals("M", EntryVat.convertToDbStyle(EntryVat.getWithVat()));
    assertEquals("O", EntryVat.convertToDbStyle(EntryVat.getNoVat()));
    // A missing flag is written as O, the same as no VAT.
    assertEquals("O", EntryVat.convertToDbStyle(null));
    assertTrue(((EntryVat) EntryVat.convertFromDbStyle("M")).hasVat());
    assertEquals(EntryVat.WITH_VAT, EntryVat.getWithVat().toString());
    // O reads back as null, so a cell without VAT holds no entry at all.
    assertNull(EntryVat.convertFromDbStyle("O"));
    assertNull(new EntryVat("O").toString());
    try {
      EntryVat.convertFromDbStyle("X");
      fail("only M and O are vat ids");
    } catch (IllegalArgumentException expected) { }
  }

  @Test
  public void anIntervalOfAnAbsoluteFeeHasItsRange() {
    // The three values are passed in the order amount, min, max and are kept unchanged, blanks
    // included.
    IntervalTableWrapper interval = new IntervalTableWrapper("        3300", "         100", "         300");
    assertEquals("        3300", interval.getAmount());
    assertEquals("         100", interval.getMin());
    assertEquals("         300", interval.getMax());
  }

  @Test
  public void aCodeListKeepsItsFieldsWhenOneIsEmpty() {
    // The fields are read in groups of four, with the code first and the name second; the empty
    // name of 0057 still counts as a field, so 9941 is still found as the next code.
    CodeList list = new CodeList("0057,,d,1,9941,TAF 9941,,0");
    assertEquals(Arrays.asList(new String[] {"0057", "9941"}), Arrays.asList(list.getCodes()));
    assertEquals("", list.getName("0057"));
    assertEquals("TAF 9941", list.getName("9941"));
  }

  @Test
  public void percentAndIntegerColumnsAreConvertedForWriting() {
    // Each column description holds a type prefix, a column name and a kind; only the kind and the
    // value decide the results below.
    DataTrans trans = new DataTrans(null);
    String[] percent = {"string_PERCENT_COMM_REF", "refundPer", "Percent"};
    String[] integer = {"int_X", "x", "INTEGER"};

    // Percent values drop their comma and are padded to five characters, so "80,00" becomes "
    // 8000".
    assertEquals(" 8000", trans.convertToDbType("80,00", percent));
    assertEquals("  000", trans.convertToDbType(null, percent));
    assertEquals(new Integer(7), trans.convertToDbType("007", integer));
    // The text "null" is treated the same as a real null.
    assertNull(trans.convertToDbType("null", integer));
    assertNull(trans.convertToDbType(null, integer));
  }
}

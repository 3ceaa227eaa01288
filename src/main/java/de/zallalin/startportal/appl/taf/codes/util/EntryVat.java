package de.zallalin.startportal.appl.taf.codes.util;

import java.io.Serializable;

/**
 * Represents an entry of the Vat-check-box in all cards.<br>
 * - {@link #toString} returns <code>null</code> if the value is <code>null</code><br>
 * - {@link #convertFromDbStyle} returns <code>null</code> if called with <code>null</code> or "O"<br>
 */
public class EntryVat extends EntryBase implements Serializable
{
  public static final String WITH_VAT= "MwSt";


  public EntryVat(Object vat)
  {
    super(vat);
  }


  public boolean hasVat()
  {
    // Only "M" means with VAT; null and any other value do not.
    return (value != null && ((String)value).equals("M"));
  }


  public static EntryVat getWithVat()
  {
    return new EntryVat("M");
  }


  public static EntryVat getNoVat()
  {
    return new EntryVat(null);
  }


  public String toString()
  {
    if(value == null)
    {
      return null;
    }
    else if(value.equals("M"))
    {
      return WITH_VAT;
    }
    else
    {
      // "O" has no VAT and gives null; any other value is refused by convertFromDbStyle.
      EntryBase entry = convertFromDbStyle((String)value);
      return entry == null ? null : (String)entry.getValue();
    }
  }


  /**
   * "M" or "O"
   */
  public static String convertToDbStyle(Object vatId)
  {
    dbgOut("convertToDbStyle: vatId: " + vatId);
    // Null is stored as "O", so a missing value is read back as null.
    if(vatId == null) return "O";

    if(((EntryVat)vatId).hasVat())
    {
      return "M";
    }
    else
    {
      return "O";
    }
  }


  public static EntryBase convertFromDbStyle(String value)
  {
    if(value == null || value.equals("O"))
    {
      return null;
    }
    else if(value.equals("M"))
    {
      return new EntryVat(value);
    }
    else
    {
      // Anything but null, "O" or "M" is rejected.
      throw new IllegalArgumentException("Value must be {null} or {\"M\"} but is: " + value);
    }
  }

  private static void dbgOut(String msg)
  {
    System.out.println("EntryVat" + ": " + msg);
  }
}

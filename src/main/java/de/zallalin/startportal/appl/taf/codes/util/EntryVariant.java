/*
 * Wraps a variant value, used by toXml as a list, together with the variant id that is written to
 * the database. convertFromDbStyle(value, lc) normalizes the key, has VariHandler look up the
 * value for that key and code, and keeps the key as the id. toXml asks VariHandler for the icon
 * entries of the list and writes their file names. compare reports every pair as equal, so sorting
 * keeps the given order.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import de.zallalin.startportal.appl.taf.codes.GlobalVars;
import de.zallalin.startportal.appl.taf.codes.data.VariHandler;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a variant entry.
 */
public class EntryVariant extends EntryBase implements Serializable, Comparator
{
  
  String variantId;

  /**
   * The id stays null here, so convertToDbStyle returns null for entries made this way.
   */
  public EntryVariant(Object entry)
  {
    super(entry);
  }


  public EntryVariant(Object entry, String variantId)
  {
    super(entry);
    this.variantId= variantId;
  }

  
  public String toString()
  {
    return "EntryVariant: " + value.toString() ;
  }


  public String toXml()
  {
    StringBuffer sb= new StringBuffer();
    sb.append("<VariantIcons>\n");
    // Each element returned is cast to ComboVariantEntry; any other type throws
    // ClassCastException.
    List icons= VariHandler.getInstance().getIconEntries((List)value);
    for(int i= 0; i < icons.size(); i++)
    {
      String iconFileName= ((ComboVariantEntry)icons.get(i)).getIconFileName();
      sb.append("<Icon>");
      sb.append(iconFileName);
      sb.append("</Icon>\n");
    }
    sb.append("</VariantIcons>\n");

    return sb.toString();
  }


  public int compare(Object obj1, Object obj2)
  {
    return 0;
  }


  /**
   * Turns this to a String which can be stored to the database.
   * Null is converted to null.
   */
  public static String convertToDbStyle(Object a)
  {
    if(a == null) return null;
    // Any non-null argument that is not an EntryVariant throws ClassCastException.
    return ((EntryVariant)a).getVariantId();
  }


  /**
   * @return entry for the variant id <code>value</code> and the code <code>lc</code>
   * or <code>null</code> if <code>value</code> is <code>null</code>.
   */
  public static EntryBase convertFromDbStyle(String value, String lc)
  {
    if(value == null) return null;

    String key= value.trim();
    if(GlobalVars.is4Char)
    {
      if("  ".equals(key))
      {
        key= "    ";
      }
      // In 4-character mode a trimmed 2-character key is padded, for example "AB" becomes "AB00";
      // keys of other lengths pass unchanged.
      if(key.length() == 2)
      {
        key= key + "00";
      }
    }
    return new EntryVariant(VariHandler.getInstance().getScv(lc, key), key);
  }


  /**
   * Not supported, always throws an {@link IllegalArgumentException}.
   */
  public static EntryBase convertFromDbStyle(String value)
  {
    throw new IllegalArgumentException(
      "convertFromDbStyle(String value) is not supported. use " +
        "convertFromDbStyle(String value, String lcCode) instead.");
  }

  public String getVariantId()
  {
    return variantId;
  }


  private static void dbgOut(String msg)
  {
    System.out.println("EntryVariant" + ": " + msg);
  }
}

package de.zallalin.startportal.appl.taf.codes.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry which holds an interval table.
 */
public class EntryInterval implements Entry, Serializable
{
  Object value;
  /**
   * Static and shared: set once from the first non-empty record list, then kept for all instances.
   */
  static List intervalColIds;

  public EntryInterval(Object obj)
  {
    value= obj;
  }


  /**
   * When returning a value, you should refer to instance variable (not constructor arguments).
   */
  public Object getValue()
  {
    return value;
  }


  public TafTableModel getTableModel()
  {
    return ((TafTableModel)value);
  }


  public String toString()
  {
    String s= "";
    if(value != null)
    {
      // toString replaces a nested EntryInterval by its inner value, so this call changes the
      // state of the object.
      if(value instanceof EntryInterval)
      {
        value= ((EntryInterval) value).getValue();
      }
      // "Int." marks a table with at least one row; anything else yields an empty string.
      if(value instanceof TafTableModel && ((TafTableModel)value).getRowCount() > 0)
      {
        s= "Int.";
      }
    }
    return s;
  }


  /**
   * Just the value
   */
  public String toXml()
  {
    return toString();
  }

  // ----------------------------------------------- CONVERTER STUFF ------------------------------

  /**
   * Always returns <code>null</code>.
   */
  static public String convertToDbStyle(Object obj)
  {
    return null;
  }


  /**
   * @param obj is a map with the keys and values:
   * <ul><li><code>(String) "COLNAMES"</code>:  The column names, stored in the db.</li>
   * <li><code>(String) "RECORDLIST"</code>: List of lists, each containing the values of one row.</li></ul>
   * See also {@link de.zallalin.startportal.appl.taf.codes.util.TafTableModel}
   */
  static public EntryBase convertFromDbStyle(Object obj)
  {
    // obj must be a Map holding both keys, otherwise a ClassCastException or NullPointerException
    // follows.
    Map map= (Map)obj;

    List recordList= ((List)map.get("RECORDLIST"));
    List names= (List)map.get("COLNAMES");
    
    // An empty column list returns null instead of an entry.
    if(names.size() == 0)
    {
      dbgOut("convertToInterval: column names not available. Probably percent record.");
      return null;
    }

    if(intervalColIds == null && recordList.size() != 0)
    {
      intervalColIds= names;
      // Cannot be true here, because empty names already returned above.
      if(intervalColIds.size() == 0)
      {
        throw new IllegalArgumentException(
          "ConvertToInterval: The first occurence of column names (from db) may not be empty: " +
            obj);
      }
    }

    // A new map is built, so the entry does not share the map passed in.
    Map map2= new HashMap();
    map2.put("COLNAMES", names);
    map2.put("RECORDLIST", map.get("RECORDLIST"));

    return new EntryBase(map2);
  }

  private static void dbgOut(String msg)
  {
    System.out.println("EntryInterval" + ": " + msg);
  }
}

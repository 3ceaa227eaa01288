/*
 * Wraps a raw fee table and finds two columns by name, the interval list and the absolute/percent
 * type. The accessors read or write those columns in any row list the caller passes.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.List;
import java.util.Map;

/**
 * Stores value and percent for {@link de.zallalin.startportal.appl.taf.codes.data.FeeHandler}
 */
public class FeeTableWrapper extends TableWrapper
{
  int indexInterval;
  int indexType;


  public FeeTableWrapper(Map raw)
  {
    super(raw);
    // Both indexes are -1 when the column is missing, and the row accessors then throw
    // IndexOutOfBoundsException.
    indexInterval= colNames.indexOf("list_INTERVALS");
    indexType= colNames.indexOf("string_FEE_ABS_PERC_VAR");
  }


  public Map getInterval(List row)
  {
    return (Map)row.get(indexInterval);
  }


  public void setInterval(Object value, List row)
  {
    row.set(indexInterval, value);
  }

  
  /**
   * Returns the absolute/percentage type of the fee in <code>row</code>.
   */
  public Object getAbsPerc(List row)
  {
    return row.get(indexType);
  }


  private static void dbgOut(String msg)
  {
    System.out.println("FeeTableWrapper" + ": " + msg);
  }
}

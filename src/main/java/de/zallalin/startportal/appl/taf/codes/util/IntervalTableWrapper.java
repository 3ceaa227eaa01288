/*
 * Gives access to the amount, range-from and range-to of a single interval row. One constructor
 * builds that row from three values; the other takes the first record of a raw table and finds the
 * columns by name.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.util.List;
import java.util.Map;

/**
 * Stores an interval entry.
 */
public class IntervalTableWrapper extends TableWrapper
{
  int indexAmount;
  int indexMin;
  int indexMax;

  /**
   * Creates a single row with amount, range from and range to.
   */
  public IntervalTableWrapper(Object amount, Object min, Object max)
  {
    // The column names and row values are appended in the same order, so each value sits at its
    // column's index.
    colNames.add("string_FEE_ABS_VALUE");
    row.add(amount);
    colNames.add("string_RANGE_FROM");
    row.add(min);
    colNames.add("string_RANGE_TO");
    row.add(max);
    // indexAmount stays at its default 0, which matches the amount added first.
    indexMin= 1;
    indexMax= 2;
  }

  /**
   * @param rawTable raw table, whose first record is used as row.
   */
  public IntervalTableWrapper(Map rawTable)
  {
    super(rawTable);
    indexAmount= colNames.indexOf("string_FEE_ABS_VALUE");
    indexMin= colNames.indexOf("string_RANGE_FROM");
    indexMax= colNames.indexOf("string_RANGE_TO");
    // getAmount, getMin and getMax need a row, so a table without records is refused.
    if(records.size() == 0)
    {
      throw new IllegalArgumentException(
        "record size may not be 0. raw table: " + rawTable);
    }
    row= (List)records.get(0);
  }


  public Object getAmount()
  {
    return row.get(indexAmount);
  }


  public Object getMin()
  {
    return row.get(indexMin);
  }


  public Object getMax()
  {
    return row.get(indexMax);
  }


  public String toString()
  {
    return getClass().getName() + " " + rawTable;
  }


  private static void dbgOut(String msg)
  {
    System.out.println("IntervalTableWrapper" + ": " + msg);
  }
}

/*
 * Pairs a value with an error id; toString shows only the value, giving "null" for a null value.
 */
package de.zallalin.startportal.appl.taf.codes.util;

public class ErrorEntry
{
  Object value;
  String error;

  public ErrorEntry(Object obj, String errId)
  {
    this.value= obj;
    this.error= errId;
  }


  public String getError()
  {
    return error;
  }


  public Object getValue()
  {
    return value;
  }

  public String toString()
  {
    return String.valueOf(value);
  }
}

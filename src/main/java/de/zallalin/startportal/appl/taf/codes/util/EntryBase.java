package de.zallalin.startportal.appl.taf.codes.util;

import java.io.Serializable;

/**
 * Entry which holds a plain value, e.g. the raw map of an interval.<br>
 * Base class of {@link EntryMoney}, {@link EntryVariant} and {@link EntryVat}.
 */
public class EntryBase implements Entry, Serializable
{
  Object value;

  public EntryBase(Object value)
  {
    this.value= value;
  }


  public Object getValue()
  {
    return value;
  }


  /**
   * Just the value
   */
  public String toXml()
  {
    // A null value gives the text "null", as String.valueOf does.
    return String.valueOf(value);
  }
}

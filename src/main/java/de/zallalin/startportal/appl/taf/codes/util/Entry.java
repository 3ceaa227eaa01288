package de.zallalin.startportal.appl.taf.codes.util;

/**
 * Base interface for entries in controls.<br>
 * Is implemented by <ul>
 * <li>{@link EntryBase}</li>
 * <li>{@link EntryVariant}</li>
 * <li>{@link EntryInterval}</li></ul>
 */
public interface Entry
{
  /**
   * When overriding this you should refer to an instance variable (not to constructor arguments).
   */
  public Object getValue();


  /**
   * Returns the represented string to be stored to xml file.
   */
  public String toXml();
}

package de.zallalin.startportal.appl.taf.codes.util;

/**
 * A code and its name, as an entry of a {@link CodeList}.
 */
public class CodePair
{
  /**
   * Public and unchecked: either field may be null.
   */
  public String code;
  public String name;

  public CodePair(String code, String name)
  {
    this.code= code;
    this.name= name;
  }
}

/*
 * Checked exception that carries a fee group name and an admin name; the constructor sets both and
 * the two getters read them back.
 */
package de.zallalin.startportal.appl.taf.util.services;

public class
  FeeGroupBlockedException extends Exception
{
  private String
    groupName = null,
    adminName = null;


  public FeeGroupBlockedException( String gName, String admName )
  {
    groupName = gName;
    adminName = admName;

  }

  public String getAdminName(){ return adminName; }
  public String getGroupName(){ return groupName; }



}

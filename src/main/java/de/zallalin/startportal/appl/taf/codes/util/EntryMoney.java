package de.zallalin.startportal.appl.taf.codes.util;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Represents an money entry for TextFields and Tables, which is formated in a specified
 * format for the database.<br>
 * Values to be stored must contain a comma followed by two digits.
 */
public class EntryMoney extends EntryBase implements Serializable, Comparator
{
  public  EntryMoney(Object value)
  {
    super(value);
  }


  public String toString()
  {
    return value.toString();
  }


  // caches the parsed values used for sorting
  static Map sorterMap= new WeakHashMap();
  public int compare(Object obj1, Object obj2)
  {
    EntryMoney a1= (EntryMoney)obj1;
    EntryMoney a2= (EntryMoney)obj2;
    // Equal strings compare as 0 without parsing.
    if(((String)a1.getValue()).equals(((String)a2.getValue())))
    {
      return 0;
    }
    return Double.compare(a1.getAsDouble(), a2.getAsDouble());

  }

  double getAsDouble()
  {
    String s= (String)getValue();
    // The cache is keyed by the string value; weak keys let unused entries be collected.
    Double d= (Double)sorterMap.get(s);
    if(d != null)
    {
      return d.doubleValue();
    }
    // "12,50" is parsed as 12.5.
    String s2= s.replace(',', '.');
    double dd= Double.parseDouble(s2);
    sorterMap.put(s, new Double(dd));
    return dd;
  }


  static public String convertToDbStyle(Object originalContent)
  {
    String value= null;
    if(originalContent != null)
    {
      if(originalContent instanceof EntryMoney)
      {
        value= ((EntryMoney)originalContent).toString();
      }
      else
      {
        value= (String)originalContent;
      }

      if(value.length() != 0)
      {
        // value contains a comma separated value
        int indexComma= value.indexOf(',');
        if(indexComma == -1)
        {
          throw new IllegalArgumentException("Value '" + originalContent 
            + "' must contain a comma and two digits thereafter.");
        }
        // Drops the comma and keeps two decimals: "12,50" becomes "1250" before fillUp; fewer than
        // two digits after the comma throws.
        value= CntrlHelper.fillUp(
          value.substring(0, indexComma) + value.substring(indexComma +1, indexComma +3));
      }
    }

    if(value == null || value.length() == 0)
    {
      // Null or empty input is stored as fillUp("").
      value= CntrlHelper.fillUp("");
    }
    return value;
  }

  /**
   * @param dbValue max 12 digit string
   * @return cleaned representation of the number
   */
  static public EntryBase convertFromDbStyle(String dbValue)
  {
    if(dbValue == null) return null;

    String value= dbValue.trim();

    if(value.length() == 0)
    {
      return null;
    }

    // Only 12-character values have their leading zeros blanked, keeping at least three digits.
    if(value.length() == 12)
    {
      // remove leading zeros, because they should not be shown
      char[] ba= value.toCharArray();
      for(int i= 0; i < ba.length; i++)
      {
        if(ba[ i ]== '0' && i < ba.length -3)
        {
          ba[ i ]= ' ';
        }
        else
        {
          value= new String(ba);
          break;
        }
      }
    }
    value= value.trim();

    if(value.equals("000") || value.equals("0") ||
       value.equals("000000000000") || value.equals("00000"))
    {
      value= "0,00";
    }
    int length= value.length();
    int indexComma= value.indexOf(',');
    if(indexComma == -1)
    {
      if(value.length() < 3)
      {
        throw new IllegalArgumentException("Value may not be smaller than 3 digits. value: " + value);
      }
      // The last two digits become the decimals: "1250" becomes "12,50".
      value= value.substring(0, length -2) + "," + value.substring(length -2);
    }
    else if(indexComma == length -2)
    {
      // value was .x-> .x0
      value+= "0";
    }

    return new EntryMoney(value);
  }

}

package de.zallalin.startportal.appl.taf.codes.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <b>General helper class</b>, static methods only.
 */
public class CodesHelper
{
  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/CodesHelper.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:06MEZ $ Copyright (c) 2001 Start";

  /**
   * Returns all components whose class is exactly <code>other</code>.
   * @param other the class to look for.
   * @param container where to search recursively.
   */
  static public List findComponent(Class other, Container container)
  {
    List components= new ArrayList();

    // A null container throws NullPointerException; an empty container yields an empty list.
    Component children[]= container.getComponents ();

    for(int i= 0; i < children.length; i++)
    {
      if (children[ i ] != null)
      {
        // Exact class match: subclasses of other are not returned.
        if(other.equals(children[i].getClass()))
        {
          components.add(children[i]);
        }
      }
      // Matching containers are also searched, so nested matches of the same class appear after
      // their parent.
      if(children[ i ] instanceof Container)
      {
        components.addAll(findComponent(other, ((Container)children[i])));
      }
    }
    return components;
  }


  /**
   * Serializes <code>me</code> to a stream and creates a new object from the stream.
   * @param me
   * @return the new cloned object or <code>null</code> if failed.
   */
  static public Object doClone(Object me)
  {
    try
    {
      // The initial size of 1024 only sets the starting buffer; it grows as needed.
      ByteArrayOutputStream baos= new ByteArrayOutputStream(1024);

      ObjectOutputStream oos= new ObjectOutputStream(baos);
      
      oos.writeObject(me);
      // Flush before toByteArray so buffered object data reaches the byte array.
      oos.flush();

      ByteArrayInputStream bais= new ByteArrayInputStream(baos.toByteArray());
      ObjectInputStream ois  = new ObjectInputStream(bais);

      // Any failure, including a non-serializable object graph, ends in the catch and returns
      // null.
      Object other = ois.readObject();
      ois.close();
      oos.close();
      return other;
    }
    catch(Exception ex)
    {
      dbgOut("clone: Error: Cloning has failed. " + me);
      ex.printStackTrace();
    }

    return null;
  }

  /**
   * Takes an item list of numbers (without any quotation) and creates a list of strings.
   */
  public static List getListFromString(String itemString)
  {
    List list= new ArrayList();
    // The list is allocated before this check but is discarded when the argument is rejected.
    if(itemString== null || itemString.length() == 0)
    {
      throw new IllegalArgumentException("itemList must not be null or empty: " + itemString);
    }
    // Empty tokens are skipped, so "1,,2" gives ["1", "2"]; whitespace around tokens is trimmed.
    StringTokenizer stok= new StringTokenizer(itemString, ",");
    while(stok.hasMoreTokens())
    {
      list.add(stok.nextToken().trim());
    }
    return list;
  }

  /**
   * Takes an item list of strings like this: <code>"AAA","AAABBB"</code> and creates a list of strings.
   */
  public static List getListFromString2(char[] itemString)
  {
    // posEnd > posStart means the next quote opens a string; otherwise it closes one.
    int posStart= -1;
    int posEnd= 0;
    List list= new ArrayList(itemString.length / 5);
    for(int i= 0; i < itemString.length; i++)
    {
      if(itemString[i] == '"')
      {
        if(posEnd > posStart)
        {
          posStart= i;
        }
        else
        {
          posEnd= i;
          // For the input "AA","B" the result is ["AA", "B"]; text outside quotes is ignored.
          list.add(new String(itemString, posStart +1, posEnd -posStart -1));
        }
      }
    }
    return list;
  }

  /**
   * Returns <code>true</code> if <code>i</code> was found in array.
   */
  public static boolean isIn(int[] array, int i)
  {
    for(int j= 0; j < array.length; j++)
    {
      if(array[ j ] == i)
      {
        return true;
      }
    }
    return false;
  }


  /**
   * Turns list to byte array
   */
  static public byte[] toByteArray(List list)
  {
    byte bytes[]= new byte[list.size()];

    for(int i= 0; i < list.size(); i++)
    {
      // Every element must be a Byte, otherwise a ClassCastException is thrown.
      bytes[i]= ((Byte)list.get(i)).byteValue();
    }

    return bytes;
  }

  /**
   * Reads up to <code>init</code> bytes from <code>is</code>
   */
  static public byte[] readByteArray(InputStream is, int init) throws IOException
  {
    byte[] b= new byte[ init ];
    // An empty stream (first read -1) gives an empty array.
    int offset_read= Math.max(0, is.read(b));
    while(true)
    {
      int n_read= is.read(b, offset_read, init -offset_read);
      // The loop ends at end of stream or when the buffer is full, so at most init bytes are
      // returned.
      if(n_read == -1 || offset_read >= init)
      {
        break;
      }
      offset_read+= n_read;
    }
    byte[] copy = new byte[ offset_read ];
    System.arraycopy(b, 0, copy, 0, offset_read);
    return copy;
  }

  /**
   * Same as {@link Toolkit#beep}
   */
  public static void beep()
  {
    Toolkit.getDefaultToolkit().beep();
  }


  private static void dbgOut(String msg)
  {
    System.out.println("CodesHelper" + ": " + msg);
  }
}

/*
 * Holds a display text, a number and an icon for a variant combo shown in tables. The constructor
 * builds a GIF file name from the lowercased id and calls createImage, which reads that resource
 * through the CodesModel and labels the icon with the text. If the resource is missing or fails to
 * load, createImage tries tigerduck.gif once instead. No error leaves the constructor; the icon
 * then stays null.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import de.zallalin.startportal.appl.taf.codes.CodesModel;
import de.zallalin.startportal.appl.taf.prev.util.PrevHelper;

import java.io.InputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Stores imageIcon for variant combo to be displayed in table.
 */
public class ComboVariantEntry implements Serializable
{
  String text;
  ImageIcon icon;
  String filename;
  int vgvId;

  public ComboVariantEntry(String text, String id, int vgvId, CodesModel cm)
  {
    this.text= text;
    this.vgvId= vgvId;
    // For id "AB12" the name is "ab12.gif"; getIconFileName keeps returning it even when the
    // fallback image is shown.
    filename= id.toLowerCase() + ".gif";
    try
    {
      createImage(filename, cm);
    }
    catch(Throwable thrw)
    {
      dbgOut("ComboVariantEntry: Error in createImage " + thrw.getMessage());
    }
  }

  
  void createImage(String imageName, CodesModel cm)
  {
    try
    {
      // read image from resource:
      InputStream is= cm.getResource(imageName);
      if(is != null)
      {
        byte[] ba= PrevHelper.readByteArray(is, 1024);
        icon= new ImageIcon(ba, imageName);
        String description= icon.getDescription();
        // The text goes before " - " so that JIconRow's tooltip can cut the description back to
        // the text.
        icon.setDescription(text + " - " + description);
        return;
      }
    }
    catch(IndexOutOfBoundsException ex)
    {
      ex.printStackTrace();
    }
    catch(Throwable thrw)
    {
      dbgOut("createImage: Error in createImage " + thrw);
    }

    try
    {
      dbgOut("createImage: Warning: image " + imageName + " not found.");
      // Identity comparison holds because the recursive call passes this same literal, so the
      // fallback runs at most once.
      if(imageName == "tigerduck.gif")
      {
        dbgOut("createImage: Error: Recursion: tigerduck.gif not found");
      }
      else
      {
        createImage("tigerduck.gif", cm);
      }
    }
    catch(Throwable thrw)
    {
      dbgOut("createImage: error creating image tigerduck.gif.  Propably this was " +
        "called from Print and one icon was accidently in the classpath " + thrw.getMessage());
    }
  }


  public String getText()
  {
    return text;
  }


  public ImageIcon getIcon()
  {
    return icon;
  }


  public String getIconFileName()
  {
    return filename;
  }


  public int getVgvId()
  {
    return vgvId;
  }


  public String toString()
  {
    return " ComboVariantEntry: " + text + " " + icon + " " + vgvId;
  }


  private static void dbgOut(String msg)
  {
    System.out.println("ComboVariantEntry" + ": " + msg);
  }
}

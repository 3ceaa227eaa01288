/*
 * Paints a list of ImageIcons left to right, with a tooltip built from their descriptions. init
 * sets the bounds to the summed widths and the greatest height, and initTooltip joins the
 * descriptions. setIcons runs both after replacing the list. Null entries are skipped in the
 * sizes, the tooltip and the painting, so the x offsets stay consistent. Disabling swaps in an
 * empty list, and enabling again does not bring the old icons back.
 */
package de.zallalin.startportal.appl.taf.codes.util;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * JComponent which shows a row of icons.
 * When the component is disabled, the icon row is empty and no tooltip is shown.
 */
public class JIconRow extends JComponent implements Serializable
{
  List icons;


  public JIconRow()
  {
    this(null);
  }


  public JIconRow(List icons)
  {
    if(icons == null)
    {
      this.icons= new ArrayList();
    }
    else
    {
      this.icons= icons;
    }
    init();
    initTooltip();
  }


  /**
   * Must be called, when {@link #icons} changed.
   */
  void init()
  {
    int maxHeight= 0;
    int maxWidth= 0;

    for(int i= 0; i < icons.size(); i++)
    {
      ImageIcon ii= (ImageIcon)icons.get(i);
      if(ii != null)
      {
        maxHeight= Math.max(ii.getIconHeight(), maxHeight);
        // For icons 16 and 20 wide, 16 and 18 high, the bounds become 36 by 18.
        maxWidth+= ii.getIconWidth();
      }
      else
      {
        dbgOut("init: icon(" + i + ") is missing ");
      }
    }
    setBounds(0, 0, maxWidth, maxHeight);
  }


  /**
   * Builds the tooltip from the icon descriptions.
   */
  void initTooltip()
  {
    StringBuffer sb= new StringBuffer();
    for(int i= 0; i < icons.size(); i++)
    {
      ImageIcon ii= (ImageIcon)icons.get(i);
      if(ii == null) continue;

      if(sb.length() != 0)
      {
        sb.append(", ");
      }
      String description= ii.getDescription();
      // Only the part before " - " is kept, which for a ComboVariantEntry icon is its text, e.g.
      // "Gold - gold.gif" shows as "Gold".
      int pos= description.indexOf(" - ");
      if(pos != -1)
      {
        description= description.substring(0, pos);
      }

      sb.append(description);
    }
    setToolTipText(sb.toString());
  }


  public void setIcons(List icons)
  {
    if(icons== null)
    {
      throw new IllegalArgumentException("List of icons may not be null");
    }
    this.icons= icons;
    init();
    initTooltip();
  }


  // --------------------------------------------------------------------------

  public void setEnabled(boolean a)
  {
    if(!a)
    {
      // The old list is dropped rather than hidden, so the caller must pass the icons again after
      // enabling.
      setIcons(new ArrayList());
    }
    super.setEnabled(a);
  }


  /**
   * When the height is 1 and there are icons, the bounds are computed again.
   */
  protected void paintComponent(java.awt.Graphics g)
  {
    super.paintComponent(g);
    // A height of 1 means the bounds were set from elsewhere, so they are derived again from the
    // icons before painting.
    if(getBounds().getHeight() == 1 && icons != null && icons.size() > 0)
    {
      init();
    }

    if(icons == null)
    {
      dbgOut("paintComponent: icons == null");
      return;
    }
    if(icons.size() == 0)
    {
    }

    int offset_x= 0;
    for(int i= 0; i < icons.size(); i++)
    {
      ImageIcon ii = (ImageIcon)icons.get(i);
      if(ii != null)
      {
        ii.paintIcon(this, g, offset_x, 0);
        // Each icon starts where the previous one ended, matching the width summed in init.
        offset_x+= ii.getIconWidth();
      }
    }

  }


  private static void dbgOut(String msg)
  {
    System.out.println("JIconRow" + ": " + msg);
  }
}

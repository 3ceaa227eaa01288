package de.zallalin.startportal.appl.taf.codes.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * Wrapper for a MessageFormat which is defined by a
 * resource bundle.<br>
 *
 */

public class Bundle {

  final static String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/util/Bundle.java $ $Revision: 1.1 $ $Date: 2011/11/02 14:18:04MEZ $ Copyright (c) 2001 Nordlicht";

  PropertyResourceBundle bundle; // will be set by the constructor
              // to the resource bundle containing the format specifications

  public Bundle(InputStream propIs) throws IOException {

    // All format texts are loaded once here; later lookups never touch the stream again.
    this.bundle = new PropertyResourceBundle(propIs);
  }

  public String getText(String id, String[] params) {

    // The text found for the id is used as a MessageFormat pattern, so {0}, {1} and so on are
    // replaced by params in order.
    return MessageFormat.format(getText(id), (Object[]) params);
  }

  public String getText(String id) {

    String s = null;
    try {
      s = bundle.getString(id);
    } catch (MissingResourceException e) {
      // A missing id yields the id itself as text, so callers always get a non-null string.
      s = id;
      dbgOut("Missing id: "+id+" exception: "+e);
    }
    return s;
  }

  private static void dbgOut(String s) {

    System.out.println("Bundle: "+s);
  }
}

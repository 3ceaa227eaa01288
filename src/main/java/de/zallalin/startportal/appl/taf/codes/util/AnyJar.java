package de.zallalin.startportal.appl.taf.codes.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Can load any .jar from a resource.<br>
 *
 */
public class AnyJar {

  byte[] rawjar;               // contents of a .jar file
  final int ONE_DAY = 86400000;// milliseconds per day
  public final static boolean CHECK_DATE = true;
  boolean isCheckDate;         // TRUE if date of file should be checked
  String filename;          /* file name: might be the actual file name
                             * or the name of the contained .jar */

/** Creates an AnyJar instance.
    @param filename Should be the full name (or the last part of the full
           name) of the own .jar file.
  */
  public AnyJar(byte[] rawjar, String filename, boolean isCheckDate) {
    this.rawjar = rawjar;
    this.filename = filename;
    this.isCheckDate = isCheckDate;
  }

/** Get a JarInputStream with the wanted content.
*/
  public InputStream get(String wantedName) throws IOException {

    JarInputStream jis;
    JarEntry entry;
    InputStream wantedIs = null;

    // The whole jar is held in memory, so each call re-reads it from the start and callers may
    // request entries repeatedly.
    jis = new JarInputStream(new ByteArrayInputStream(rawjar));
    if (jis == null) {
      dbgOut("AnyJar.get(): input stream is null. Giving up.");
      return null;
    }
    try {
      do {
        // Entries are scanned in stream order until the name matches exactly; an absent name ends
        // with a null entry and a null return.
        entry = jis.getNextJarEntry();
        if (entry == null) {
          dbgOut("AnyJar.get(): "+filename+" next entry is null. Resource not found: "+wantedName);
          return null;
        }
      } while (!wantedName.equals(entry.getName()));
      /* It's the wanted InputStream by now.
       */
      wantedIs = jis;
      if (isCheckDate)
        checkDate(entry.getTime());
      return wantedIs;
    } catch (IOException e) {
      dbgOut("AnyJar.get(): "+wantedName+" not found."+e);
    }
    return null;
  }

/** Check the time stamp.
    If the time stamp is older than 3 days, display a message.
*/
  protected void checkDate(long entryDate) {

    // Warns only when the entry is more than 3 days older than now; for example, a time stamp 4
    // days back logs a warning.
    if (entryDate + 3*(ONE_DAY) < new Date().getTime()) {
      dbgOut("AnyJar.checkDate(): Warning: "+filename+" is too old: "+new Date(entryDate));
    }
  }

/** Get an AnyJar instance from a resouce.<p>
* @param doCheckDate TRUE: checkDate() shall be performed
*/
  public static AnyJar getAnyJar(String jarName, ClassLoader classLoader,
                                 boolean doCheckDate) {

    AnyJar rc = null;    // Default

    try {
      long t0 = System.currentTimeMillis();
      dbgOut("getAnyJar: loading "+jarName);
      InputStream jarIs = classLoader.getResourceAsStream(jarName);
      if (jarIs == null) {
        // Jar file not found.
        dbgOut ("getAnyJar: ERROR: resource "+jarName+" not found");
      }
      else {
        // Create an AnyJar instance.
        int len = jarIs.available();
        dbgOut("getAnyJar: length: " + len);
        /* A single read may return only a part of the data, and available() may tell less
         * than all of it. Read further parts until the end of data is reached:
         */
        ByteArrayOutputStream buff = new ByteArrayOutputStream(len);
        byte[] part = new byte[4096];
        int lenRead;
        while ((lenRead = jarIs.read(part)) != -1) {
          buff.write(part, 0, lenRead);
        }
        jarIs.close();
        rc = new AnyJar(buff.toByteArray(), jarName, doCheckDate);
      }
      long t1 = System.currentTimeMillis();
      dbgOut("getAnyJar: finished in " + (t1 - t0) + " ms");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rc;
  }

/** Display a debugging message.
*/
  private static void dbgOut(String s) {

    System.out.println("AnyJar: "+s);
  }
}

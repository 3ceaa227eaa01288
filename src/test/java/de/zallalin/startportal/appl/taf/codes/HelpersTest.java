/*
 * Checks the stream helpers on empty input, on a jar read through a class loader, and on the
 * Sorter ordering comparable values.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zallalin.startportal.appl.taf.codes.util.AnyJar;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.Sorter;
import de.zallalin.startportal.appl.taf.prev.util.PrevHelper;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

import org.junit.Test;

/**
 * The helpers that read streams and sort values.
 */
public class HelpersTest
{
  @Test
  public void anEmptyStreamReadsAsNothing() throws Exception {
    // An empty stream gives an empty byte array, or an empty string for the char reader, rather
    // than null.
    assertEquals(0, CodesHelper.readByteArray(new ByteArrayInputStream(new byte[0]), 10).length);
    assertEquals(0, PrevHelper.readByteArray(new ByteArrayInputStream(new byte[0]), 10).length);
    assertEquals("", PrevHelper.readCharArray(new ByteArrayInputStream(new byte[0]), 10));
  }

  /** A stream from a server may tell less than all of its bytes as available. */
  @Test
  public void aJarIsReadWholeWhateverTheStreamTellsAvailable() throws Exception {
    // The wrapped stream always reports one available byte, so a reader that stopped at
    // available() would get only part of res.jar.
    ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
      public InputStream getResourceAsStream(String name) {
        return new FilterInputStream(getParent().getResourceAsStream(name)) {
          public int available() {
            return 1;
          }
        };
      }
    };
    AnyJar res = AnyJar.getAnyJar("res.jar", loader, false);
    // The entry can only be found if the jar was read to its end.
    assertNotNull(res.get("CodesText.properties"));
  }

  @Test
  public void comparableValuesAreSortedByTheirOrder() {
    // BigDecimal values are ordered by their natural order, so 1.5 comes before 2.5.
    assertTrue(new Sorter().compare(new BigDecimal("1.5"), new BigDecimal("2.5")) < 0);
  }
}

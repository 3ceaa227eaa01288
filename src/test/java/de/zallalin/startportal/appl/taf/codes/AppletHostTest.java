/*
 * Saves one row for group 4720 through a normal start of the applet, then starts the program again
 * through the AppletHost main with name=value arguments and checks that it reads that row back.
 */
package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * The applet start, through the applet host stand-in, against the TafControllerServlet stand-in.
 */
public class AppletHostTest
{
  @After
  public void close() {
    Fixture.closeAll();
  }

  @Test
  public void readsTheRowsOfItsGroupThroughTheCodeBase() throws Exception {
    Fixture.startServer();
    CodesApplet standalone = Fixture.start("groupId", "4720", "adminId", "2");
    Fixture.newRow(standalone, "9941", "3950");
    Fixture.absolute(standalone, "12,50", "1,00", "50,00");
    Fixture.save(standalone);
    // Disposes the first frame so that startMain can only pick up the window opened by AppletHost,
    // because it returns the last showing frame that holds an applet.
    Fixture.closeAll();

    CodesApplet applet = Fixture.startMain("AppletHost",
      new String[] {"groupId=4720", "adminId=2", "sessionId=abc", "tafExtra=x1"});
    assertEquals(1, Fixture.model(applet).getRowCount());
    assertEquals("9941", Fixture.model(applet).getValue(0, "lcCode"));
  }
}

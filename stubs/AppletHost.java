/*
 * STAND-IN for the browser's applet host. No browser runs applets any more and no registry serves
 * an applet host, so this does the host's part and no more: it gives a new CodesApplet an
 * AppletStub that answers getParameter from the page's parameters (here name=value arguments) and
 * getCodeBase with the address of the TafControllerServlet stand-in, puts the applet into a frame
 * and calls init() and start() as a browser would.
 *
 * Start (after mvn package, with stubs/TafControllerServlet.java running):
 *   java -cp target/classes stubs/AppletHost.java groupId=4711 adminId=2 sessionId=abc tafExtra=x1
 */

import de.zallalin.startportal.appl.taf.codes.CodesApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost implements AppletStub
{
  Map parameters = new HashMap();
  URL codeBase;

  AppletHost(String[] args) throws MalformedURLException
  {
    codeBase = new URL("http://localhost:7001/");
    for (int i = 0; i < args.length; i++) {
      int pos = args[i].indexOf('=');
      parameters.put(args[i].substring(0, pos), args[i].substring(pos + 1));
    }
  }

  public static void main(String[] args) throws MalformedURLException
  {
    CodesApplet applet = new CodesApplet();
    applet.setStub(new AppletHost(args));
    JFrame frame = new JFrame("Applet Host");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    applet.init();
    applet.start();
    frame.setSize(520, 650);
    frame.setVisible(true);
  }

  public boolean isActive() { return true; }

  public URL getDocumentBase() { return codeBase; }

  public URL getCodeBase() { return codeBase; }

  public String getParameter(String name) { return (String) parameters.get(name); }

  /**
   * This stub gives null, where a browser's host returns an AppletContext.
   */
  public AppletContext getAppletContext() { return null; }

  public void appletResize(int width, int height) { }
}

package de.zallalin.startportal.appl.taf.codes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import de.zallalin.startportal.appl.taf.codes.data.VariHandler;
import de.zallalin.startportal.appl.taf.codes.util.Bundle;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.TafTableModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program through its main methods, as a user does, and drives its windows.
 */
class Fixture
{
  /**
   * Static, so the server is started only once per JVM, whatever the number of test classes.
   */
  static boolean serverStarted;

  /** Starts the TafControllerServlet stand-in of stubs/ once for all tests. */
  static void startServer() throws Exception {
    if (!serverStarted) {
      // The server class lives in the default package and is found by name, by reflection.
      Class.forName("TafControllerServlet").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
      serverStarted = true;
    }
  }

  /** CodesApplet.main with the system properties name, value, ... */
  static CodesApplet start(String... properties) throws Exception {
    // The arguments come in name/value pairs. An odd count throws an
    // ArrayIndexOutOfBoundsException here.
    for (int i = 0; i < properties.length; i += 2) System.setProperty(properties[i], properties[i + 1]);
    try {
      return startMain("de.zallalin.startportal.appl.taf.codes.CodesApplet", new String[0]);
    } finally {
      // Cleared in finally, so a later start never sees these properties, even after a failed
      // start.
      for (int i = 0; i < properties.length; i += 2) System.clearProperty(properties[i]);
    }
  }

  /** Runs a main method that shows a CodesApplet in a frame and returns that applet. */
  static CodesApplet startMain(String className, final String[] args) throws Exception {
    // a start with group id 0 sets the debug levels for test data and nothing sets them back
    DataTrans.debug = 0;
    VariHandler.debug = 1;
    final Method main = Class.forName(className).getMethod("main", String[].class);
    // The main method runs on its own thread. A start that blocks, for example on a message box,
    // fails after 30 s with that box's text.
    Thread starter = new Thread(() -> {
      try { main.invoke(null, (Object) args); } catch (Exception e) { e.printStackTrace(); }
    });
    starter.start();
    starter.join(30000);
    assertFalse("start blocked by: " + message(), starter.isAlive());
    Frame[] frames = Frame.getFrames();
    // The search runs from the end of the array, so a later frame wins over an earlier one that is
    // still showing.
    for (int i = frames.length - 1; i >= 0; i--) {
      List applets = CodesHelper.findComponent(CodesApplet.class, frames[i]);
      if (frames[i].isShowing() && applets.size() > 0) return (CodesApplet) applets.get(0);
    }
    throw new AssertionError("no applet window");
  }

  /** "Neu" with lc code and TAF code typed in. */
  static void newRow(final CodesApplet app, final String lcCode, final String tafCode) throws Exception {
    // "Neu" has to be clicked before the fields are typed into. All of it runs on the event
    // thread, and this call waits for it.
    onEdt(() -> {
      app.jButtonNew.doClick();
      app.jTextFieldLcCode.setText(lcCode);
      app.jTextFieldTafCode.setText(tafCode);
    });
  }

  /** "absolut" with fee, min and max typed in. */
  static void absolute(final CodesApplet app, final String fee, final String min, final String max) throws Exception {
    onEdt(() -> {
      app.jRadioButtonAmoAbs.doClick();
      app.jTextFieldAmo.setText(fee);
      app.jTextFieldAmoMin.setText(min);
      app.jTextFieldAmoMax.setText(max);
    });
  }

  /** "Speichern", waiting until the save has finished. */
  static void save(final CodesApplet app) throws Exception {
    onEdt(() -> app.jButtonChange.doClick());
    // The save counts as finished once "Neu" is enabled again and "Speichern" is disabled again.
    waitFor("the save", () -> app.jButtonNew.isEnabled() && !app.jButtonChange.isEnabled());
  }

  /** The text of a bundle key, as the program shows it. */
  static String text(String key, String... params) throws Exception {
    Bundle bundle = new Bundle(new CodesModel().getResource("CodesText.properties"));
    return params.length == 0 ? bundle.getText(key) : bundle.getText(key, params);
  }

  /** Clicks a row of the overview as a user does. */
  static void select(final CodesApplet app, final int row) throws Exception {
    // the program takes a selection without focus in the table for an edit
    waitFor("the focus", () -> {
      // Focus is requested again on every poll, because one request may not be granted at once.
      onEdt(() -> app.jTableOv.requestFocusInWindow());
      return app.jTableOv.hasFocus();
    });
    final Point[] at = new Point[1];
    onEdt(() -> {
      // The row is scrolled into view first; only then is the cell's screen position valid.
      app.jTableOv.scrollRectToVisible(app.jTableOv.getCellRect(row, 0, true));
      Rectangle cell = app.jTableOv.getCellRect(row, 0, true);
      Point origin = app.jTableOv.getLocationOnScreen();
      at[0] = new Point(origin.x + cell.x + cell.width / 2, origin.y + cell.y + cell.height / 2);
    });
    // The Robot runs off the event thread, because waitForIdle may not be called on it.
    Robot robot = new Robot();
    robot.mouseMove(at[0].x, at[0].y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
    // The click is delivered asynchronously, so the test waits until the table shows the row as
    // selected.
    waitFor("row " + row, () -> app.jTableOv.getSelectedRow() == row);
  }

  static void closeAll() {
    Window[] windows = Window.getWindows();
    // This also disposes dialogs and message boxes, so none is left for the next test.
    for (int i = 0; i < windows.length; i++) windows[i].dispose();
  }

  static TafTableModel model(CodesApplet app) {
    return (TafTableModel) app.jTableOv.getModel();
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static void waitFor(String what, Callable condition) throws Exception {
    // Polls every 50 ms for 20 s. A timeout names any open message box.
    long end = System.currentTimeMillis() + 20000;
    // Boolean.TRUE.equals makes a null or non-Boolean result count as "not yet".
    while (!Boolean.TRUE.equals(condition.call())) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; open message: " + message());
      Thread.sleep(50);
    }
  }

  /** The showing window of the given class. */
  static Window window(final Class type) throws Exception {
    final Window[] found = new Window[1];
    waitFor(type.getName(), () -> {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        // If several windows match, the last showing one in the array is kept.
        if (type.isInstance(windows[i]) && windows[i].isShowing()) found[0] = windows[i];
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** Waits for a message box, answers it with the given option and returns its text. */
  static String answer(final Object option) throws Exception {
    waitFor("a message", () -> optionPane() != null);
    final JOptionPane pane = optionPane();
    // Setting the value closes the pane's dialog as if the option had been pressed. The message is
    // still read from the pane afterwards.
    onEdt(() -> pane.setValue(option));
    return String.valueOf(pane.getMessage());
  }

  static String message() {
    JOptionPane pane = optionPane();
    return pane == null ? null : String.valueOf(pane.getMessage());
  }

  static JOptionPane optionPane() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      List panes = CodesHelper.findComponent(JOptionPane.class, windows[i]);
      // The first showing window that contains a JOptionPane wins.
      if (windows[i].isShowing() && panes.size() > 0) return (JOptionPane) panes.get(0);
    }
    return null;
  }
}

/*
 * These tests drive the Aire1Gui window as a user would: they fill its fields, click its buttons
 * by dispatching ActionEvents, and check the plotted data sets, the saved file and the exit code.
 * A click whose handler opens a modal dialog does not return until the dialog closes, so answer
 * starts a polling thread that finds the shown dialog and responds. That answer must therefore be
 * set up before the click. The offered and told fields carry results from that thread back to the
 * test. stop disposes every window after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the window as Aire1 builds it; the modal dialogs are answered from another thread. */
public class Aire1GuiTest {
  /**
   * Each test gets a fresh empty directory, so dir.list() sees only the files that test wrote.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Aire1Gui gui;
  File dir;
  /**
   * Volatile because the answering thread writes it and the test thread reads it after the click
   * returns.
   */
  volatile String offered;
  volatile String told;

  @Before
  public void start() {
    gui = new Aire1Gui("Aire1");
    gui.init();
    gui.show();
    dir = tmp.getRoot();
  }

  @After
  public void stop() {
    for (Window w : Window.getWindows()) w.dispose();
  }

  static void click(Button b) {
    // Component.dispatchEvent runs the listeners on the calling thread, so an exception thrown by
    // the handler reaches the test, as the NumberFormatException check relies on.
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  /** Answers the next shown window of that type, on a thread of its own. */
  static <W extends Window> void answer(Class<W> type, Consumer<W> answer) {
    new Thread(() -> {
      // 200 polls of 50 ms give about ten seconds; if no such window shows by then, the thread
      // ends without answering.
      for (int t = 0; t < 200; t++) {
        for (Window w : Window.getWindows()) {
          if (type.isInstance(w) && w.isShowing()) {
            answer.accept(type.cast(w));
            return;
          }
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
  }

  /** Chooses that name in dir from the next save dialog, noting the name that it offered. */
  void saveAs(String name) {
    answer(FileDialog.class, fd -> {
      // Read before setFile, so it holds the name the window proposed rather than the one chosen
      // here.
      offered = fd.getFile();
      fd.setDirectory(dir.getPath());
      fd.setFile(name);
      fd.hide();
    });
  }

  void calcula(int npart, int max) {
    gui.npartField.setText(Integer.toString(npart));
    gui.maxField.setText(Integer.toString(max));
    click(gui.calculaButton);
  }

  @Test
  public void startsWithTheDefaultsAndDesaOff() {
    assertEquals("100.0", gui.hiField.getText());
    assertEquals("80.0", gui.hxField.getText());
    assertEquals("1.0", gui.vField.getText());
    assertEquals("1.0", gui.dtField.getText());
    assertEquals("20", gui.npartField.getText());
    assertEquals("200", gui.maxField.getText());
    assertFalse(gui.desaButton.isEnabled());
  }

  @Test
  public void calculaPlotsEveryPointAndTurnsDesaOn() {
    calcula(3, 7);
    SimpleDataViewer first = gui.sdv;
    assertTrue(first.isShowing());
    assertTrue(gui.desaButton.isEnabled());
    assertEquals("Distancia (m)", first.grf.lx);
    assertEquals("Alcada (m)", first.grf.ly);
    SimpleDataViewer.DataSet set = first.grf.cjt[0];
    // 3 particles by 7 steps give 21 points, listed particle by particle: point 20 is particle 2,
    // step 6, and point 7 is particle 1, step 0 (1*7+0).
    assertEquals(21, set.x.length);
    assertEquals(gui.calcul.trajx[2][6], set.x[20], 0);
    assertEquals(gui.calcul.trajy[1][0], set.y[7], 0);

    calcula(2, 5);
    assertFalse(first.isShowing());
    assertNotSame(first, gui.sdv);
    assertEquals(10, gui.sdv.grf.cjt[0].x.length);
  }

  @Test
  public void textThatIsNoNumberChangesNothing() {
    calcula(3, 7);
    Aire1Calculs before = gui.calcul;
    gui.npartField.setText("9");
    gui.maxField.setText("molts");
    try {
      click(gui.calculaButton);
      fail();
    } catch (NumberFormatException e) { }
    // npart must stay 3 even though "9" parses, because max failed.
    assertEquals(3, gui.npart);
    assertEquals(7, gui.max);
    assertEquals(before, gui.calcul);
  }

  @Test
  public void desaWritesEveryPointAndAsksBeforeWritingOver() throws Exception {
    calcula(2, 3);
    File f = new File(dir, "traj.dat");
    saveAs("traj.dat");
    click(gui.desaButton);
    assertEquals("sensenom.dat", offered);
    List<String> lines = Files.readAllLines(f.toPath());
    assertEquals(6, lines.size());
    assertEquals(gui.calcul.trajx[1][0] + " " + gui.calcul.trajy[1][0], lines.get(3));

    calcula(2, 4);
    saveAs("traj.dat");
    answer(Aire1DialegConfirmar.class, d -> click(d.buttonCancel));
    click(gui.desaButton);
    // The second save proposes the name used last.
    assertEquals("traj.dat", offered);
    assertEquals(lines, Files.readAllLines(f.toPath()));

    saveAs("traj.dat");
    answer(Aire1DialegConfirmar.class, d -> click(d.buttonOk));
    click(gui.desaButton);
    assertEquals(8, Files.readAllLines(f.toPath()).size());

    // A file that cannot be written is told, not taken for saved.
    dir = f;
    saveAs("traj.dat");
    answer(Aire1DialegConfirmar.class, d -> {
      told = d.label.getText();
      click(d.buttonOk);
    });
    click(gui.desaButton);
    assertTrue(told.startsWith("  No s'ha pogut desar el fitxer: "));
  }

  @Test
  public void cancellingTheSaveDialogWritesNothingAndOffersTheDefaultAgain() throws Exception {
    calcula(2, 3);
    saveAs("traj.dat");
    click(gui.desaButton);
    // A cancelled dialog leaves no file chosen.
    answer(FileDialog.class, fd -> {
      // A null file is how a FileDialog reports that it was cancelled.
      fd.setFile(null);
      fd.hide();
    });
    click(gui.desaButton);
    assertArrayEquals(new String[] {"traj.dat"}, dir.list());
    saveAs("altre.dat");
    click(gui.desaButton);
    assertEquals("sensenom.dat", offered);
  }

  static class NoExit extends SecurityManager {
    /**
     * Every other permission is allowed, so only System.exit is trapped.
     */
    public void checkPermission(Permission p) { }
    public void checkExit(int status) { throw new SecurityException("exit " + status); }
  }

  void assertExits(Runnable r) {
    System.setSecurityManager(new NoExit());
    try {
      r.run();
      fail();
    } catch (SecurityException e) {
      assertEquals("exit 0", e.getMessage());
    } finally {
      // The finally block restores the manager, so later tests and the runner can still exit.
      System.setSecurityManager(null);
    }
  }

  @Test
  public void abandonaOrClosingTheWindowEndsTheProgram() {
    assertExits(() -> click(gui.abandonaButton));
    // A field with the focus must not keep the close from reaching the window.
    gui.hiField.dispatchEvent(new FocusEvent(gui.hiField, FocusEvent.FOCUS_GAINED));
    assertExits(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
  }
}

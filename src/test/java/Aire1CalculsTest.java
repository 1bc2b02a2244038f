import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Aire1CalculsTest {

  /** The largest step in y over all particles, checking on the way that x grows by v*dt. */
  static double largestStepY(Aire1Calculs c, float hx, double vdt) {
    double largest = 0;
    for (int p = 0; p < c.npart; p++) {
      // The first step is measured from the release height hx, not from zero.
      double y = hx;
      for (int i = 0; i < c.max; i++) {
        // trajx holds no starting point: step i lies at (i + 1) * vdt, so index 0 is at 1.0 when v
        // = 2 and dt = 0.5.
        assertEquals((i + 1) * vdt, c.trajx[p][i], 1e-9);
        assertTrue(c.trajy[p][i] >= 0);
        largest = Math.max(largest, Math.abs(c.trajy[p][i] - y));
        y = c.trajy[p][i];
      }
    }
    return largest;
  }

  @Test
  public void belowTheInversionStepsReachTwiceVdtAndReflectAtTheGround() {
    // Chimney at ground level, inversion far above: every step is in the turbulent band.
    Aire1Calculs c = new Aire1Calculs(1e9f, 0, 2, 0.5f, 30, 300);
    double largest = largestStepY(c, 0, 1.0);
    // Below the inversion a step may reach 2 * vdt, here 2.0.
    assertTrue(largest <= 2.0 + 1e-9);
    assertTrue("spread below is wider than above", largest > 0.5 + 1e-9);
  }

  @Test
  public void aboveTheInversionStepsStayWithinHalfVdt() {
    Aire1Calculs c = new Aire1Calculs(0, 1000, 2, 0.5f, 30, 300);
    assertTrue(largestStepY(c, 1000, 1.0) <= 0.5 + 1e-9);
  }

  @Test
  public void aleaGivesEachValueFromZeroToN() {
    Aire1Calculs c = new Aire1Calculs(100, 80, 1, 1, 0, 0);
    boolean[] seen = new boolean[3];
    // alea(n) must cover 0 through n inclusive, so seen has n + 1 slots.
    for (int k = 0; k < 300; k++) seen[c.alea(2)] = true;
    assertTrue(seen[0] && seen[1] && seen[2]);
  }
}

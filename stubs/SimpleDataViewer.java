/*
 * Stand-in for the data viewer library that Aire1 plots with (SimpleDataViewer): no registry
 * serves it, so this small replacement holds only the members that Aire1Gui calls. It draws the
 * data sets for real in a window of its own: axes scaled to the data's range, ticks with their
 * values, the two axis labels and every point of each set in its colour. Closing that window
 * hides it; the program goes on.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

public class SimpleDataViewer extends Frame {
  /** Look of the plot; read when the window is sized or painted, so it may be set after init. */
  public Settings tpt = new Settings();
  public Graph grf;

  public class Settings {
    /** Width in pixels of the plot; its height is three quarters of it. */
    public int frameWidth = 400;
    /** Pixel spacing of the small ticks on both axes. */
    public int tickSeparation1 = 10;
    /** Pixel spacing of the longer ticks, each labelled with its value. */
    public int tickSeparation2 = 50;
  }

  public class DataSet {
    /** 0: no marks; otherwise a mark at each point. */
    public int pointType = 0;
    /** 0: no lines; otherwise lines joining consecutive points. */
    public int lineType = 1;
    Color color = Color.black;
    double[] x = {}, y = {};

    public void initializeColor(int index) {
      color = COLORS[index % COLORS.length];
    }

    public void initializeCoordinates(double[] x, double[] y) {
      this.x = x;
      this.y = y;
    }
  }

  static final Color[] COLORS = {Color.black, Color.blue, Color.red, Color.green.darker(),
      Color.magenta, Color.orange, Color.cyan.darker(), Color.gray};
  static final int LEFT = 60, RIGHT = 20, TOP = 25, BOTTOM = 45;

  public class Graph extends Canvas {
    public String lx = "", ly = "";
    public DataSet[] cjt;
    double x0, x1, y0, y1;

    Graph(int sets) {
      cjt = new DataSet[sets];
      for (int i = 0; i < sets; i++) cjt[i] = new DataSet();
    }

    public Dimension getPreferredSize() {
      return new Dimension(tpt.frameWidth, tpt.frameWidth * 3 / 4);
    }

    public void paint(Graphics g) {
      Dimension d = getSize();
      int w = d.width - LEFT - RIGHT, h = d.height - TOP - BOTTOM;
      findRange();
      FontMetrics fm = g.getFontMetrics();
      g.setColor(Color.black);
      g.drawLine(LEFT, TOP + h, LEFT + w, TOP + h);
      g.drawLine(LEFT, TOP, LEFT, TOP + h);
      for (int p = 0; p <= w; p += tpt.tickSeparation1) g.drawLine(LEFT + p, TOP + h, LEFT + p, TOP + h + 3);
      for (int p = 0; p <= h; p += tpt.tickSeparation1) g.drawLine(LEFT - 3, TOP + h - p, LEFT, TOP + h - p);
      for (int p = 0; p <= w; p += tpt.tickSeparation2) {
        String s = value(x0 + p * (x1 - x0) / w, tpt.tickSeparation2 * (x1 - x0) / w);
        g.drawLine(LEFT + p, TOP + h, LEFT + p, TOP + h + 6);
        g.drawString(s, LEFT + p - fm.stringWidth(s) / 2, TOP + h + 8 + fm.getAscent());
      }
      for (int p = 0; p <= h; p += tpt.tickSeparation2) {
        String s = value(y0 + p * (y1 - y0) / h, tpt.tickSeparation2 * (y1 - y0) / h);
        g.drawLine(LEFT - 6, TOP + h - p, LEFT, TOP + h - p);
        g.drawString(s, LEFT - 8 - fm.stringWidth(s), TOP + h - p + fm.getAscent() / 2);
      }
      g.drawString(lx, LEFT + w - fm.stringWidth(lx), d.height - 5);
      g.drawString(ly, 5, TOP - 8);
      for (int k = 0; k < cjt.length; k++) {
        DataSet c = cjt[k];
        g.setColor(c.color);
        int lastX = 0, lastY = 0;
        for (int i = 0; i < c.x.length; i++) {
          int px = LEFT + (int) Math.round((c.x[i] - x0) * w / (x1 - x0));
          int py = TOP + h - (int) Math.round((c.y[i] - y0) * h / (y1 - y0));
          if (c.pointType != 0) g.fillRect(px - 1, py - 1, 3, 3);
          if (c.lineType != 0 && i > 0) g.drawLine(lastX, lastY, px, py);
          lastX = px;
          lastY = py;
        }
      }
    }

    /** The smallest and largest x and y of all the sets; an empty or flat range is widened. */
    void findRange() {
      x0 = y0 = Double.MAX_VALUE;
      x1 = y1 = -Double.MAX_VALUE;
      for (int k = 0; k < cjt.length; k++) {
        for (int i = 0; i < cjt[k].x.length; i++) {
          x0 = Math.min(x0, cjt[k].x[i]);
          x1 = Math.max(x1, cjt[k].x[i]);
          y0 = Math.min(y0, cjt[k].y[i]);
          y1 = Math.max(y1, cjt[k].y[i]);
        }
      }
      if (x0 > x1) { x0 = y0 = 0; x1 = y1 = 1; }
      if (x0 == x1) { x0 -= 1; x1 += 1; }
      if (y0 == y1) { y0 -= 1; y1 += 1; }
    }

    /** The value with as many decimals as the step between labels needs. */
    String value(double v, double step) {
      return String.format("%." + Math.max(0, 1 - (int) Math.floor(Math.log10(step))) + "f", v);
    }
  }

  public SimpleDataViewer(String title, int sets) {
    super(title);
    grf = new Graph(sets);
  }

  public void init() {
    add("Center", grf);
  }

  /** The window is sized from tpt when it is shown. */
  public void show() {
    pack();
    super.show();
  }

  public boolean handleEvent(Event e) {
    if (e.id == Event.WINDOW_DESTROY) {
      hide();
      return true;
    }
    return super.handleEvent(e);
  }
}

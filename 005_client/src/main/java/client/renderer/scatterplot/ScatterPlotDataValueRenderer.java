/*
 * Base for scatter-plot renderers, giving subclasses two drawing helpers: a 12-pixel circle
 * centered on the rectangle's origin and a horizontal error bar with end caps.
 */
package client.renderer.scatterplot;

import client.base.LookAndFeelProvider;
import client.chart.Unit;
import client.chart.plot.twocategory.DataValueRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class ScatterPlotDataValueRenderer<X, Y, T> implements DataValueRenderer<X, Y, T> {

  protected void paintCircle(Graphics2D g, Rectangle r, Unit unit, boolean fill) {
    // Antialiasing is on only for the circle; the previous hint is restored afterwards so later
    // painting is unaffected.
    Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
    // The offset is half the 12-pixel diameter, so the circle is centered on (r.x, r.y); the
    // rectangle's width and height are ignored.
    int upperLeftX = r.x - 6;
    int upperLeftY = r.y - 6;
    if (fill) {
      g.fillOval(upperLeftX, upperLeftY, 12, 12);
    } else {
      g.drawOval(upperLeftX, upperLeftY, 12, 12);
    }
    LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
  }

  protected void paintWhiskers(Graphics2D g, Rectangle r, Unit unit, float length) {
    // Length is in data units and unit.x converts it to pixels: with unit.x 10 and length 0.5, the
    // bar spans 5 pixels on each side of r.x.
    int left = Math.round(r.x - unit.x * length);
    int right = Math.round(r.x + unit.x * length);
    g.drawLine(left, r.y, right, r.y);
    // End caps run from r.y - 3 to r.y + 3, 7 pixels tall.
    g.drawLine(left, r.y - 3, left, r.y + 3);
    g.drawLine(right, r.y - 3, right, r.y + 3);
  }

}

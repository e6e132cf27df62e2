/*
 * Fills each heat-map cell with a ratio color taken directly from the Float value, with no
 * extractor or scaler step.
 */
package client.renderer.heatmap;

import client.chart.Unit;
import client.chart.legend.ColorUtils;
import client.chart.plot.twocategory.DataValueRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class HeatMapRelativeFloatRenderer<X, Y> implements DataValueRenderer<X, Y, Float> {

  private boolean greenBlackRedColorScheme = true;


  public void setGreenBlackRedColorScheme(boolean greenBlackRedColorScheme) {
    this.greenBlackRedColorScheme = greenBlackRedColorScheme;
  }

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, X xCategory, Y yCategory, Float ratio) {
    // No count check or log conversion happens here; the ratio is used as given, and a null Float
    // would fail on unboxing.
    g.setColor(ColorUtils.getColorForRatio(ratio, greenBlackRedColorScheme));
    g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
  }

}

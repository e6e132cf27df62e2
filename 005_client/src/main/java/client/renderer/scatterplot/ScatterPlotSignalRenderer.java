/*
 * Plots each signal as a filled circle in the measure item's color; the signal value itself is not
 * read here, so only the position in r matters.
 */
package client.renderer.scatterplot;

import client.chart.Unit;
import client.model.measureitem.MeasureItem;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ScatterPlotSignalRenderer<Y> extends ScatterPlotDataValueRenderer<MeasureItem, Y, Float> {

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, Y yCategory, Float signal) {
    g.setColor(measureItem.getColor());
    paintCircle(g, r, unit, true);
  }

}

package client.chart.plot.twocategory;

import client.chart.Unit;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A DataValueRenderer renders the data in the bar/cell enclosed by the
 * rectangle
 */
public interface DataValueRenderer<X,Y,T> {
  /**
   * render a data, represent in bar/cell, encircled by bounds
   *
   * @param xCategory
   *          the xCategory of the data to be rendered
   * @param yCategory
   *          the yCategory of the data to be rendered
   * @param data
   *          the data to be rendered
   * @param bounds
   *          the rectangle area in which the data should be rendered
   */
  public void paint(Graphics2D g, Rectangle bounds, Unit unit, X xCategory, Y yCategory, T data);
}

/*
 * Paints one data value at a pixel coordinate with a given radius.
 */
package client.chart.plot.onecategory;

import java.awt.Graphics2D;
import java.awt.Point;

public interface DataValueRenderer<X,T> {
    public void paint(Graphics2D g2, Point coord, int radius , X category, T data);
}

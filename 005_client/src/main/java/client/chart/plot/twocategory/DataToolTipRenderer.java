/*
 * Supplies the tooltip text for one cell from its x category, y category and value.
 */
package client.chart.plot.twocategory;

public interface DataToolTipRenderer<X,Y,T> {
  public String getToolTipText(X xCategory, Y yCategory, T data);
}

/*
 * Produces tooltip text for one plotted category and its data value.
 */
package client.chart.plot.onecategory;

public interface DataToolTipRenderer<X,T> {
    public String getToolTipText(X category, T data);
}

/*
 * Callback run each time the filter panel's selections change.
 */
package client.chart.decorator.comparisonfilter;

public interface ComparisonFilterListener
{
	public void comparisonFilterChanged(ComparisonFilterEvent ev);
}

/*
 * Carries the filter picked in the panel to listeners, with the panel itself as the event source.
 */
package client.chart.decorator.comparisonfilter;

import java.util.EventObject;

public class ComparisonFilterEvent extends EventObject
{
  private static final long serialVersionUID = 1;

  private ComparisonFilter comparisonFilter;

  public ComparisonFilterEvent(Object source, ComparisonFilter comparisonFilter)
  {
    super(source);
    this.comparisonFilter = comparisonFilter;
  }

  public ComparisonFilter getComparisonFilter()
  {
    return this.comparisonFilter;
  }
}

/*
 * Comparison chip-count decorator over a new ComparisonChipCountTableModel, with row selection off
 * unless requested.
 */
package client.chart.decorator.chipcount;

import client.model.ComparisonChipCount;

public class ComparisonChipCountYDecorator extends AbstractComparisonChipCountYDecorator<ComparisonChipCount>{

  public ComparisonChipCountYDecorator() {
    this(false);
  }
  
  public ComparisonChipCountYDecorator(boolean enableSelection) {
    super(new ComparisonChipCountTableModel(),enableSelection);
  }

}

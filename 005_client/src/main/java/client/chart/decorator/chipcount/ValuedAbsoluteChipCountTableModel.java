/*
 * Extends the absolute chip-count columns with a fourth, Float, column whose header the caller
 * supplies. Counts are read from the wrapped AbsoluteChipCount and the extra number from
 * ValuedChipCount.getValue. Columns 0 and 1 give the same count under the sample and aggregate
 * headers, and the caller's column sets decide which of them appear.
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;

import java.util.ArrayList;

public class ValuedAbsoluteChipCountTableModel extends ChipCountTableModel<ValuedChipCount<AbsoluteChipCount>>{
  
  /**
   * Every set ends with column 3, so the value column is in each combination.
   * ValuedAbsoluteChipCountYDecorator passes the value-only and cell-and-value sets when hiding
   * counts.
   */
  public static final int[] COLUMN_SET_SAMPLE_VALUE = {0,3};
  public static final int[] COLUMN_SET_AGGREGATE_CELL_VALUE = {1,2,3};
  public static final int[] COLUMN_SET_VALUE = {3};
  public static final int[] COLUMN_SET_CELL_VALUE = {2,3};
  
  private static final Class<?>[] COLUMN_CLASSES = {Integer.class,Integer.class,Integer.class,Float.class};
  private static final int[] COLUMN_PREFERRED_WIDTHS = {55,70,55,65};

  public ValuedAbsoluteChipCountTableModel(String value,
                                           int[] sampleSet,
                                           int[] aggregateCellSet) {
    super(new ArrayList<ValuedChipCount<AbsoluteChipCount>>(),
          new String[]{"samples",
                       "aggregates",
                       "cells",
                       value},
          COLUMN_PREFERRED_WIDTHS,
          COLUMN_CLASSES,
          sampleSet,
          aggregateCellSet);
    
  }
  
  @Override
  public Object getValueAt(final ValuedChipCount<AbsoluteChipCount> chipCount, final int columnIndex) {
    // Any index outside 0 to 3 falls through to the exception below.
    switch(columnIndex){
      case 0: // samples
        return chipCount.getChipCount().getCount();
      case 1: // aggregates
        return chipCount.getChipCount().getCount();
      case 2: // cells
        return chipCount.getChipCount().getCellCount();
      case 3: // value
        return chipCount.getValue();
    }
    throw new IndexOutOfBoundsException("columnIndex out of range");
  }

}

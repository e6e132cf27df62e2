/*
 * Supplies the cell values of an AbsoluteChipCount table. Columns 0 and 1 both read the same
 * count, under the headers samples and aggregates, and column 2 reads the cell count. Callers
 * choose which columns appear by passing two of the public column sets to the constructor: one for
 * sample data and one for aggregate data.
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.model.AbsoluteChipCount;

import java.util.ArrayList;

public class AbsoluteChipCountTableModel extends ChipCountTableModel<AbsoluteChipCount>{
  
  public static final int[] COLUMN_SET_SAMPLE = {0};
  public static final int[] COLUMN_SET_AGGREGATE_CELL = {1,2};
  /**
   * AbsoluteChipCountYDecorator pairs this set with COLUMN_SET_CELL when hideCounts is set.
   */
  public static final int[] COLUMN_SET_EMPTY = {};
  public static final int[] COLUMN_SET_CELL = {2};
  
  private static final String[] COLUMN_NAMES = {"samples","aggregates","cells"};
  
  private static final int[] COLUMN_PREFERRED_WIDTHS = {55,70,55};
  
  private static final Class<?>[] COLUMN_CLASSES = {Integer.class,Integer.class,Integer.class};

  public AbsoluteChipCountTableModel(int[] sampleColumnSet, int[] aggregateColumnSet) {
    super(new ArrayList<AbsoluteChipCount>(),
          COLUMN_NAMES,
          COLUMN_PREFERRED_WIDTHS,
          COLUMN_CLASSES,
          sampleColumnSet,
          aggregateColumnSet);
  }

  @Override
  public Object getValueAt(final AbsoluteChipCount chipCount, final int columnIndex) {
    // Any index outside 0 to 2 falls through to the exception below.
    switch(columnIndex){
      case 0: // samples
        return chipCount.getCount();
      case 1: // aggregates
        return chipCount.getCount();
      case 2: // cells
        return chipCount.getCellCount();
    }
    throw new IndexOutOfBoundsException("columnIndex out of range");
  }

}

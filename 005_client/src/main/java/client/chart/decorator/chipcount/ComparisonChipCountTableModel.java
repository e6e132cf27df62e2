/*
 * Maps a ComparisonChipCount onto four Integer columns: the treatment and control counts, then the
 * treatment and control cell counts. The sample set lists the first two columns and the aggregate
 * set lists all four. Both sets start with columns 0 and 1, which
 * AbstractComparisonChipCountYDecorator reads by position.
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.model.ComparisonChipCount;

import java.util.ArrayList;

public class ComparisonChipCountTableModel extends ChipCountTableModel<ComparisonChipCount>{
  
  /**
   * Columns 0 and 1 hold sample counts or aggregate counts, depending on the data; the same getter
   * serves both.
   */
  public static final int COLUMN_TREATMENT_SAMPLE_OR_AGGREGATE_COUNT = 0;
  public static final int COLUMN_CONTROL_SAMPLE_OR_AGGREGATE_COUNT = 1;
  public static final int COLUMN_TREATMENT_CELL_COUNT = 2;
  public static final int COLUMN_CONTROL_CELL_COUNT = 3;
  
  private static final int[] COLUMN_SET_SAMPLE = {COLUMN_TREATMENT_SAMPLE_OR_AGGREGATE_COUNT,
                                                  COLUMN_CONTROL_SAMPLE_OR_AGGREGATE_COUNT};
  private static final int[] COLUMN_SET_AGGREGATE_CELL = {COLUMN_TREATMENT_SAMPLE_OR_AGGREGATE_COUNT,
                                                          COLUMN_CONTROL_SAMPLE_OR_AGGREGATE_COUNT,
                                                          COLUMN_TREATMENT_CELL_COUNT,
                                                          COLUMN_CONTROL_CELL_COUNT};
  
  private static final String[] COLUMN_NAMES = {"treatment","control","treatment cells","control cells"};
  
  /**
   * Widths by column index: 40 for each count column and 50 for each cell column.
   */
  private static final int[] COLUMN_PREFERRED_WIDTHS = {40,40,50,50};
  
  private static final Class<?>[] COLUMN_CLASSES = {Integer.class,Integer.class,Integer.class,Integer.class};

  public ComparisonChipCountTableModel(){
    super(new ArrayList<ComparisonChipCount>(),
          COLUMN_NAMES,
          COLUMN_PREFERRED_WIDTHS,
          COLUMN_CLASSES,
          COLUMN_SET_SAMPLE,
          COLUMN_SET_AGGREGATE_CELL);
  }
  
  @Override
  public Object getValueAt(final ComparisonChipCount chipCount, final int columnIndex) {
    // Any index outside 0 to 3 falls through to the exception below.
    switch(columnIndex){
      case COLUMN_TREATMENT_SAMPLE_OR_AGGREGATE_COUNT:
        return chipCount.getTreatmentCount();
      case COLUMN_CONTROL_SAMPLE_OR_AGGREGATE_COUNT:
        return chipCount.getControlCount();
      case COLUMN_TREATMENT_CELL_COUNT:
        return chipCount.getTreatmentCellCount();
      case COLUMN_CONTROL_CELL_COUNT:
        return chipCount.getControlCellCount();
    }
    throw new IndexOutOfBoundsException("columnIndex out of range");
  }
}

/*
 * Lists absolute chip counts in the shared ChipCountYDecorator table over an
 * AbsoluteChipCountTableModel, with one Integer renderer for its columns. Selection and count
 * hiding both default to off through the chained constructors.
 */
package client.chart.decorator.chipcount;

import client.formatter.ChipCountIntegerFormatter;
import client.model.AbsoluteChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

public class AbsoluteChipCountYDecorator extends ChipCountYDecorator<AbsoluteChipCount>{

  public AbsoluteChipCountYDecorator() {
    this(false);
  }
  
  public AbsoluteChipCountYDecorator(boolean enableSelection) {
    this(enableSelection,false);
  }

  public AbsoluteChipCountYDecorator(boolean enableSelection, boolean hideCounts) {
    super(createModel(hideCounts),enableSelection);
    
    DefaultFormatterTableCellRenderer<Integer> renderer = 
        createRenderer(new ChipCountIntegerFormatter(4));
    renderer.setFont(table.getFont());
    // Integer is the only column class this model declares, so every column uses this renderer.
    table.setDefaultRenderer(Integer.class, renderer);
  }
  
  /**
   * With hideCounts, the sample set becomes empty and the aggregate set keeps only column 2, the
   * cell count. Otherwise the sample count, or the aggregate and cell counts, are listed.
   */
  private static AbsoluteChipCountTableModel createModel(boolean hideCounts){
    int[] sampleColumnSet = AbsoluteChipCountTableModel.COLUMN_SET_SAMPLE;
    int[] aggregateColumnSet = AbsoluteChipCountTableModel.COLUMN_SET_AGGREGATE_CELL;
    if(hideCounts){
      sampleColumnSet = AbsoluteChipCountTableModel.COLUMN_SET_EMPTY;
      aggregateColumnSet = AbsoluteChipCountTableModel.COLUMN_SET_CELL;
    }
    return new AbsoluteChipCountTableModel(sampleColumnSet,aggregateColumnSet);
  }

}

/*
 * Shows absolute chip counts plus a named Float value per row, in the shared ChipCountYDecorator
 * table over a ValuedAbsoluteChipCountTableModel. The value column is drawn by a right-aligned
 * Float renderer installed by setValueFormatter. The constructor first installs one built from the
 * pattern "#0.00" and "???".
 */
package client.chart.decorator.chipcount;

import client.formatter.FloatObjectFormatter;
import client.formatter.Formatter;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import javax.swing.SwingConstants;

public class ValuedAbsoluteChipCountYDecorator extends ChipCountYDecorator<ValuedChipCount<AbsoluteChipCount>>{

  public ValuedAbsoluteChipCountYDecorator(String valueName, boolean enabledSelector) {
    this(valueName,enabledSelector,false);
  }

  public ValuedAbsoluteChipCountYDecorator(String valueName, boolean enableSelection, boolean hideCounts) {
    super(createModel(valueName,hideCounts),enableSelection);
    
    setValueFormatter(new FloatObjectFormatter("#0.00","???"));
  }

  /**
   * With hideCounts, sample data keeps only the value column, and aggregate data keeps the cell
   * count beside it.
   */
  private static ValuedAbsoluteChipCountTableModel createModel(String valueName, boolean hideCounts){
    int[] sampleColumnSet = ValuedAbsoluteChipCountTableModel.COLUMN_SET_SAMPLE_VALUE;
    int[] aggregateColumnSet = ValuedAbsoluteChipCountTableModel.COLUMN_SET_AGGREGATE_CELL_VALUE;
    if(hideCounts){
      sampleColumnSet = ValuedAbsoluteChipCountTableModel.COLUMN_SET_VALUE;
      aggregateColumnSet = ValuedAbsoluteChipCountTableModel.COLUMN_SET_CELL_VALUE;
    }
    return new ValuedAbsoluteChipCountTableModel(valueName,sampleColumnSet,aggregateColumnSet);
  }
  
  /**
   * Replaces the renderer for every Float column, and column 3 is the only one, so this changes
   * just the value column. It can be called again after construction to change the format.
   */
  public void setValueFormatter(Formatter<Float> formatter){
    DefaultFormatterTableCellRenderer<Float> valueRenderer =
        createRenderer(formatter);
    valueRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    valueRenderer.setFont(table.getFont());
    // set the renderer
    table.setDefaultRenderer(Float.class, valueRenderer);
  }
}

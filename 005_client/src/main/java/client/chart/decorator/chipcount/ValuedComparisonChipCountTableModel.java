/*
 * Supplies table cells for chip counts that carry an extra computed value. Each row has four
 * integer counts from the comparison (treatment, control and their cell counts), followed by one
 * float whose column header is chosen by the caller. Names, widths, classes and the two column
 * sets all go to the base model at construction, and getValueAt answers one cell at a time.
 */
package client.chart.decorator.chipcount;

import client.chart.decorator.ChipCountTableModel;
import client.model.ComparisonChipCount;
import client.model.ValuedChipCount;

import java.util.ArrayList;

public class ValuedComparisonChipCountTableModel extends ChipCountTableModel<ValuedChipCount<ComparisonChipCount>>
{
  // COLUMN_SET_SAMPLE_VALUE.length == 3
  public static final int[] COLUMN_SET_SAMPLE_VALUE = { 0, 1, 4 };

  // COLUMN_SET_AGGREGATE_CELL_VALUE.length == 5
  public static final int[] COLUMN_SET_AGGREGATE_CELL_VALUE = { 0, 1, 2, 3, 4 };

  /**
   * Parallel to the column names; only column 4 is Float, so a renderer registered for Float.class
   * reaches the value column alone.
   */
  private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { Integer.class, Integer.class, Integer.class, Integer.class, Float.class };
  private static final int[] COLUMN_PREFERRED_WIDTHS = new int[] { 40, 40, 50, 50, 65 };

  public ValuedComparisonChipCountTableModel(final String valueName)
  {
    super(new ArrayList<ValuedChipCount<ComparisonChipCount>>(), new String[] { "treatment", "control", "treatment cells", "control cells", valueName },
        COLUMN_PREFERRED_WIDTHS, COLUMN_CLASSES, COLUMN_SET_SAMPLE_VALUE, COLUMN_SET_AGGREGATE_CELL_VALUE);
  }

  /**
   * Returns the value of the column <code>columnIndex</code> for the specified
   * <code>valudedChipCount</code>.
   * @throws IndexOutOfBoundsException if columnIndex is outside the range [0, 4]
   */
  @Override
  public Object getValueAt(final ValuedChipCount<ComparisonChipCount> valudedChipCount, final int columnIndex)
  {
    // Indices follow the name order given in the constructor; for example, column 2 reads the
    // treatment cell count.
    switch (columnIndex)
    {
      case 0:
        return valudedChipCount.getChipCount().getTreatmentCount();
      case 1:
        return valudedChipCount.getChipCount().getControlCount();
      case 2:
        return valudedChipCount.getChipCount().getTreatmentCellCount();
      case 3:
        return valudedChipCount.getChipCount().getControlCellCount();
      case 4:
        return valudedChipCount.getValue();
      default:
        throw new IndexOutOfBoundsException("columnIndex out of range");
    }
  }
}

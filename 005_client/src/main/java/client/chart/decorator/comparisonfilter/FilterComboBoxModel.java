/*
 * Combo box model whose first entry is null, standing for no filter, followed by the given
 * thresholds in array order.
 */
package client.chart.decorator.comparisonfilter;

import javax.swing.DefaultComboBoxModel;

public class FilterComboBoxModel extends DefaultComboBoxModel<Float>
{
  private static final long serialVersionUID = 1;

  public static Float NO_FILTER = null;

  public FilterComboBoxModel(final Float[] values)
  {
    super();
    addElement(NO_FILTER);
    for (Float value : values)
    {
      addElement(value);
    }
  }
}

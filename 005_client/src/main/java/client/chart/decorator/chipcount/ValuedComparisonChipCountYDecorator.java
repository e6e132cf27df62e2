/*
 * Extends the comparison chip count decorator with a fifth value column and a matching header
 * label, formatting that column's floats through a replaceable renderer.
 */
package client.chart.decorator.chipcount;

import client.formatter.FloatObjectFormatter;
import client.formatter.Formatter;
import client.model.ComparisonChipCount;
import client.model.ValuedChipCount;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ValuedComparisonChipCountYDecorator extends AbstractComparisonChipCountYDecorator<ValuedChipCount<ComparisonChipCount>>
{
  private final JLabel valueLabel;

  public ValuedComparisonChipCountYDecorator(final String valueName, final boolean selectionEnabled)
  {
    super(new ValuedComparisonChipCountTableModel(valueName), selectionEnabled);

    valueLabel = new JLabel(valueName);

    setLabelDefaults(valueLabel);

    // Removing and re-adding places cellLabel in the center, so the new value label can take the
    // east slot beside it.
    headerComponent.remove(cellLabel);

    headerComponent.add(cellLabel, BorderLayout.CENTER);
    headerComponent.add(valueLabel, BorderLayout.EAST);

    // init default formatter
    setValueFormatter(new FloatObjectFormatter("#0.00", "???"));
  }

  /**
   * Registers the renderer for Float.class, the class of the value column only; a later call
   * replaces the earlier renderer.
   */
  public void setValueFormatter(final Formatter<Float> formatter)
  {
    final DefaultFormatterTableCellRenderer<Float> valueRenderer = createRenderer(formatter);

    valueRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    valueRenderer.setFont(table.getFont());

    table.setDefaultRenderer(Float.class, valueRenderer);
  }
}

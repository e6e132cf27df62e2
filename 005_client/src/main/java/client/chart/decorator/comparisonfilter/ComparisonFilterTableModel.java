/*
 * Shows one row per comparison node with four float statistics looked up from a map keyed by node.
 * The row list lives in the base model while the statistics map is held here, and update swaps
 * both together. A cell is blank when its node has no statistics or no treatment count.
 */
package client.chart.decorator.comparisonfilter;

import client.chart.decorator.ElementTableModel;

import domain.category.tree.ComparisonNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.math.statistics.ComparisonStatistics;

public class ComparisonFilterTableModel extends ElementTableModel<ComparisonNode>
{
  private static final long serialVersionUID = 1;

  private static final String[] COLUMN_NAMES = { "Pi-score", "Log2-ratio", "Fold-Change", "p-value" };
  private static final Class<?>[] COLUMN_CLASSES = { Float.class, Float.class, Float.class, Float.class };

  private Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode;

  // empty model
  public ComparisonFilterTableModel()
  {
    this(Collections.<ComparisonNode> emptyList(), Collections.<ComparisonNode, ComparisonStatistics> emptyMap());
  }

  public ComparisonFilterTableModel(List<ComparisonNode> elements, Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode)
  {
    super(elements, COLUMN_NAMES, COLUMN_CLASSES);
    this.statisticsByComparisonNode = statisticsByComparisonNode;
  }

  public void update(List<ComparisonNode> elements, Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode)
  {
    // The map is replaced before the rows, so the new rows are never read against the old
    // statistics.
    this.statisticsByComparisonNode = statisticsByComparisonNode;
    super.update(elements);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Float value = null;

    ComparisonNode comparisonNode = elements.get(rowIndex);
    ComparisonStatistics cs = statisticsByComparisonNode.get(comparisonNode);

    // A node absent from the map, or one with a treatment count of zero or less, gives null in
    // every column, as does any column index outside 0 to 3.
    if (cs != null && cs.getTreatmentCount() > 0)
    {
      switch (columnIndex)
      {
        case 0:
          value = cs.getPiScore();
          break;
        case 1:
          value = cs.getLogRatio();
          break;
        case 2:
          value = cs.getFoldChange();
          break;
        case 3:
          value = cs.getPValue();
          break;
      }
    }

    return value;
  }
}

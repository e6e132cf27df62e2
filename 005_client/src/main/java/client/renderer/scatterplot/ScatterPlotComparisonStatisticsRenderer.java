/*
 * Draws a filled circle in the measure item's color for each comparison node that holds a
 * comparison; the statistics value itself is not read.
 */
package client.renderer.scatterplot;

import client.chart.Unit;
import client.model.measureitem.MeasureItem;

import domain.category.tree.ComparisonNode;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.statistics.ComparisonStatistics;

public class ScatterPlotComparisonStatisticsRenderer extends ScatterPlotDataValueRenderer<MeasureItem, ComparisonNode, ComparisonStatistics> {

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, ComparisonNode comparisonNode,
      ComparisonStatistics comparisonStatistics) {
    g.setColor(measureItem.getColor());
    // Nodes without a comparison draw nothing, although the color has already been set on the
    // graphics context.
    if (comparisonNode.getComparison() != null) {
      paintCircle(g, r, unit, true);
    }
  }

}

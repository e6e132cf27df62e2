/*
 * Heat-map renderer for AbsoluteStatistics cells: AbsoluteStatisticsMeanExtractor reduces each
 * statistics object to one float before the inherited scaling and coloring.
 */
package client.renderer.heatmap;

import client.data.extractor.AbsoluteStatisticsMeanExtractor;

import util.math.statistics.AbsoluteStatistics;

public class HeatMapAbsoluteStatisticsRenderer<Y> extends HeatMapExpressionPotentialRenderer<Y, AbsoluteStatistics> {

  public HeatMapAbsoluteStatisticsRenderer(boolean logScale) {
    super(new AbsoluteStatisticsMeanExtractor(), logScale);
  }

}

/*
 * Draws each cell of a single-column distribution plot as a box plot for one measure item; the x
 * category is Void and is ignored, since there is only one column.
 */
package client.tool.biomarker.refgenes;

import client.chart.Unit;
import client.chart.plot.twocategory.DistributionStatisticsRenderer;
import client.model.measureitem.MeasureItem;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.statistics.DistributionStatistics;

/**
 * Renderer for {@link DistributionStatistics} data
 * 
 */
public class BiomarkerRefGenesDistributionStatisticsRenderer extends
    DistributionStatisticsRenderer<Void, MeasureItem> {

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, Void xCategory, MeasureItem measureItem,
      DistributionStatistics d) {
    paintBoxPlot(g, r, unit, measureItem, d);
  }

}

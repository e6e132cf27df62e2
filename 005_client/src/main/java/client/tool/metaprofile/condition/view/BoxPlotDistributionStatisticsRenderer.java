package client.tool.metaprofile.condition.view;

import client.chart.Unit;
import client.chart.plot.twocategory.DistributionStatisticsRenderer;
import client.model.measureitem.MeasureItem;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.statistics.DistributionStatistics;

/**
 * Renderer for rendering the box plots of distribution statistics.
 * 
 * @param <Y> the y-object type 
 *
 */
public class BoxPlotDistributionStatisticsRenderer<Y> 
  extends DistributionStatisticsRenderer<MeasureItem, Y>
{

  /*********************************************/
  /***           renderer methods            ***/
  /*********************************************/

  @Override
  public void paint(
    Graphics2D g, Rectangle r, Unit unit, MeasureItem x, Y y, DistributionStatistics distribution)
  {
    // The y element is not used: each row is drawn from its distribution alone, and the measure
    // item x is passed on to the box plot painter.
    paintBoxPlot(g, r, unit, x, distribution);
  }
  
}

/*
 * Draws each point as a filled circle in its measure item's color. It then adds horizontal
 * whiskers sized by the standard error, computed from the statistics' standard deviation and
 * count.
 */
package client.renderer.scatterplot;

import client.chart.Unit;
import client.model.measureitem.MeasureItem;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;

public class ScatterPlotAbsoluteStatisticsRenderer<Y> extends ScatterPlotDataValueRenderer<MeasureItem, Y, AbsoluteStatistics> {

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, Y factor,
      AbsoluteStatistics statistics) {
    g.setColor(measureItem.getColor());
    paintCircle(g, r, unit, true);
    float whiskerLength = StatUtils.stdError(statistics.getStdDev(), statistics.getN());
    // Math.round of NaN gives 0, so without this check the whiskers would stretch to x = 0.
    if (!Float.isNaN(whiskerLength)) {
      paintWhiskers(g, r, unit, whiskerLength);
    }
  }

}

/*
 * Paints one heat-map cell per comparison as a solid color chosen from a ratio. With log scale on,
 * the ratio comes straight from the statistics' log ratio. Otherwise log2 is taken of the linear
 * ratio, so ColorUtils.getColorForRatio gets a log-type ratio in both modes. Both flags can be
 * changed between paints.
 */
package client.renderer.heatmap;

import client.chart.Unit;
import client.chart.legend.ColorUtils;
import client.chart.plot.twocategory.DataValueRenderer;
import client.model.measureitem.MeasureItem;

import domain.category.tree.ComparisonNode;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.MathUtils;
import util.math.statistics.ComparisonStatistics;

public class HeatMapComparisonStatisticsRenderer implements DataValueRenderer<MeasureItem, ComparisonNode, ComparisonStatistics> {

  private boolean logScale;
  private boolean greenBlackRedColorScheme = true;


  public HeatMapComparisonStatisticsRenderer(boolean logScale) {
    this.logScale = logScale;
  }

  public HeatMapComparisonStatisticsRenderer() {
    this(true);
  }

  public boolean isLogScale() {
    return logScale;
  }

  public void setLogScale(boolean logScale) {
    this.logScale = logScale;
  }

  public boolean isGreenBlackRedColorScheme() {
    return greenBlackRedColorScheme;
  }

  public void setGreenBlackRedColorScheme(boolean greenBlackRedColorScheme) {
    this.greenBlackRedColorScheme = greenBlackRedColorScheme;
  }

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, ComparisonNode comparisonNode,
      ComparisonStatistics comparisonStatistics) {
    // Cells with no treatment values are left unpainted, so the background shows through.
    if (comparisonStatistics.getTreatmentCount() > 0) {
      float ratio = 0.0f;
      if (logScale) {
        ratio = comparisonStatistics.getLogRatio();
      } else {
        // For example, a linear ratio of 4 gives 2, 0.5 gives -1 and 1 gives 0.
        ratio = MathUtils.log2(comparisonStatistics.getLinearRatio());
      }
      g.setColor(ColorUtils.getColorForRatio(ratio, greenBlackRedColorScheme));
      // Width and height shrink by one pixel, leaving a one-pixel gap at the right and bottom of
      // each cell.
      g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
    }
  }

}

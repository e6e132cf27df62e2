/*
 * Shared base for heat-map renderers. Each cell's data is reduced to a float by an extractor that
 * the subclass supplies. ExpressionPotentialFloatScaler then scales that float per measure item,
 * and ColorUtils turns the result into a color. The log-scale flag is held both here and in the
 * scaler, so setLogScale updates both to keep scaling and coloring on the same setting.
 */
package client.renderer.heatmap;

import client.chart.Unit;
import client.chart.legend.ColorUtils;
import client.chart.plot.twocategory.DataValueRenderer;
import client.data.ExpressionPotentialFloatScaler;
import client.data.extractor.FloatExtractor;
import client.model.measureitem.MeasureItem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class HeatMapExpressionPotentialRenderer<Y, T> implements DataValueRenderer<MeasureItem, Y, T> {

  protected FloatExtractor<T> extractor;
  protected ExpressionPotentialFloatScaler scaler;
  private boolean logScale;


  public HeatMapExpressionPotentialRenderer(FloatExtractor<T> extractor, boolean logScale) {
    this.extractor = extractor;
    this.logScale = logScale;
    scaler = new ExpressionPotentialFloatScaler(logScale);
  }

  public void setLogScale(boolean logScale) {
    this.logScale = logScale;
    scaler.setLogScale(logScale);
  }

  @Override
  public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem x, Y y, T data) {
    Color color = getColor(x, y, data);
    g.setColor(color);
    g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
  }

  /**
   * Subclasses may override this; paint fills the cell with whatever color it returns.
   */
  protected Color getColor(MeasureItem measureItem, Y y, T data) {
    float value = extractor.get(data);
    float scaledValue = scaler.scale(measureItem, value);
    Color color = ColorUtils.getColorForExpressionPotential(scaledValue, logScale);
    return color;
  }

}

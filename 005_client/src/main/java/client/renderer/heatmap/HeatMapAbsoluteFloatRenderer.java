/*
 * Heat-map renderer for Float cell data that sends each value through TrivialFloatExtractor into
 * the shared expression-potential coloring.
 */
package client.renderer.heatmap;

import client.data.extractor.TrivialFloatExtractor;

public class HeatMapAbsoluteFloatRenderer<Y> extends HeatMapExpressionPotentialRenderer<Y, Float> {

  public HeatMapAbsoluteFloatRenderer(boolean logScale) {
    super(new TrivialFloatExtractor(), logScale);
  }

}

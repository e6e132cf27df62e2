/*
 * Heat-map renderer for per-chip Float signals, using the shared extractor, scaler and color path.
 */
package client.renderer.heatmap;

import client.data.extractor.TrivialFloatExtractor;

import domain.experiment.Chip;

public class HeatMapSignalRenderer extends HeatMapExpressionPotentialRenderer<Chip, Float> {

  public HeatMapSignalRenderer(boolean logScale) {
    super(new TrivialFloatExtractor(), logScale);
  }

}

/*
 * Signature provider for per-chip Float samples, labeled absolute, using the base class's
 * single-category build unchanged.
 */
package client.signature;

import client.data.extractor.TrivialFloatExtractor;
import client.model.selection.Signature;

import domain.experiment.Chip;

public class SampleSignatureDataProvider extends AbstractSignatureDataProvider<Chip, Float> {

  public SampleSignatureDataProvider() {
    super(Signature.ValueType.ABSOLUTE, new TrivialFloatExtractor());
  }

}

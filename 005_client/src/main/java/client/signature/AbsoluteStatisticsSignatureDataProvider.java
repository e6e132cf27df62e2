/*
 * Builds an absolute-value signature from AbsoluteStatistics cells, reduced to floats by
 * AbsoluteStatisticsMeanExtractor, after dropping factors that have no caption.
 */
package client.signature;

import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.AbsoluteStatisticsMeanExtractor;
import client.model.measureitem.MeasureItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;

import domain.factor.Factor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteStatisticsSignatureDataProvider extends AbstractSignatureDataProvider<Factor, AbsoluteStatistics> {

  public AbsoluteStatisticsSignatureDataProvider() {
    super(Signature.ValueType.ABSOLUTE, new AbsoluteStatisticsMeanExtractor());
  }

  @Override
  public Optional<SignatureData> createSignature(List<MeasureItem> measureItems, List<Factor> categories,
      MatrixDataAccessor<MeasureItem, Factor, AbsoluteStatistics> dataAccessor, boolean isLogScale) {
    // Filtering a copy leaves the caller's list untouched. Because the base class needs exactly
    // one category, a list holding one captioned factor plus uncaptioned ones still yields a
    // signature.
    List<Factor> factors = new ArrayList<>(categories);
    factors.removeIf(f -> f.getCaption() == null);
    return super.createSignature(measureItems, factors, dataAccessor, isLogScale);
  }

}

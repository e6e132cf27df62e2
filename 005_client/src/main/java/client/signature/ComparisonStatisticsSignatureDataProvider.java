/*
 * Builds a relative-value signature from comparison statistics, keeping only nodes that hold a
 * comparison. Before each build the shared extractor is switched to the requested scale. That way
 * the extractor follows the same flag the base class uses for the LOG2 or LINEAR label.
 */
package client.signature;

import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.ComparisonStatisticsFloatExtractor;
import client.model.measureitem.MeasureItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;

import domain.category.tree.ComparisonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import util.math.statistics.ComparisonStatistics;

public class ComparisonStatisticsSignatureDataProvider extends AbstractSignatureDataProvider<ComparisonNode, ComparisonStatistics> {

  public ComparisonStatisticsSignatureDataProvider() {
    super(Signature.ValueType.RELATIVE, new ComparisonStatisticsFloatExtractor(true));
  }

  @Override
  public Optional<SignatureData> createSignature(List<MeasureItem> measureItems, List<ComparisonNode> comparisonNodes,
      MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor, boolean isLogScale) {
    // The cast holds because this class's constructor supplies a
    // ComparisonStatisticsFloatExtractor.
    ComparisonStatisticsFloatExtractor extractor = (ComparisonStatisticsFloatExtractor) getExtractor();
    // This changes the extractor stored in the provider, so the setting stays in effect for later
    // calls until it is set again.
    extractor.setLogScale(isLogScale);
    List<ComparisonNode> comparisons = new ArrayList<>(comparisonNodes);
    comparisons.removeIf(c -> c.getComparison() == null);
    return super.createSignature(measureItems, comparisons, dataAccessor, isLogScale);
  }

}

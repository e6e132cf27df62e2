package client.data.extractor;

import util.math.statistics.ComparisonStatistics;

/**
 * Implementation of {@link FloatExtractor} to extract the p-value of a {@link ComparisonStatistics}.
 */
public class ComparisonStatisticsPValueExtractor implements FloatExtractor<ComparisonStatistics> {

  @Override
  public float get(ComparisonStatistics t) {
    // The p-value is returned unchanged, whatever the log scale setting elsewhere.
    return t.getPValue();
  }
}

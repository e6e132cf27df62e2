package client.data.extractor;

import util.math.statistics.DistributionStatistics;

/**
 * Implementation of {@link FloatExtractor} to extract the mean of a {@link DistributionStatistics}.
 */
public class DistributionStatisticsMeanExtractor implements FloatExtractor<DistributionStatistics> {

  @Override
  public float get(DistributionStatistics distribution) {
    // Only the mean is taken; the rest of the distribution is ignored.
    return distribution.getMean();
  }
}

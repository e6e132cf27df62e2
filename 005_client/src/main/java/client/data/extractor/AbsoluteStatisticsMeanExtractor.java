package client.data.extractor;

import util.math.statistics.AbsoluteStatistics;

/**
 * Implementation of {@link FloatExtractor} to extract the mean of an {@link AbsoluteStatistics}.
 */
public class AbsoluteStatisticsMeanExtractor implements FloatExtractor<AbsoluteStatistics> {

  /**
   * Returns the stored mean as is, with no scaling applied here.
   */
  @Override
  public float get(AbsoluteStatistics t) {
    return t.getMean();
  }
}

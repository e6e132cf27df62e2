package client.data.extractor;

import util.math.StatUtils;
import util.math.statistics.AbsoluteStatistics;

/**
 * Implementation of {@link FloatExtractor} to extract the standard error of an
 * {@link AbsoluteStatistics}.
 */
public class AbsoluteStatisticsStdErrorExtractor implements FloatExtractor<AbsoluteStatistics> {

  @Override
  public float get(AbsoluteStatistics t) {
    // The standard error is derived from the standard deviation and the sample count; it is not
    // read from the statistics directly.
    return StatUtils.stdError(t.getStdDev(), t.getN());
  }
}

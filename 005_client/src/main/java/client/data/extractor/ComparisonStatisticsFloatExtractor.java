package client.data.extractor;

import util.math.statistics.ComparisonStatistics;

/**
 * Implementation of {@link FloatExtractor} to extract either the log ratio or the fold change of a
 * {@link ComparisonStatistics}. The extraction strategy is set through a boolean parameter in the
 * constructor.
 */
public class ComparisonStatisticsFloatExtractor implements FloatExtractor<ComparisonStatistics> {

  /**
   * Not final, so setLogScale can switch the mode of an existing instance.
   */
  private boolean logScale;

  /**
   * Creates a new {@link ComparisonStatisticsFloatExtractor} that will extract either log ratios or
   * fold changes depending on the value passed in the specified {@code logScale} parameter.
   * 
   * @param logScale true to extract the log ratio, false to extract the fold change
   */
  public ComparisonStatisticsFloatExtractor(boolean logScale) {
    this.logScale = logScale;
  }

  /**
   * Affects only later get calls; values that were already extracted keep the mode in force when
   * they were read.
   */
  public void setLogScale(boolean logScale) {
    this.logScale = logScale;
  }

  @Override
  public float get(ComparisonStatistics statistics) {
    return logScale ? statistics.getLogRatio() : statistics.getFoldChange();
  }
}

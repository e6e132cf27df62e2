/*
 * Declares the statistic columns a comparison export can emit. None is required, and only the
 * log2-ratio and p-value columns are selected.
 */
package client.export.comparisonstatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import util.math.statistics.ComparisonStatistics;

public enum ComparisonStatisticsOption implements ExportOption<ComparisonStatistics> {

  LOG_RATIO("Log2-ratio", false, true),
  FOLD_CHANGE("Fold-Change", false, false),
  P_VALUE("p-value", false, true),
  PI_SCORE("Pi-score", false, false),

  ;

  private final OptionProperties properties;

  private ComparisonStatisticsOption(String caption, boolean required, boolean selected) {
    this.properties = new OptionProperties(caption, required, selected);
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }
}

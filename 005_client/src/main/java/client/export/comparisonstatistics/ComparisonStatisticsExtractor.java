/*
 * Formats one ComparisonStatistics value per chosen option for the data cells of a comparison
 * export. A general float format and a separate p-value format are both built once from the data
 * format option. get and getClass agree: with no control samples the cell is an empty String,
 * otherwise it is typed Float.
 */
package client.export.comparisonstatistics;

import client.export.data.DataFormatOption;
import client.export.data.extractor.DataExtractor;
import client.export.data.format.FloatFormat;
import client.export.data.format.FloatFormatFactory;
import client.model.measureitem.MeasureItem;

import util.math.statistics.ComparisonStatistics;

public class ComparisonStatisticsExtractor implements DataExtractor<ComparisonStatistics, ComparisonStatisticsOption> {

  private FloatFormat floatFormat;
  private FloatFormat pValueFormat;
  
  public ComparisonStatisticsExtractor(DataFormatOption dataFormatOption) {
    this.floatFormat = FloatFormatFactory.createFormat(dataFormatOption);
    // The p-value gets its own format from the factory, separate from the one used for ratios and
    // scores.
    this.pValueFormat = FloatFormatFactory.createPValueFormat(dataFormatOption);
  }
  
  @Override
  public String get(MeasureItem measureItem, ComparisonStatistics statistics, ComparisonStatisticsOption option) {
    // With zero control samples every option yields an empty cell, and getClass reports String to
    // match.
    if (statistics.getControlCount() == 0) {
      return "";
    }
    switch (option) {
      case LOG_RATIO:
        return floatFormat.format(statistics.getLogRatio());
      case FOLD_CHANGE:
        return floatFormat.format(statistics.getFoldChange());
      case P_VALUE:
        return pValueFormat.format(statistics.getPValue());
      case PI_SCORE:
        return floatFormat.format(statistics.getPiScore());
      default:
        throw new IllegalArgumentException(option.getProperties().getCaption());
    }
  }

  @Override
  public Class<?> getClass(MeasureItem measureItem, ComparisonStatistics statistics, ComparisonStatisticsOption option) {
    if (statistics.getControlCount() == 0) {
      return String.class;
    }
    return Float.class;
  }
}

/*
 * Plugs comparison statistics into the generic data export for the PERTURBATION profile. It
 * reports which option enums can be offered, and when an export is configured it installs the
 * three comparison extractors. Profile element, chip-count and data options are full enum value
 * lists, and no scaling options are offered. In configureExport the data format reaches the
 * statistics extractor, while the incoming log-scale flag is not used.
 */
package client.export.comparisonstatistics;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.ComparisonChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;

import util.math.statistics.ComparisonStatistics;

public class ComparisonStatisticsExportProvider extends AbstractDataExportProvider<ComparisonNode, ComparisonNodeOption, ComparisonStatistics, ComparisonStatisticsOption, ComparisonChipCount, ComparisonChipCountOption> {

  public ComparisonStatisticsExportProvider(DataService dataService, Preferences preferences) {
    super(Profile.PERTURBATION, dataService, preferences);
  }

  @Override
  public DataScalingOption[] getDataScalingOptions() {
    // An empty array means this export offers no scaling choice.
    return new DataScalingOption[0];
  }

  @Override
  public ComparisonNodeOption[] getProfileElementOptions() {
    return ComparisonNodeOption.values();
  }

  @Override
  public ComparisonChipCountOption[] getChipCountOptions() {
    return ComparisonChipCountOption.values();
  }

  @Override
  public ComparisonStatisticsOption[] getDataOptions() {
    return ComparisonStatisticsOption.values();
  }

  @Override
  protected void configureExport(
      ExportConfiguration<ComparisonNode, ComparisonNodeOption, ComparisonStatistics, ComparisonStatisticsOption, ComparisonChipCount, ComparisonChipCountOption> configuration,
      DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
    configuration.setProfileElementExtractor(new ComparisonNodeExtractor());
    configuration.setChipCountExtractor(new ComparisonChipCountExtractor());
    configuration.setDataExtractor(new ComparisonStatisticsExtractor(dataFormatOption));
    // A null log-scale value makes DataExportMatrix write no scale label in its top-left cell.
    configuration.setLogScale(null);
  }

}

/*
 * Sets up the export of distribution statistics per factor for one profile. Its option getters
 * offer every constant of each option enum. When the export is configured, it installs a factor
 * extractor, a chip-count extractor and a statistics extractor in the shared configuration; the
 * statistics extractor follows the chosen log scale and number format.
 */
package client.export.distributionstatistics;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.absolutestatistics.AbsoluteChipCountExtractor;
import client.export.absolutestatistics.AbsoluteChipCountOption;
import client.export.absolutestatistics.FactorExtractor;
import client.export.absolutestatistics.FactorOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.factor.Factor;

import util.math.statistics.DistributionStatistics;

/**
 * Configures the tools for exporting the distribution statistics.
 */
public class DistributionStatisticsExportProvider
        extends AbstractDataExportProvider<Factor, FactorOption, DistributionStatistics, DistributionStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> {

    /**
     * @param profile
     *            profiles to export
     * @param dataService
     *            data for export
     * @param preferences
     *            store user preferences for export
     */
    public DistributionStatisticsExportProvider(Profile profile, DataService dataService, Preferences preferences) {
        // The base class keeps the profile and data service, which configureExport uses later.
        super(profile, dataService, preferences);
    }

    @Override
    public DataScalingOption[] getDataScalingOptions() {
        // Every scaling option is offered.
        return DataScalingOption.values();
    }

    @Override
    public FactorOption[] getProfileElementOptions() {
        // Every factor reference option is offered for the row headers.
        return FactorOption.values();
    }

    @Override
    public AbsoluteChipCountOption[] getChipCountOptions() {
        // Every chip-count option is offered.
        return AbsoluteChipCountOption.values();
    }

    @Override
    public DistributionStatisticsOption[] getDataOptions() {
        // Every statistic in the enum, in declaration order.
        return DistributionStatisticsOption.values();
    }

    @Override
    protected void configureExport(
            ExportConfiguration<Factor, FactorOption, DistributionStatistics, DistributionStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> configuration,
            DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
        // The factor extractor needs the profile and the base-link lookup from the data service to
        // reference each factor.
        configuration.setProfileElementExtractor(new FactorExtractor(profile, dataService.getBaselinkByName()));
        configuration.setChipCountExtractor(new AbsoluteChipCountExtractor());
        // A new statistics extractor is built on each call, so it picks up the current scale and
        // format choices.
        configuration.setDataExtractor(new DistributionStatisticsExtractor(isLogScale, dataFormatOption));
    }
}

/*
 * Configures export of absolute statistics for one profile. It pairs factors with FactorOption,
 * statistics with AbsoluteStatisticsOption and chip counts with AbsoluteChipCountOption. It offers
 * every constant of each enum, plus every data scaling option. The superclass calls
 * configureExport to install the three extractors that turn each kind of value into cell text.
 */
package client.export.absolutestatistics;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.factor.Factor;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteStatisticsExportProvider extends
		AbstractDataExportProvider<Factor, FactorOption, AbsoluteStatistics, AbsoluteStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> {

	public AbsoluteStatisticsExportProvider(Profile profile, DataService dataService, Preferences preferences) {
		super(profile, dataService, preferences);
	}

	@Override
	public DataScalingOption[] getDataScalingOptions() {
		return DataScalingOption.values();
	}

	@Override
	public FactorOption[] getProfileElementOptions() {
		return FactorOption.values();
	}

	@Override
	public AbsoluteChipCountOption[] getChipCountOptions() {
		return AbsoluteChipCountOption.values();
	}

	@Override
	public AbsoluteStatisticsOption[] getDataOptions() {
		return AbsoluteStatisticsOption.values();
	}

	@Override
	protected void configureExport(
			ExportConfiguration<Factor, FactorOption, AbsoluteStatistics, AbsoluteStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> configuration,
			DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
		// profile and dataService come from the superclass; the base-link map is handed on so
		// factor descriptions can resolve their links.
		configuration.setProfileElementExtractor(new FactorExtractor(profile, dataService.getBaselinkByName()));
		configuration.setChipCountExtractor(new AbsoluteChipCountExtractor());
		// Log scale and number format are fixed here for the whole export, because the extractor
		// builds its formatters and scaler once, in its constructor.
		configuration.setDataExtractor(new AbsoluteStatisticsExtractor(isLogScale, dataFormatOption));
	}
}

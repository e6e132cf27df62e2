/*
 * Configures the similarity export for absolute statistics. Rows are factors of the given profile,
 * chip-count columns come from SimilarityAbsoluteChipCountOption, and data columns come from
 * AbsoluteStatisticsOption. The option getters expose every constant of each option enum and every
 * scaling option. configureExport installs the three extractors on the configuration it receives.
 */
package client.tool.signature.export;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.absolutestatistics.AbsoluteStatisticsExtractor;
import client.export.absolutestatistics.AbsoluteStatisticsOption;
import client.export.absolutestatistics.FactorExtractor;
import client.export.absolutestatistics.FactorOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.factor.Factor;

import util.math.statistics.AbsoluteStatistics;

public class SimilarityAbsoluteStatisticsExportProvider extends
		AbstractDataExportProvider<Factor, FactorOption, AbsoluteStatistics, AbsoluteStatisticsOption, ValuedChipCount<AbsoluteChipCount>, SimilarityAbsoluteChipCountOption> {
	
	public SimilarityAbsoluteStatisticsExportProvider(Profile profile,
			DataService dataService, Preferences preferences) {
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
	public SimilarityAbsoluteChipCountOption[] getChipCountOptions() {
		return SimilarityAbsoluteChipCountOption.values();
	}

	@Override
	public AbsoluteStatisticsOption[] getDataOptions() {
		return AbsoluteStatisticsOption.values();
	}

	@Override
	protected void configureExport(ExportConfiguration<Factor, FactorOption, AbsoluteStatistics, AbsoluteStatisticsOption, ValuedChipCount<AbsoluteChipCount>, SimilarityAbsoluteChipCountOption> configuration,
				DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
			// The factor extractor gets the profile and the data service's base links by name,
			// both taken from the base provider's fields.
			configuration.setProfileElementExtractor(new FactorExtractor(profile, dataService.getBaselinkByName()));
			// Uses the same data format option as the data extractor, so similarity and statistics
			// values share one format setting.
			configuration.setChipCountExtractor(new SimilarityAbsoluteChipCountExtractor(dataFormatOption));
			// Only this extractor receives isLogScale, so scaling affects the statistics columns
			// but not the similarity column.
			configuration.setDataExtractor(new AbsoluteStatisticsExtractor(isLogScale, dataFormatOption));
		}

}

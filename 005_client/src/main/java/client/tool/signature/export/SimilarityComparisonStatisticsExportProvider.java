/*
 * Configures the similarity export for comparison statistics, always for the PERTURBATION profile.
 * Rows are comparison nodes, chip-count columns come from SimilarityComparisonChipCountOption, and
 * data columns come from ComparisonStatisticsOption. configureExport installs the three extractors
 * and then sets the configuration's log scale to null.
 */
package client.tool.signature.export;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.comparisonstatistics.ComparisonNodeExtractor;
import client.export.comparisonstatistics.ComparisonNodeOption;
import client.export.comparisonstatistics.ComparisonStatisticsExtractor;
import client.export.comparisonstatistics.ComparisonStatisticsOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.ComparisonChipCount;
import client.model.ValuedChipCount;
import client.preferences.Preferences;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;

import util.math.statistics.ComparisonStatistics;

public class SimilarityComparisonStatisticsExportProvider
		extends
		AbstractDataExportProvider<ComparisonNode, ComparisonNodeOption, ComparisonStatistics, ComparisonStatisticsOption, ValuedChipCount<ComparisonChipCount>, SimilarityComparisonChipCountOption> {

	public SimilarityComparisonStatisticsExportProvider(DataService dataService,
			Preferences preferences) {
		// The profile is fixed here, so callers pass only the data service and preferences.
		super(Profile.PERTURBATION, dataService, preferences);
	}

	@Override
	public DataScalingOption[] getDataScalingOptions() {
		// An empty array offers no scaling choices, unlike the absolute and signal providers,
		// which return every DataScalingOption.
		return new DataScalingOption[0];
	}

	@Override
	public ComparisonNodeOption[] getProfileElementOptions() {
		return ComparisonNodeOption.values();
	}

	@Override
	public SimilarityComparisonChipCountOption[] getChipCountOptions() {
		return SimilarityComparisonChipCountOption.values();
	}

	@Override
	public ComparisonStatisticsOption[] getDataOptions() {
		return ComparisonStatisticsOption.values();
	}

	@Override
	protected void configureExport(
			ExportConfiguration<ComparisonNode, ComparisonNodeOption, ComparisonStatistics, ComparisonStatisticsOption, ValuedChipCount<ComparisonChipCount>, SimilarityComparisonChipCountOption> configuration,
			DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
		configuration
				.setProfileElementExtractor(new ComparisonNodeExtractor());
		configuration
				.setChipCountExtractor(new SimilarityComparisonChipCountExtractor(dataFormatOption));
		// Unlike the absolute statistics extractor, this one is built without isLogScale.
		configuration
				.setDataExtractor(new ComparisonStatisticsExtractor(dataFormatOption));
		
		// The configuration's log scale is set to null rather than taken from the isLogScale
		// argument.
		configuration.setLogScale(null);
	}

}

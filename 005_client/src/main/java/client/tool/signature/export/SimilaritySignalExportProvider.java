/*
 * Configures the similarity export for signal values of the SAMPLE profile. Rows are chips, data
 * columns are Float signals, and chip-count columns come from SimilarityAbsoluteChipCountOption,
 * limited to cells and similarity. The export options are the base options plus aggregate options.
 * configureExport installs the chip, chip-count and signal extractors, passing the format option
 * to both value-formatting extractors.
 */
package client.tool.signature.export;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.ExportOptionGroup;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.export.signal.ChipExtractor;
import client.export.signal.ChipOption;
import client.export.signal.SignalExtractor;
import client.export.signal.SignalOption;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.preferences.Preferences;

import constant.Technology;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.management.User;

public class SimilaritySignalExportProvider
		extends
		AbstractDataExportProvider<Chip, ChipOption, Float, SignalOption, ValuedChipCount<AbsoluteChipCount>, SimilarityAbsoluteChipCountOption> {

	public SimilaritySignalExportProvider(DataService dataService,
			Preferences preferences) {
		// The profile is fixed to SAMPLE; callers supply only the data service and preferences.
		super(Profile.SAMPLE, dataService, preferences);
	}

	@Override
	public DataScalingOption[] getDataScalingOptions() {
		return DataScalingOption.values();
	}

	@Override
	public DataExportOptions createDataExportOptions(
			ExportOptionGroup basicOptionGroup, User user, Technology technology) {
		// The base options are built first; OptionGroupUtils then adds aggregate options for this
		// user and technology to that same object, which is returned.
		DataExportOptions options = super.createDataExportOptions(
				basicOptionGroup, user, technology);
		OptionGroupUtils.addAggregatesOptions(options, user, technology, true);
		return options;
	}

	@Override
	public ChipOption[] getProfileElementOptions() {
		return ChipOption.values();
	}

	/**
	 * Listing constants by hand fixes the order as cells, then similarity, and a new enum constant
	 * is not picked up here.
	 */
	@Override
	public SimilarityAbsoluteChipCountOption[] getChipCountOptions() {
		// sample and aggregate counts are not exported
		return new SimilarityAbsoluteChipCountOption[] {
				SimilarityAbsoluteChipCountOption.CELLS,
				SimilarityAbsoluteChipCountOption.SIMILARITY };
	}

	@Override
	public SignalOption[] getDataOptions() {
		return SignalOption.values();
	}

	@Override
	protected void configureExport(
			ExportConfiguration<Chip, ChipOption, Float, SignalOption, ValuedChipCount<AbsoluteChipCount>, SimilarityAbsoluteChipCountOption> configuration,
			DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
		// The chip extractor takes the whole data service from the base provider.
		configuration.setProfileElementExtractor(new ChipExtractor(dataService));
		configuration
				.setChipCountExtractor(new SimilarityAbsoluteChipCountExtractor(dataFormatOption));
		// Only the signal columns follow isLogScale; the similarity column is formatted without
		// it.
		configuration.setDataExtractor(new SignalExtractor(isLogScale, dataFormatOption));
	}

}

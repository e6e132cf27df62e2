/*
 * Exports per-annotation-group distribution statistics. Each row is an annotation group described
 * by caption, path-to-root or description columns, its values are distribution statistics, and it
 * carries absolute chip counts. Each option getter offers every value of its enum. configureExport
 * installs three extractors on the export configuration: one for the group columns, one for chip
 * counts and one for the statistics values.
 */
package client.tool.metaprofile.samples.detail;

import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.absolutestatistics.AbsoluteChipCountExtractor;
import client.export.absolutestatistics.AbsoluteChipCountOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.distributionstatistics.DistributionStatisticsExtractor;
import client.export.distributionstatistics.DistributionStatisticsOption;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.preferences.Preferences;

import domain.category.Profile;

import java.util.List;

import util.math.statistics.DistributionStatistics;

public class AnnotationGroupDistributionStatisticsExportProvider extends
		AbstractDataExportProvider<AnnotationGroup, AnnotationGroupOption, DistributionStatistics, DistributionStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> {

	/**
	 * One header per annotation column, in the same order as each group's annotation list;
	 * AnnotationGroupExtractor reads headers and annotations with the same index, so both lists
	 * must line up.
	 */
	private List<String> headers;

	public AnnotationGroupDistributionStatisticsExportProvider(Profile profile, DataService dataService, Preferences preferences,
			List<String> headers) {
		super(profile, dataService, preferences);
		this.headers = headers;
	}

	@Override
	public DataScalingOption[] getDataScalingOptions() {
		return DataScalingOption.values();
	}

	@Override
	public AnnotationGroupOption[] getProfileElementOptions() {
		return AnnotationGroupOption.values();
	}

	@Override
	public AbsoluteChipCountOption[] getChipCountOptions() {
		return AbsoluteChipCountOption.values();
	}

	@Override
	public DistributionStatisticsOption[] getDataOptions() {
		return DistributionStatisticsOption.values();
	}

	@Override
	protected void configureExport(
			ExportConfiguration<AnnotationGroup, AnnotationGroupOption, DistributionStatistics, DistributionStatisticsOption, AbsoluteChipCount, AbsoluteChipCountOption> configuration,
			DataExportOptions options, boolean isLogScale, DataFormatOption dataFormatOption) {
		// The group column extractor is rebuilt for each export from the stored headers and the
		// data service's current base links, which reach the per-type annotation extractors.
		configuration.setProfileElementExtractor(new AnnotationGroupExtractor(headers, dataService.getBaselinkByName()));
		configuration.setChipCountExtractor(new AbsoluteChipCountExtractor());
		// The log-scale flag and data format chosen for this export control how the statistics
		// values are written; the chip-count extractor takes no settings.
		configuration.setDataExtractor(new DistributionStatisticsExtractor(isLogScale, dataFormatOption));
	}

}

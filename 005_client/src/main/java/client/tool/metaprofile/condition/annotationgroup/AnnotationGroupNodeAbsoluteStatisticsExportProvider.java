/*
 * Sets up the export of AbsoluteStatistics per AnnotationGroupNode. The four option getters offer
 * every value of their option enums. configureExport fills the configuration with three
 * extractors: node columns through AnnotationGroupNodeExtractor, fed with the stored headers and
 * the data service's base links; chip counts through AbsoluteChipCountExtractor; and values
 * through AbsoluteStatisticsExtractor, which is given the log-scale flag and the number format.
 * The DataExportOptions argument is not read here.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.absolutestatistics.AbsoluteChipCountExtractor;
import client.export.absolutestatistics.AbsoluteChipCountOption;
import client.export.absolutestatistics.AbsoluteStatisticsExtractor;
import client.export.absolutestatistics.AbsoluteStatisticsOption;
import client.export.data.DataFormatOption;
import client.export.data.DataScalingOption;
import client.export.data.ExportConfiguration;
import client.export.provider.AbstractDataExportProvider;
import client.model.AbsoluteChipCount;
import client.preferences.Preferences;

import domain.category.Profile;

import java.util.List;

import util.math.statistics.AbsoluteStatistics;

public class AnnotationGroupNodeAbsoluteStatisticsExportProvider
        extends AbstractDataExportProvider<AnnotationGroupNode, AnnotationGroupNodeOption, AbsoluteStatistics, AbsoluteStatisticsOption,
        AbsoluteChipCount, AbsoluteChipCountOption> {

    /**
     * Kept as given and handed unchanged to each node extractor that configureExport builds.
     */
    private List<String> headers;

    public AnnotationGroupNodeAbsoluteStatisticsExportProvider(Profile profile, DataService dataService,
            Preferences preferences, List<String> headers) {
        // dataService is kept by the superclass and read again in configureExport to fetch the
        // base links.
        super(profile, dataService, preferences);
        this.headers = headers;
    }

    @Override
    public DataScalingOption[] getDataScalingOptions() {
        return DataScalingOption.values();
    }

    @Override
    public AnnotationGroupNodeOption[] getProfileElementOptions() {
        return AnnotationGroupNodeOption.values();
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
            ExportConfiguration<AnnotationGroupNode, AnnotationGroupNodeOption, AbsoluteStatistics, AbsoluteStatisticsOption,
            AbsoluteChipCount, AbsoluteChipCountOption> configuration, DataExportOptions options, boolean isLogScale,
            DataFormatOption dataFormatOption) {
        // A new extractor is built on each configureExport call, so base links reflect the data
        // service at that moment.
        configuration.setProfileElementExtractor(new AnnotationGroupNodeExtractor(
                headers, dataService.getBaselinkByName()));
        configuration.setChipCountExtractor(new AbsoluteChipCountExtractor());
        // The log-scale flag and format are fixed when the extractor is created; a change to
        // either needs another configureExport call.
        configuration.setDataExtractor(new AbsoluteStatisticsExtractor(isLogScale, dataFormatOption));
    }

}

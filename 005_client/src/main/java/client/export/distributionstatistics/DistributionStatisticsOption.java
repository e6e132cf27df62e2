/*
 * Lists the distribution statistics that can be exported, each with a caption and its default
 * selection state.
 */
package client.export.distributionstatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import util.math.statistics.DistributionStatistics;

/**
 * Available statistics for distribution indication in export.
 */
public enum DistributionStatisticsOption implements ExportOption<DistributionStatistics> {
    /**
     * Arguments are caption, required and initially selected; none of the ten is required and
     * seven start selected.
     */
    MEAN("Mean value", false, true),
    STANDARD_DEVIATION("Standard Deviation", false, false),
    STANDARD_ERROR("Standard Error", false, true),
    CONFIDENCE_INTERVAL("Conf. Int. (95%) Half-width", false, false),
    MEDIAN("Median Value", false, true),
    LOWER_WHISKER("Lower Whisker", false, true),
    LOWER_QUARTILE("Lower Quartile", false, true),
    UPPER_QUARTILE("Upper Quartile", false, true),
    UPPER_WHISKER("Upper Whisker", false, true),
    /**
     * Off by default, like standard deviation and the confidence interval.
     */
    RATIO_EXPRESSIONPOTENTIAL("Ratio of Expression Potential", false, false);

    private final OptionProperties properties;

    DistributionStatisticsOption(String caption, boolean required, boolean selected) {
        // Properties are built once per constant and shared by all callers.
        this.properties = new OptionProperties(caption, required, selected);
    }

    @Override
    public OptionProperties getProperties() {
        return this.properties;
    }
}

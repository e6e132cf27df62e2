/*
 * Lists the statistic columns available for absolute statistics export, each with a caption and
 * two flags. No constant is passed as required. Only MEAN and STANDARD_ERROR are passed as
 * selected.
 */
package client.export.absolutestatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import util.math.statistics.AbsoluteStatistics;

public enum AbsoluteStatisticsOption implements ExportOption<AbsoluteStatistics> {
	
	MEAN("Mean value", false, true),
	STANDARD_DEVIATION("Standard Deviation", false, false),
	STANDARD_ERROR("Standard Error", false, true),	
	CONFIDENCE_INTERVAL("Conf. Int. (95%) Half-width", false, false),	
	PVALUE_ANOVA("ANOVA", false, false),	
	PVALUE_LEVENSTEST("Levene's Test", false, false),	
	RATIO_EXPRESSIONPOTENTIAL("Ratio of Expression Potential", false, false);
	
	private final OptionProperties properties;	
	
	AbsoluteStatisticsOption(String caption, boolean required, boolean selected) {
		properties = new OptionProperties(caption, required, selected);
	}
	
	@Override
	public OptionProperties getProperties() {
		return properties;
	}

}

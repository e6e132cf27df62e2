/*
 * Extends the absolute statistics rows with five box-plot values. The inherited rows come first,
 * then median, lower whisker, lower quartile, upper quartile and upper whisker, in that order.
 * Each value is formatted with the log2 or the linear signal formatter, depending on the inherited
 * logScale flag.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.formatter.FloatObjectFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.category.ProfileElement;

import util.math.statistics.AbsoluteStatistics;
import util.math.statistics.DistributionStatistics;

/**
 * Renderer helper, which supports rendering of {@link DistributionStatistics}
 * .
 */
public class DistributionStatisticsToolTipRendererHelper<Y extends ProfileElement>
		extends AbsoluteStatisticsToolTipRendererHelper<Y> {

	public DistributionStatisticsToolTipRendererHelper(
			DataService dataService, Preferences preferences,
			boolean logScale) {
		super(dataService, preferences, logScale);
	}

	@Override
	public void addStatisticsInformation(ToolTipTextBuilder toolTipTextBuilder,
			MeasureItem measureItem, Y profileElement,
			AbsoluteStatistics statistics) {
		super.addStatisticsInformation(toolTipTextBuilder, measureItem,
				profileElement, statistics);
		// Callers must pass a DistributionStatistics. Any other AbsoluteStatistics subtype makes
		// this cast throw ClassCastException.
		DistributionStatistics distribution = (DistributionStatistics) statistics;
		addInformation(toolTipTextBuilder, "Median Value",
				distribution.getMedian());
		addInformation(toolTipTextBuilder, "Lower Whisker",
				distribution.getLowerWhisker());
		addInformation(toolTipTextBuilder, "Lower Quartile",
				distribution.getLowerQuartile());
		addInformation(toolTipTextBuilder, "Upper Quartile",
				distribution.getUpperQuartile());
		addInformation(toolTipTextBuilder, "Upper Whisker",
				distribution.getUpperWhisker());
	}

	private void addInformation(ToolTipTextBuilder toolTipTextBuilder,
			String text, float value) {
		// The flag is read on every call, so a setLogScale change shows on the next tooltip.
		FloatObjectFormatter formatter = logScale ? log2SignalFormatter
				: signalFormatter;
		toolTipTextBuilder.add(text, formatter
				.format(value));
	}
}

/*
 * Factor helper that keeps the factor caption and experiment lookup of FactorToolTipRendererHelper
 * but hands statistics rows to an inner DistributionStatisticsToolTipRendererHelper. The two
 * helpers each hold their own log scale and chip count state. The overridden setters therefore
 * update both, so the rows they produce stay consistent.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.factor.Factor;

import java.util.Map;

import util.math.statistics.AbsoluteStatistics;

/**
 * Renderer helper, which supports rendering of {@link DistributionStatistics}
 * with factors.
 */
public class FactorDistributionStatisticsRendererHelper extends
		FactorToolTipRendererHelper {

	/**
	 * Built with the same data service, preferences and log scale as this helper.
	 */
	private final DistributionStatisticsToolTipRendererHelper<Factor> distributionStatisticsRendererHelper;

	public FactorDistributionStatisticsRendererHelper(DataService dataService,
			Preferences preferences, boolean logScale, boolean showExperimentsOfChildCategories) {
		super(dataService, preferences, logScale, showExperimentsOfChildCategories);
		this.distributionStatisticsRendererHelper = new DistributionStatisticsToolTipRendererHelper<Factor>(
				dataService, preferences, logScale);
	}

	@Override
	public void setLogScale(boolean logScale) {
		// Both helpers are updated. Otherwise the statistics rows would keep the old scale while
		// the other rows used the new one.
		super.setLogScale(logScale);
		distributionStatisticsRendererHelper.setLogScale(logScale);
	}

	@Override
	public void setChipCountByProfileElement(
			Map<Factor, AbsoluteChipCount> chipCountByProfileElement) {
		// The inner helper gets the same map, since it builds the statistics rows for these
		// factors.
		super.setChipCountByProfileElement(chipCountByProfileElement);
		distributionStatisticsRendererHelper
				.setChipCountByProfileElement(chipCountByProfileElement);
	}

	@Override
	public void addStatisticsInformation(ToolTipTextBuilder toolTipTextBuilder,
			MeasureItem measureItem, Factor profileElement,
			AbsoluteStatistics statistics) {
		// Replaces the superclass statistics rows entirely. The inner helper adds the absolute
		// rows and then the five distribution rows.
		distributionStatisticsRendererHelper.addStatisticsInformation(
				toolTipTextBuilder, measureItem, profileElement, statistics);
	}
}

/*
 * Renders distribution tooltips for factors. It passes a
 * FactorDistributionStatisticsRendererHelper to AbsoluteStatisticsToolTipRenderer and exposes
 * getToolTipText typed for DistributionStatistics.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import domain.factor.Factor;

import util.math.statistics.DistributionStatistics;

/**
 * Tool tip renderer, which supports rendering of {@link DistributionStatistics}
 * with factors.
 */
public class FactorDistributionStatisticsToolTipRenderer extends
		AbsoluteStatisticsToolTipRenderer<Factor> implements
		DataToolTipRenderer<MeasureItem, Factor, DistributionStatistics> {

	public FactorDistributionStatisticsToolTipRenderer(boolean logScale,
			DataService dataService, Preferences preferences, boolean showExperimentsOfChildCategories) {
		super(new FactorDistributionStatisticsRendererHelper(dataService,
				preferences, logScale, showExperimentsOfChildCategories));
	}

	/**
	 * Narrows the statistics parameter to DistributionStatistics to satisfy DataToolTipRenderer.
	 * The call passes straight through, and this helper then adds the distribution rows.
	 */
	@Override
	public String getToolTipText(MeasureItem measureItem, Factor factor,
			DistributionStatistics statistics) {
		return super.getToolTipText(measureItem, factor, statistics);
	}
}

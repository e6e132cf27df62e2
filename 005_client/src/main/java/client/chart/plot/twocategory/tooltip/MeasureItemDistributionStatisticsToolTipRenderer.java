/*
 * Renders distribution tooltips where the measure item is itself the profile element. The helper
 * is built with log scale fixed on.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import util.math.statistics.DistributionStatistics;

/**
 * Tool tip renderer, which supports rendering of {@link MeasureItem}s with
 * {@link DistributionStatistics}.
 */
public class MeasureItemDistributionStatisticsToolTipRenderer extends
		AbsoluteStatisticsToolTipRenderer<MeasureItem> implements
		DataToolTipRenderer<Void, MeasureItem, DistributionStatistics> {

	public MeasureItemDistributionStatisticsToolTipRenderer(
			DataService dataService, Preferences preferences) {
		// Passing true makes the distribution values use the log2 signal formatter.
		super(new DistributionStatisticsToolTipRendererHelper<MeasureItem>(
				dataService, preferences, true));
	}

	@Override
	public String getToolTipText(Void x, MeasureItem measureItem,
			DistributionStatistics statistics) {
		// The first argument is ignored, and the measure item fills both the measure and the
		// profile element slots.
		return super.getToolTipText(measureItem, measureItem, statistics);
	}
}

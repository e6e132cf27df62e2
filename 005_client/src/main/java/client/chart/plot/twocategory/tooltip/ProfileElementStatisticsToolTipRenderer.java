/*
 * Renders absolute statistics for profile elements. Before each tooltip it asks a per-element
 * function whether homogeneity tests apply and sets that flag on the shared helper.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.model.measureitem.MeasureItem;

import domain.category.ProfileElement;

import java.util.function.Function;

import util.math.statistics.AbsoluteStatistics;

/**
 * Tool tip renderer, which supports rendering of {@link ProfileElement}s with
 * {@link AbsoluteStatistics}.
 */
public class ProfileElementStatisticsToolTipRenderer<Y extends ProfileElement>
		extends AbsoluteStatisticsToolTipRenderer<Y> implements
		DataToolTipRenderer<MeasureItem, Y, AbsoluteStatistics> {

	/**
	 * Returns false for every element until setHasHomogenityTests replaces it.
	 */
	private Function<Y, Boolean> hasHomogenityTests = p -> Boolean.FALSE;

	public ProfileElementStatisticsToolTipRenderer(AbsoluteStatisticsToolTipRendererHelper<Y> toolTipRendererHelper) {
		super(toolTipRendererHelper);
	}

	public void setHasHomogenityTests(Function<Y,Boolean> hasHomogenityTests) {
		this.hasHomogenityTests = hasHomogenityTests;
	}

	@Override
	public String getToolTipText(MeasureItem measureItem, Y factor,
			AbsoluteStatistics statistics) {
		// The flag is set on every call, so the value for one element never carries over to the
		// next.
		toolTipRendererHelper.setShowHomogenityTests(hasHomogenityTests.apply(factor));
		return super.getToolTipText(measureItem, factor, statistics);
	}
}

/*
 * Builds tooltip text with a score row placed between the statistics rows and the experiment
 * information. Subclasses supply the helper that adds the other rows. One builder is reused and
 * cleared at each call. The score map must be set before rendering.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.formatter.FloatObjectFormatter;
import client.formatter.MinValueFormatter;
import client.model.measureitem.MeasureItem;
import client.tooltip.ToolTipTextBuilder;

import domain.category.ProfileElement;

import java.util.Map;

import util.math.statistics.Statistics;

/**
 * Tool tip renderer, which supports rendering of {@link ProfileElement}s with
 * {@link Statistics} and scores.
 */
public abstract class ScoreToolTipRenderer<Y extends ProfileElement, T extends Statistics>
		implements DataToolTipRenderer<MeasureItem, Y, T> {

	private ToolTipRendererHelper<Y, T> toolTipRendererHelper;
	private ToolTipTextBuilder toolTipTextBuilder;
	private FloatObjectFormatter scoreFormatter;
	/**
	 * Set through setScoreByMeasureItem and looked up for each rendered measure item.
	 */
	private Map<MeasureItem, Float> scoreByMeasureItem;

	public ScoreToolTipRenderer(
			ToolTipRendererHelper<Y, T> toolTipRendererHelper) {
		this.toolTipRendererHelper = toolTipRendererHelper;
		this.toolTipTextBuilder = new ToolTipTextBuilder();
		this.scoreFormatter = new MinValueFormatter(0.001f, "<0.001", "#0.000");
	}

	public void setScoreByMeasureItem(Map<MeasureItem, Float> scoreByMeasureItem) {
		this.scoreByMeasureItem = scoreByMeasureItem;
	}

	@Override
	public String getToolTipText(MeasureItem measureItem, Y profileElement,
			T statistics) {
		// Clearing removes the previous tooltip's rows from the reused builder.
		toolTipTextBuilder.clear();
		toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder,
				measureItem);
		toolTipRendererHelper.addProfileElementCaption(toolTipTextBuilder,
				profileElement);
		toolTipRendererHelper.addStatisticsInformation(toolTipTextBuilder,
				measureItem, profileElement, statistics);
		// The order of these calls is the row order in the resulting text.
		addScoreInformation(toolTipTextBuilder, measureItem);
		toolTipRendererHelper.addExperimentInformation(toolTipTextBuilder,
				profileElement);
		return toolTipTextBuilder.toString();
	}

	private void addScoreInformation(ToolTipTextBuilder toolTipTextBuilder,
			MeasureItem measureItem) {
		// An item with no entry yields null, which is passed to the formatter unchanged.
		Float score = scoreByMeasureItem.get(measureItem);
		toolTipTextBuilder.add("Score", scoreFormatter.format(score));
	}
}

/*
 * Turns one plot point into tool tip text by clearing a single reused ToolTipTextBuilder and
 * having the helper append four sections in a fixed order: measure, profile element caption,
 * statistics, experiments. The setters only pass the log scale flag and the per-element chip count
 * and selected chip maps on to the helper, which keeps that state. The chip count map has to be in
 * place before getToolTipText is called, because the helper's statistics section reads it.
 */
package client.chart.plot.twocategory.tooltip;

import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.tooltip.ToolTipTextBuilder;

import domain.category.ProfileElement;
import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

/**
 * Render meta data for profile points without an absolute statistics score, i.e.
 * only basic statistical data and experiment link information is displayed.
 * This is mainly intended for rendering tool tip for a 2-category plot.
 */
public abstract class AbsoluteStatisticsToolTipRenderer<Y extends ProfileElement> {

	protected AbsoluteStatisticsToolTipRendererHelper<Y> toolTipRendererHelper;

	/**
	 * One builder serves every call, so its contents are only valid until the next getToolTipText.
	 */
	private ToolTipTextBuilder toolTipTextBuilder;

	public AbsoluteStatisticsToolTipRenderer(AbsoluteStatisticsToolTipRendererHelper<Y> toolTipRendererHelper) {
		this.toolTipRendererHelper = toolTipRendererHelper;
		this.toolTipTextBuilder = new ToolTipTextBuilder();
	}

	public void setLogScale(boolean logScale) {
		toolTipRendererHelper.setLogScale(logScale);
	}

	public void setChipCountByProfileElement(Map<Y, AbsoluteChipCount> chipCountByProfileElement) {
		toolTipRendererHelper.setChipCountByProfileElement(chipCountByProfileElement);
	}

	public void setSelectedChipsByProfileElement(Map<Y, Set<Chip>> selectedChipsByProfileElement) {
		toolTipRendererHelper.setSelectedChipsByProfileElement(selectedChipsByProfileElement);
	}

	public String getToolTipText(MeasureItem measureItem, Y profileElement, AbsoluteStatistics statistics) {
		// Clearing first keeps lines from the previous tool tip out of this one.
		toolTipTextBuilder.clear();
		toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder, measureItem);
		toolTipRendererHelper.addProfileElementCaption(toolTipTextBuilder, profileElement);
		toolTipRendererHelper.addStatisticsInformation(toolTipTextBuilder, measureItem, profileElement, statistics);
		toolTipRendererHelper.addExperimentInformation(toolTipTextBuilder, profileElement);
		return toolTipTextBuilder.toString();
	}
}

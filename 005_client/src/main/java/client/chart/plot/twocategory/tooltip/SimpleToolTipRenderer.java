/*
 * Builds tool tip text for a measure item and profile element by passing one reused
 * ToolTipTextBuilder to the helper, which sets the measure text as title, adds genels and
 * preferred aliases, then the element caption; the numeric value is not used.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.model.measureitem.MeasureItem;
import client.tooltip.ToolTipTextBuilder;

import domain.category.ProfileElement;

/**
 * Generates the tool tip text for a given (x,y) element pair.
 * 
 * 
 * @param <Y>
 * @param <T>
 */
public class SimpleToolTipRenderer<Y extends ProfileElement, T> implements DataToolTipRenderer<MeasureItem, Y, T> {
	private ToolTipRendererHelper<Y, ?> toolTipRendererHelper;
	private ToolTipTextBuilder toolTipTextBuilder;

	public SimpleToolTipRenderer(final ToolTipRendererHelper<Y, ?> toolTipRendererHelper) {
		this.toolTipRendererHelper = toolTipRendererHelper;
		this.toolTipTextBuilder = new ToolTipTextBuilder();
	}

	@Override
	public String getToolTipText(final MeasureItem series, final Y category, final T number) {
		// The builder is shared across calls, so it is cleared first or text from the previous
		// tool tip would carry over.
		toolTipTextBuilder.clear();
		// With a null category nothing is added after clearing.
		if (category != null) {
			toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder, series);
			toolTipRendererHelper.addProfileElementCaption(toolTipTextBuilder, category);
		}
		return toolTipTextBuilder.toString();
	}
}

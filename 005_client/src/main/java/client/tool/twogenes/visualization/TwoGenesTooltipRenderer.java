/*
 * Builds the tooltip for one point of the two-genes chart. It shows the element's formatted
 * description followed by its X and Y values, both formatted as log2 signals.
 */
package client.tool.twogenes.visualization;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.formatter.FormatterAppender;
import client.formatter.Log2SignalFormatter;
import client.tooltip.ToolTipTextBuilder;

import util.lang.FloatPair;

public class TwoGenesTooltipRenderer<Y> implements DataToolTipRenderer<Y, FloatPair> {

	private final Log2SignalFormatter log2SignalFormatter = new Log2SignalFormatter();

	/**
	 * One builder is reused for every tooltip, so it is cleared before each use.
	 */
	private final ToolTipTextBuilder builder = new ToolTipTextBuilder();

	private final FormatterAppender<Y> formatter;

	public TwoGenesTooltipRenderer(FormatterAppender<Y> formatter) {
		this.formatter = formatter;
	}

	@Override
	public String getToolTipText(Y category, FloatPair floatPair) {
		// With no category there is nothing to describe, so null is returned and no tooltip is
		// built.
		if (category != null) {
			builder.clear();
			formatter.append(builder, category);
			builder.add("X", log2SignalFormatter.format(floatPair.getFirst()));
			builder.add("Y", log2SignalFormatter.format(floatPair.getSecond()));
			return builder.toString();
		}
		return null;
	}

}

/*
 * Builds the tooltip for a scatterplot dot: the chip's details from the supplied formatter,
 * followed by its X and Y coordinates.
 */
package client.tool.dr;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.formatter.FloatObjectFormatter;
import client.formatter.FormatterAppender;
import client.tooltip.ToolTipTextBuilder;

import domain.experiment.Chip;

import util.lang.FloatPair;

public class DimensionReductionTooltipRenderer implements DataToolTipRenderer<Chip, FloatPair> {

	private final FloatObjectFormatter floatFormatter;
	private final FormatterAppender<Chip> formatter;
	/**
	 * One builder is reused across calls and cleared first each time, so text from the previously
	 * hovered dot never carries over.
	 */
	private final ToolTipTextBuilder builder;

	public DimensionReductionTooltipRenderer(final FormatterAppender<Chip> formatter) {
		this.floatFormatter = new FloatObjectFormatter();
		this.formatter = formatter;
		this.builder = new ToolTipTextBuilder();
	}

	@Override
	public String getToolTipText(Chip chip, FloatPair floatPair) {
		// No chip under the cursor yields no tooltip.
		if (chip == null) {
			return null;
		}
		builder.clear();
		formatter.append(builder, chip);
		builder.add("X", floatFormatter.format(Float.valueOf(floatPair.getFirst())));
		builder.add("Y", floatFormatter.format(Float.valueOf(floatPair.getSecond())));
		return builder.toString();
	}

}

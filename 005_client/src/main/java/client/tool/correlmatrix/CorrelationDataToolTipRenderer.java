/*
 * Builds the heat-map tooltip for one cell: the X and Y element labels from the given formatter,
 * and the correlation value formatted by a SignalFormatter.
 */
package client.tool.correlmatrix;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.formatter.Formatter;
import client.formatter.SignalFormatter;
import client.tooltip.ToolTipTextBuilder;

public class CorrelationDataToolTipRenderer<T> implements DataToolTipRenderer<T, T, Float> {

	private Formatter<T> formatter;
	private SignalFormatter signalFormatter;
	private ToolTipTextBuilder toolTipTextBuilder;

	public CorrelationDataToolTipRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
		signalFormatter = new SignalFormatter();
		toolTipTextBuilder = new ToolTipTextBuilder();
	}

	@Override
	public String getToolTipText(T x, T y, Float value) {
		// One builder is reused for every tooltip, so it is cleared first to drop the previous
		// cell's entries.
		toolTipTextBuilder.clear();

		toolTipTextBuilder.add("X", formatter.getText(x));
		toolTipTextBuilder.add("Y", formatter.getText(y));
		toolTipTextBuilder.add("Correlation", signalFormatter.format(value));

		return toolTipTextBuilder.toString();
	}

}

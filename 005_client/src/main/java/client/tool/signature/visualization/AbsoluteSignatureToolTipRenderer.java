/*
 * Builds the tooltip text for one heat map cell of an absolute signature. The shared helper writes
 * the measure item's details first, then the cell value is added twice: once formatted as a log2
 * signal, once converted and formatted as a linear signal. A single text builder held in a field
 * is cleared and refilled on every call, so calls must not overlap.
 */
package client.tool.signature.visualization;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.tooltip.ToolTipRendererHelper;
import client.dsl.DataService;
import client.formatter.FloatObjectFormatter;
import client.formatter.Log2SignalFormatter;
import client.formatter.SignalFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.factor.Factor;

import util.math.MathUtils;

public class AbsoluteSignatureToolTipRenderer implements DataToolTipRenderer<MeasureItem, String, Float> {

	private ToolTipRendererHelper<Factor,Float> toolTipRendererHelper;
	private ToolTipTextBuilder toolTipTextBuilder;
	private FloatObjectFormatter log2SignalFormatter;
	private FloatObjectFormatter signalFormatter;

	public AbsoluteSignatureToolTipRenderer(DataService dataService, Preferences preferences) {
		toolTipRendererHelper = new ToolTipRendererHelper<>(dataService, preferences);
		toolTipTextBuilder = new ToolTipTextBuilder();
		log2SignalFormatter = new Log2SignalFormatter();
		signalFormatter = new SignalFormatter();
	}
	
	@Override
	public String getToolTipText(MeasureItem measureItem, String title, Float value) {
		// The builder is reused across calls, so it is cleared first to drop the previous cell's
		// text; the title argument is not used.
		toolTipTextBuilder.clear();
		toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder, measureItem);
		toolTipTextBuilder.add("log2 value", log2SignalFormatter.format(value));
		// The linear line is MathUtils.exp2fm1 applied to the log2 value, then passed to the plain
		// signal formatter. The Float is unboxed here, so a null value throws a
		// NullPointerException.
		toolTipTextBuilder.add("linear value", signalFormatter.format(MathUtils.exp2fm1(value)));
		return toolTipTextBuilder.toString();
	}

}

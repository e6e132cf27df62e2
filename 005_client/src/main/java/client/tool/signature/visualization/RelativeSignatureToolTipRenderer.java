/*
 * Builds the tooltip text for one heat map cell of a relative signature. The helper adds the
 * measure item's details, then the value appears as a log2-ratio and as a signed fold change, both
 * through the ratio formatter. Like the absolute renderer, it refills one shared builder on each
 * call.
 */
package client.tool.signature.visualization;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.tooltip.ToolTipRendererHelper;
import client.dsl.DataService;
import client.formatter.FloatObjectFormatter;
import client.formatter.RatioFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.category.tree.ComparisonNode;

import util.math.MathUtils;

public class RelativeSignatureToolTipRenderer implements DataToolTipRenderer<MeasureItem, String, Float> {

	private ToolTipRendererHelper<ComparisonNode,Float> toolTipRendererHelper;
	private ToolTipTextBuilder toolTipTextBuilder;
	private FloatObjectFormatter ratioFormatter;

	public RelativeSignatureToolTipRenderer(DataService dataService, Preferences preferencs) {
		toolTipRendererHelper = new ToolTipRendererHelper<>(dataService, preferencs);
		toolTipTextBuilder = new ToolTipTextBuilder();
		ratioFormatter = new RatioFormatter();
	}
	
	@Override
	public String getToolTipText(MeasureItem measureItem, String title, Float value) {
		toolTipTextBuilder.clear();
		toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder, measureItem);
		toolTipTextBuilder.add("Log2-ratio", ratioFormatter.format(value));
		// The Float value is unboxed to float for getFoldChange, so a null value throws a
		// NullPointerException.
		toolTipTextBuilder.add("Fold-Change", ratioFormatter.format(getFoldChange(value)));
		return toolTipTextBuilder.toString();
	}

	/**
	 * Reports ratios below 1 as negative reciprocals, so a decrease reads with the same magnitude
	 * as an increase. For example, a linearRatio of 4 stays 4, 0.25 becomes -1/0.25 = -4, and
	 * exactly 1 stays 1.
	 */
	private float getFoldChange(float log2Ratio) {
		float linearRatio = MathUtils.exp2f(log2Ratio);
		// A linearRatio of 0 goes through the negative branch, and -1/0f gives negative infinity
		// under float division.
		return linearRatio < 1 ? -1/linearRatio : linearRatio;
	}
}

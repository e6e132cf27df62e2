/*
 * Builds the tooltip for one chip's signal value: measure information, chip caption, a linear and
 * a log2 signal row, and experiment information. The incoming signal is treated as log2 or linear
 * according to logScale, and the other form is derived from it. A unit from the measure item's
 * technology is appended to the linear row when one can be found.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.formatter.Log2SignalFormatter;
import client.formatter.SignalFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import constant.Technology;

import domain.experiment.Chip;
import domain.mapping.Measure;
import domain.organism.Platform;

import util.math.MathUtils;

/**
 * Tool tip renderer, which supports rendering of signal values {@link Float}
 * for {@link Chip}s with {@link MeasureItem}s and optional log scale.
 */
public class SignalToolTipRenderer implements
		DataToolTipRenderer<MeasureItem, Chip, Float> {

	private ToolTipTextBuilder toolTipTextBuilder;
	private ChipToolTipRendererHelper toolTipRendererHelper;
	private SignalFormatter signalFormatter;
	private Log2SignalFormatter log2SignalFormatter;
	/**
	 * When true, the incoming signal is already log2. When false, it is linear.
	 */
	private boolean logScale;

	public SignalToolTipRenderer(boolean logScale, DataService dataService,
			Preferences preferences) {
		this.logScale = logScale;
		this.toolTipTextBuilder = new ToolTipTextBuilder();
		this.toolTipRendererHelper = new ChipToolTipRendererHelper(dataService,
				preferences);
		this.signalFormatter = new SignalFormatter();
		this.log2SignalFormatter = new Log2SignalFormatter();
	}

	/**
	 * Takes effect from the next getToolTipText call.
	 */
	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
	}

	@Override
	public String getToolTipText(MeasureItem measureItem, Chip chip,
			Float signal) {
		toolTipTextBuilder.clear();
		// Each link in the chain is checked for null. Any missing link leaves the unit null, and
		// the signal row then shows the bare number.
		String linearDataUnit = null;
		if (measureItem != null) {
			Measure measure = measureItem.getMeasure();
			if (measure != null) {
				Platform platform = measure.getPlatform();
				if (platform != null) {
					Technology technology = platform.getTechnology();
					if (technology != null) {
						linearDataUnit = technology.getLinearDataUnit();
					}
				}
			}
		}
		toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder,
				measureItem);
		toolTipRendererHelper.addProfileElementCaption(toolTipTextBuilder, chip);
		addSignalInformation(toolTipTextBuilder, signal, linearDataUnit);
		toolTipRendererHelper.addExperimentInformation(toolTipTextBuilder, chip);
		return toolTipTextBuilder.toString();
	}

	private void addSignalInformation(ToolTipTextBuilder textBuilder,
			Float signal, String unit) {
		// The signal is unboxed here, so a null signal throws NullPointerException. The value that
		// arrives is shown unchanged in its own row, and the two MathUtils calls produce the other
		// form.
		float linSignal = logScale ? MathUtils.exp2fm1(signal) : signal;
		float log2Signal = logScale ? signal : MathUtils.regLog2(signal);
		// The unit, when present, follows the number after a single space.
		toolTipTextBuilder.add("Signal Value", signalFormatter
				.format(linSignal)
				+ (unit == null ? "" : (" " + unit)));
		toolTipTextBuilder.add("log2 signal Value", log2SignalFormatter
				.format(log2Signal));
	}
}

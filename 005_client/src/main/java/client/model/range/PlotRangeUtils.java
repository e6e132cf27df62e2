package client.model.range;

import client.chart.plot.twocategory.AbstractScatterPlot;

import transfer.PlatformStatistics;

public class PlotRangeUtils {

	public static final PlotRange DEFAULT_TICKMARKS_RANGE = new PlotRange(0f, 10f);

	public static final PlotRange PERTURBATIONS_LOG_RANGE = new PlotRange(-4f, 4f);
	public static final PlotRange PERTURBATIONS_LINEAR_RANGE = new PlotRange(-16f, 16f);

	private static final float LOG_EXPRESSION_MARGIN = 0.50f;
	private static final float LINEAR_EXPRESSION_MARGIN = 0.50f;

	/**
	 * Log scale pads both ends by 0.5; linear scale only raises the upper bound by 0.5, leaving
	 * the lower bound as computed.
	 */
	public static PlotRange autoMargin(FloatRange range, boolean logScale) {
		PlotRange autoMargin = logScale ? addMargins(range, LOG_EXPRESSION_MARGIN)
				: addRightMargin(range, LINEAR_EXPRESSION_MARGIN);
		return autoMargin;
	}

	private static PlotRange addMargins(FloatRange range, float margin) {
		assert margin > 0;
		return new PlotRange(range.getMin() - margin, range.getMax() + margin);
	}

	private static PlotRange addRightMargin(FloatRange range, float margin) {
		assert margin > 0;
		return new PlotRange(range.getMin(), range.getMax() + margin);
	}

	public static PlotRange adjustPlotRange(FloatRange range, PlatformStatistics platformQuantiles, boolean logScale,
			AbstractScatterPlot<?, ?, ?> plot, boolean xAxis, int pixels) {
		int plotLength = getPlotLength(plot, xAxis);
		return adjustPlotRange(range, platformQuantiles, logScale, plotLength, pixels);
	}

	public static PlotRange adjustPlotRange(FloatRange range, PlatformStatistics platformQuantiles, boolean logScale,
			int plotSize, int pixels) {
		float lowerQuartile = platformQuantiles.getLowerQuartile();
		range = FloatRange.replaceNeutral(range, lowerQuartile); // for empty ranges use the lower quartile as bounds
		// The lower quartile is always inside the result, so the minimum never lies above it.
		float min = Math.min(range.getMin(), lowerQuartile);
		float max = range.getMax();

		// The inset is derived from the unpadded range, and the fixed margins of autoMargin come
		// on top of it.
		float inset = getInset(min, max, plotSize, pixels);
		min -= inset;
		max += inset;

		return autoMargin(new FloatRange(min, max), logScale);
	}

	private static int getPlotLength(AbstractScatterPlot<?, ?, ?> plot, boolean xAxis) {
		int length = 0;
		if (xAxis) {
			// A zero size means the plot is not laid out yet, so the preferred size is used
			// instead.
			length = plot.getWidth() != 0 ? plot.getWidth() : plot.getPreferredSize().width;
		} else {
			length = plot.getHeight() != 0 ? plot.getHeight() : plot.getPreferredSize().height;
		}
		return length;
	}

	/**
	 * Calculates the value distance to add on each side of the range so that
	 * half of (pixels + 2) pixels fit between the range bounds and the plot
	 * border.
	 *
	 * plotLength - pixels - 2 pixels correspond to the range after insetting, so
	 * the (inverse) unit is (max - min) / (plotLength - pixels - 2).
	 *
	 * @param min        smallest number in the range
	 * @param max        largest number in the range
	 * @param plotLength length of the plot
	 * @param pixels     number of assumed pixels used for tickmarks
	 * @return the inset in range units
	 */
	private static float getInset(float min, float max, int plotLength, int pixels) {
		// With assertions off, plotLength equal to pixels + 2 divides by zero and gives an
		// infinite or NaN inset.
		assert plotLength > pixels + 2; // 2 units are reserved for the axes
		float inverseXUnit = (max - min) / (plotLength - pixels - 2);
		// (pixels + 2) / 2 is integer division. For plotLength 400, pixels 8, min 0 and max 39:
		// unit 39 / 390 = 0.1, inset 5 * 0.1 = 0.5.
		float inset = ((pixels + 2) / 2) * inverseXUnit;
		return inset;
	}
}

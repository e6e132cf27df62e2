/*
 * Configures the shared plot base as a volcano plot. Dots are placed at log ratio against -log10
 * p-value, vertical threshold lines mark the log-ratio cutoff, and axis titles name groups A and
 * B. Axis ranges come from the list held by the base class, with x symmetric about zero.
 */
package client.tool.dx;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.model.measureitem.MeasureItem;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;

import java.util.List;

import util.lang.Pair;
import util.math.MultiPairedTestResult;

public class VolcanoPlotComponents extends PlotComponents {

	public VolcanoPlotComponents(List<MultiPairedTestResult> testResults, DataToolTipRenderer<MeasureItem, MultiPairedTestResult> tooltipRenderer) {
		super(testResults, new VolcanoPlotValuePairExtractor(), tooltipRenderer);
	}

	@Override
	protected LogRatioIndicatorLines createIndicatorLines() {
		return new XLogRatioIndicatorLines();
	}

    @Override
    protected String getXlabel() {
    	return "<html><center>Expression-level ratio (log<sub>2</sub> A/B)</center>"
    			+ "<p style=\"margin-top: 5;\">A: " + treatmentLabel
    			+ "<br>B: " + controlLabel + "</p>";
    }

	@Override
	protected String getYlabel() {
	    return "<html>-Log<sub>10</sub>(pValue)";
	}

	@Override
	protected Pair<PlotRange, PlotRange> getPlotRanges(List<MultiPairedTestResult> results) {
		return computeRanges(nonfilteredResults);
	}

    private static Pair<PlotRange, PlotRange> computeRanges(List<MultiPairedTestResult> testResults) {
    	final float YMARGIN_MIN = 0.05f;
    	// An empty list yields x in [-1, 1] and y in [0, 1].
    	if (testResults.isEmpty()) {
    		return new Pair<PlotRange, PlotRange>(new PlotRange(-1.0f, 1.0f), new PlotRange(0.0f, 1.0f));
    	}
    	// Double.MIN_VALUE is the smallest positive double, so xMax stays above zero even when
    	// every log ratio is 0. Its ceiling then gives x in [-1, 1].
    	double xMax = Double.MIN_VALUE;
    	double yMax = Double.MIN_VALUE;
    	double yMin = Double.MAX_VALUE;
        for (MultiPairedTestResult result : testResults) {
        	xMax = Math.max(xMax, Math.abs(result.getLogRatio()));
        	double yValue = -Math.log10(result.getpValue());
        	yMax = Math.max(yMax, yValue);
        	yMin= Math.min(yMin, yValue);
        }
        // The x range is symmetric about zero: a largest absolute ratio of 2.3 gives [-3, 3]
        // before autoMargin.
        float xMaxPlot = (float) Math.ceil(xMax);
        // Padding is 10% of the y span but at least 0.05, and each padded end is then clamped to
        // the next whole number. For y from 0.5 to 3.2, the margin is 0.27 and the range is [0.23,
        // 3.47]. A maximum of exactly 3.0 stays at 3.0.
        double yMargin = Math.max(YMARGIN_MIN, 0.1 * Math.abs(yMax - yMin));
    	float yMaxPlot = (float) Math.min(yMax + yMargin, Math.ceil(yMax));
    	float yMinPlot = (float) Math.max(yMin - yMargin, Math.floor(yMin));

    	return new Pair<PlotRange, PlotRange>(PlotRangeUtils.autoMargin(new PlotRange(-xMaxPlot, xMaxPlot), true),
    			new PlotRange(yMinPlot, yMaxPlot));
    }
}

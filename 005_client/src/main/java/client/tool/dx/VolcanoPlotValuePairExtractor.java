/*
 * Maps each result to a volcano-plot point, with log ratio on x and -log10 of the p-value on y. So
 * p = 0.001 plots at 3 and p = 1 at 0.
 */
package client.tool.dx;

import client.chart.plot.onecategory.ValuePairExtractor;
import client.model.measureitem.MeasureItem;

import util.lang.Pair;
import util.math.MultiPairedTestResult;

public class VolcanoPlotValuePairExtractor implements ValuePairExtractor<MeasureItem, MultiPairedTestResult> {

	@Override
	public Pair<Float, Float> get(MeasureItem x, MultiPairedTestResult testResult) {
		return new Pair<Float, Float>((float) testResult.getLogRatio(), (float) -Math.log10(testResult.getpValue()));
	}
}

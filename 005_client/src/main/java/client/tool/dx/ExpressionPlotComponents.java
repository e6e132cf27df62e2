/*
 * Configures the shared scatter-plot base for an expression-versus-expression view. It supplies
 * MultiPairedTestResultValuePairExtractor for dot positions, a diagonal indicator band, and HTML
 * axis titles built from the labels given to setLabels. A single value range, computed from both
 * values of every result, is used for both axes.
 */
package client.tool.dx;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.chart.plot.onecategory.MultiPairedTestResultValuePairExtractor;
import client.model.measureitem.MeasureItem;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;

import java.util.List;

import util.lang.Pair;
import util.math.MultiPairedTestResult;

public class ExpressionPlotComponents extends PlotComponents {

    public ExpressionPlotComponents(List<MultiPairedTestResult> testResults, DataToolTipRenderer<MeasureItem, MultiPairedTestResult> tooltipRenderer) {
        super(testResults, new MultiPairedTestResultValuePairExtractor(), tooltipRenderer);
    }

    @Override
    protected LogRatioIndicatorLines createIndicatorLines() {
        return new XYLogRatioIndicatorLines();
    }

    @Override
    protected String getXlabel() {
        return "<html><center>Expression level (log<sub>2</sub>)<br><p style=\"margin-top: 5;\">&laquo;" + controlLabel +"&raquo;</p></center>";
    }

    @Override
    protected String getYlabel() {
        return "<html><center><p style=\"margin-bottom: 5;\">"
            + "&laquo;" + treatmentLabel + "&raquo;</p>"
            + "Expression level (log<sub>2</sub>)</center>";
    }

	@Override
	protected Pair<PlotRange, PlotRange> getPlotRanges(List<MultiPairedTestResult> results) {
		// both ranges are the same in this case:
		PlotRange range = computeRange(nonfilteredResults);
		// Both axes get the same range, which XYLogRatioIndicatorLines needs because its corner
		// points mix x and y bounds. The range comes from the list held by the base class, not
		// from the argument.
		return new Pair<PlotRange, PlotRange>(range,range);
	}

    /**
     * An empty list yields [0, 1]. Otherwise both values of each result feed one min and max, and
     * these are widened to whole numbers: values from 2.3 to 7.8 give [2, 8] before autoMargin.
     */
    private static PlotRange computeRange(List<MultiPairedTestResult> testResults) {
    	if (testResults.isEmpty()) {
    		return new PlotRange(0.0f, 1.0f);
    	}

    	double min = Double.POSITIVE_INFINITY;
    	double max =  Double.NEGATIVE_INFINITY;
    	for (MultiPairedTestResult result : testResults) {
        	min = Math.min(min, result.getValue1());
        	max = Math.max(max, result.getValue1());
        	min = Math.min(min, result.getValue2());
        	max = Math.max(max, result.getValue2());
        }
    	float floor = (float) Math.floor(min);
    	float ceil = (float) Math.ceil(max);
    	// Keeps the span at least one. If every value is 5.0, floor and ceil are both 5, so ceil
    	// becomes 6.
    	if (ceil - floor < 1) {
    		ceil = floor + 1.0f;
    	}
    	return PlotRangeUtils.autoMargin(new PlotRange(floor, ceil), true);
    }
}

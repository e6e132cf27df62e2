/*
 * Base class for the differential-expression scatter plots. It installs the colour provider and a
 * subclass-chosen indicator band on the inherited plot, and keeps the full result list for axis
 * ranges. It also holds the threshold and group labels that subclasses and the band read. The
 * setters only store values; the threshold reaches the band when update runs, and update then
 * refreshes the plot model with the filtered items and results.
 */
package client.tool.dx;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.chart.plot.onecategory.DecoratedColoredDotScatterplot;
import client.chart.plot.onecategory.DotColorProvider;
import client.chart.plot.onecategory.MultiPairedTestResultColorProvider;
import client.chart.plot.onecategory.ValuePairExtractor;
import client.model.measureitem.MeasureItem;

import java.util.List;

import util.math.MultiPairedTestResult;

public abstract class PlotComponents extends DecoratedColoredDotScatterplot<MeasureItem, MultiPairedTestResult> {

    protected final List<MultiPairedTestResult> nonfilteredResults;
    protected String treatmentLabel;
    protected String controlLabel;
    protected final LogRatioIndicatorLines expressionIndicatorLines;
    protected float minLogRatio;

	public PlotComponents(List<MultiPairedTestResult> testResults, ValuePairExtractor<MeasureItem, MultiPairedTestResult> valuePairExtractor, DataToolTipRenderer<MeasureItem, MultiPairedTestResult> tooltipRenderer) {
        super(valuePairExtractor, new MultiPairedTestResultColorProvider(), tooltipRenderer);
        nonfilteredResults = testResults;
        // createIndicatorLines is called from this constructor, before any subclass field
        // initialisers have run, so overrides must not read subclass state. The shown overrides
        // only create a new object.
        expressionIndicatorLines = createIndicatorLines();
        plot.setIndicatorLines(expressionIndicatorLines);
        minLogRatio = 0f;
    }

	/**
	 * This has an effect only while the plot's provider is a MultiPairedTestResultColorProvider,
	 * as installed by the constructor. Any other provider is left unchanged.
	 */
	protected void setColorSchemeGreenBlackRed(boolean colorSchemeGreenBlackRed) {
		DotColorProvider<MeasureItem, MultiPairedTestResult> dotColorProvider = plot.getDotColorProvider();
		if (dotColorProvider instanceof MultiPairedTestResultColorProvider) {
			MultiPairedTestResultColorProvider multiPairedTestResultColorProvider = (MultiPairedTestResultColorProvider) dotColorProvider;
	        multiPairedTestResultColorProvider.setColorSchemeGreenBlackRed(colorSchemeGreenBlackRed);
		}
    }

    protected abstract LogRatioIndicatorLines createIndicatorLines();

    protected void update(List<MeasureItem> filteredItems, List<MultiPairedTestResult> filteredTestResults) {
        // This is the only route from setMinLogRatio to the band, so a changed threshold reaches
        // the band only after update is called.
        expressionIndicatorLines.setMinLogRatio(minLogRatio);
        super.updateModel(filteredItems, filteredTestResults);
    }

    public void setMinLogRatio(float minLogRatio) {
        this.minLogRatio = minLogRatio;
    }

    public void setLabels(String treatmentLabel, String controlLabel) {
        this.treatmentLabel = treatmentLabel;
        this.controlLabel = controlLabel;
    }
}

/*
 * Produces the hover text for one dot by filling a single ToolTipTextBuilder. It first sets the
 * measure item's formatted text as the title, then adds its genels, preferred aliases and item
 * statistics through MeasureItemFormatter. Last come the test statistics from
 * MultiPairedTestResultFormatter, in that call order.
 */
package client.tool.dx;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import util.math.MultiPairedTestResult;

public class MeasureItemMultiPairedTestResultTooltipRenderer implements DataToolTipRenderer<MeasureItem, MultiPairedTestResult> {

    private final MeasureItemFormatter measureItemFormatter;
    private final MultiPairedTestResultFormatter testResultFormatter;

    /**
     * Both formatters are built once here and reused for every tooltip. DataService and
     * Preferences go only to MeasureItemFormatter.
     */
    public MeasureItemMultiPairedTestResultTooltipRenderer(DataService dataService, Preferences preferences) {
        measureItemFormatter = new MeasureItemFormatter(dataService, preferences);
        testResultFormatter = new MultiPairedTestResultFormatter();
    }

    @Override
    public String getToolTipText(MeasureItem measureItem, MultiPairedTestResult testResult) {
        ToolTipTextBuilder builder = new ToolTipTextBuilder();
        builder.setTitle(measureItemFormatter.getText(measureItem));
        measureItemFormatter.addGenels(builder, measureItem);
        measureItemFormatter.addPreferredAliases(builder, measureItem);
        measureItemFormatter.addStatistics(builder, measureItem);
        testResultFormatter.addStatistics(builder, testResult);
        return builder.toString();
    }
}

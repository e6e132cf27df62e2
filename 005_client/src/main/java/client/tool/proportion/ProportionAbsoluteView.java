/*
 * Counts view of the proportion tool. It supplies the shared view with its plot and a zero-based
 * axis, labels that axis by samples or, for aggregated data, by cells, and exports the raw counts
 * per X/Y group pair.
 */
package client.tool.proportion;

import client.chart.plot.twocategory.ColoredBarPlot;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.model.range.PlotRange;

public class ProportionAbsoluteView extends ProportionAbstractView {
    private static final String TEXT_SAMPLE = "Number of Samples";
    private static final String TEXT_CELL = "Number of Cells";

    protected ProportionAbsoluteView(ProportionTool tool) {
        super(tool, "Counts");
    }

    @Override
    protected String getTextXDecorator(boolean isAggregate) {
        return isAggregate ? TEXT_CELL : TEXT_SAMPLE;
    }

    @Override
    protected ColoredBarPlot createPlot() {
        // The flag's meaning lies in ColoredBarPlot; this view passes false.
        return new ColoredBarPlot(tool.getDataService(), false);
    }

    @Override
    protected PlotRange getPlotRange() {
        // The axis runs from zero to the largest X total the plot reports, so the longest stacked
        // bar reaches the end of the axis.
        float rangeMax = plot.getXSumMax();
        return new PlotRange(0.0f, rangeMax);
    }

    @Override
    public ExportMatrix getExportMatrix(DataExportOptions options) {
        return new ProportionAbsoluteExportMatrix(
                tool.getAnnotationGroupsX(),
                tool.getAnnotationGroupsY(),
                ((ProportionTool)tool).getData()
        );
    }
}

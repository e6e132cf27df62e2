/*
 * Shows the proportion data as percentages on a fixed 0–100 axis, with the axis label chosen by
 * whether the data is aggregate. It exports the tool's full count matrix as fractions of each X
 * group's total.
 */
package client.tool.proportion;

import client.chart.plot.twocategory.ColoredBarPlot;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.model.range.PlotRange;

public class ProportionRelativeView extends ProportionAbstractView {
	
	/**
	 * Used when the data is not aggregate; TEXT_CELL replaces it for aggregate data.
	 */
	private static final String TEXT_SAMPLE = "Sample proportion (%)";
	private static final String TEXT_CELL = "Cell proportion (%)";
	
	public ProportionRelativeView(ProportionTool tool) {
		super(tool, "Proportion");
	}

	@Override
	protected String getTextXDecorator(boolean isAggregate) {
		return isAggregate ? TEXT_CELL : TEXT_SAMPLE;
	}
	
	@Override
	protected ColoredBarPlot createPlot() {
		return new ColoredBarPlot(tool.getDataService(), true);
	}

	@Override
	protected PlotRange getPlotRange() {
		// Uses a fixed range so bars from different groups stay comparable whatever the counts.
		return new PlotRange(0f, 100f);
	}
	
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		// Exports the full data from the tool, not the reduced plot data, with the tool's current
		// X and Y groups.
		return new ProportionRelativeExportMatrix(tool.getAnnotationGroupsX(), tool.getAnnotationGroupsY(), ((ProportionTool)tool).getData());
	}
}

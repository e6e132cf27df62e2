/*
 * Scatter-plot samples view that pairs a SamplesScatterPlotMasterView with a
 * SamplesScatterPlotDetailView through its two factory overrides, both built on the same tool.
 */
package client.tool.metaprofile.samples;

import client.tool.metaprofile.ViewNames;
import client.tool.metaprofile.samples.detail.SamplesDetailView;
import client.tool.metaprofile.samples.detail.SamplesScatterPlotDetailView;

public class SamplesScatterPlotView
	extends SamplesView
{
	public SamplesScatterPlotView(SamplesTool tool)
	{
		super(tool, ViewNames.SCATTERPLOT);
	}

	@Override
	protected SamplesMasterView createMasterView()
	{
		return new SamplesScatterPlotMasterView(tool);
	}

	@Override
	protected SamplesDetailView createDetailView()
	{
		return new SamplesScatterPlotDetailView(tool);
	}
}

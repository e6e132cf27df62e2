package client.tool.metaprofile.samples;

import client.tool.metaprofile.ViewNames;
import client.tool.metaprofile.samples.detail.SamplesDetailView;
import client.tool.metaprofile.samples.detail.SamplesHeatMapDetailView;

/**
 * Displays the signal for
 * each selected measure item (x-axis) and chip (y-axis) as a heat map.
 * All values are located within cells.
 */
public class SamplesHeatMapView extends SamplesView
{
	/**
	 * Constructs a new {@link SamplesHeatMapView}.
	 * 
	 * @param tool	the parent {@link SamplesTool}
	 */
	public SamplesHeatMapView(final SamplesTool tool)
	{
		super(tool, ViewNames.HEATMAP);
	}
	
	/**
	 * Master and detail views are both heat-map variants, paired under the same ViewNames.HEATMAP
	 * name.
	 */
	@Override
	protected SamplesMasterView createMasterView()
	{
		return new SamplesHeatMapMasterView(tool);
	}
	
	/**
	 * The detail view is built from the same tool as the master view.
	 */
	@Override
	protected SamplesDetailView createDetailView()
	{
		return new SamplesHeatMapDetailView(tool);
	}
}

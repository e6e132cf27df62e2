/*
 * A samples detail view whose data export covers the tool's colored measure items.
 */
package client.tool.metaprofile.samples.detail;

import client.model.measureitem.MeasureItem;
import client.tool.metaprofile.samples.SamplesTool;

import java.util.List;

public class SamplesScatterPlotDetailView extends SamplesDetailView {

	public SamplesScatterPlotDetailView(SamplesTool tool) {
		super(tool);
	}

	@Override
	protected List<MeasureItem> getExportMeasureItems() {
		return ((SamplesTool)tool).getColoredMeasureItems();
	}

}

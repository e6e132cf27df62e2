/*
 * Supplies plot tool tips by passing the measure item to MeasureItemFormatter for its tool-tip
 * text. The data pair is ignored, so callers may pass null, as the polar plot does for its center
 * disc.
 */
package client.tool.correlation.visualization;

import client.chart.plot.onecategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationToolTipRenderer implements DataToolTipRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> {

	private MeasureItemFormatter formatter;

	public CorrelationToolTipRenderer(DataService dataService, Preferences preferences) {
		this.formatter = new MeasureItemFormatter(dataService, preferences);
	}

	@Override
	public String getToolTipText(MeasureItem measureItem, Pair<FloatMeasureData, Integer> data) {
		return this.formatter.getToolTipText(measureItem);
	}
}

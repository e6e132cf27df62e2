/*
 * Works out a fixed polar coordinate for each measure item, for a spiral-style plot. The radius is
 * one minus the absolute correlation score, so stronger correlations sit nearer the centre. The
 * angles are spread evenly around the full circle in list order. For example, with 4 items the
 * step is π/2, and the second item with score -0.8 lands at radius 0.2, angle π/2.
 */
package client.tool.correlation.visualization;

import client.chart.plot.onecategory.ValuePairExtractor;
import client.model.measureitem.MeasureItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class SpiralCoordinateExtractor implements
    ValuePairExtractor<MeasureItem, Pair<FloatMeasureData, Integer>> {

	private Map<MeasureItem, Pair<Float, Float>> measureToPolarCoordinate = new HashMap<>();	
	
	public SpiralCoordinateExtractor(List<MeasureItem> measureItems, List<Pair<FloatMeasureData, Integer>> data) {
		// With an empty list this divides by zero and gives an infinite float step, but the loop
		// below then never runs.
		float angleStep = (float) (2 * Math.PI / measureItems.size());
		float currentAngle = 0.0f;
		
		for (int i = 0; i < measureItems.size(); i++) {
			MeasureItem measureItem = measureItems.get(i);
			// Reads data by the same index as measureItems, so the two lists must be aligned
			// position by position and data must be at least as long.
			float correlationScore = data.get(i).getFirst().getData();
			measureToPolarCoordinate.put(measureItem, new Pair<Float, Float>(1.0f - Math.abs(correlationScore), currentAngle));
			currentAngle += angleStep;
		}
	}

	@Override
	public Pair<Float, Float> get(MeasureItem x, Pair<FloatMeasureData, Integer> data) {
		// The data argument is ignored; the coordinate comes only from the precomputed map, and an
		// unknown item gives null.
		return measureToPolarCoordinate.get(x);
	}
}

/*
 * Places each measure item of a correlation result on a polar chart. Every position is computed
 * once in the constructor and then read from a map. The radius grows as the absolute correlation
 * score shrinks. The angles walk once around the circle in the given item order, and each gap is
 * proportional to a matrix distance between neighbouring items, so the gaps add up to a full turn.
 */
package client.tool.correlation.visualization;

import client.chart.plot.onecategory.ValuePairExtractor;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;
import client.tool.correlation.CorrelationData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class ClusteringBasedPolarCoordinateExtractor implements ValuePairExtractor<MeasureItem, Pair<FloatMeasureData, Integer>> {

	private static final float INITIAL_ANGLE = -1.134464F;
	/**
	 * Holds a pair of (radius, angle in radians) for each item and is filled only by
	 * precomputeObjectPositions.
	 */
	private Map<MeasureItem, Pair<Float, Float>> polarCoordinateByMeasureItem;

	public ClusteringBasedPolarCoordinateExtractor(CorrelationData correlationData) {
		precomputeObjectPositions(correlationData);
	}

	private void precomputeObjectPositions(CorrelationData correlationData) {
		polarCoordinateByMeasureItem = new HashMap<MeasureItem, Pair<Float, Float>>();

		List<MeasureItem> leafOrder = correlationData.getMeasureItems();
		List<Pair<FloatMeasureData, Integer>> data = correlationData.getData();
		MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor = correlationData.getMatrixDataAccessor();
		float sumOfDistances = computeSumOfDistances(matrixDataAccessor, leafOrder);
		float angle = INITIAL_ANGLE;
		// Starting from the last item makes the first distance wrap around the circle. The data
		// list must be index-aligned with the item list.
		MeasureItem previous = leafOrder.get(leafOrder.size() - 1);
		for (int i = 0; i < leafOrder.size(); i++) {
			MeasureItem measureItem = leafOrder.get(i);
			// With a single item there is no neighbour, so the distance is zero.
			float distance = leafOrder.size() > 1 ? matrixDataAccessor.get(measureItem, previous) : 0f;
			float correlationScore = data.get(i).getFirst().getData();
			float radius = 1 - Math.abs(correlationScore);		// strongest correlations lie closest to the center
			polarCoordinateByMeasureItem.put(measureItem, new Pair<Float, Float>(radius, angle));
			// angular gap proportional to the distance to the previous item
			angle += (float) (2 * Math.PI / (float) sumOfDistances * distance);
			previous = measureItem;
		}
	}

	private float computeSumOfDistances(MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor, List<MeasureItem> leafOrder) {
		float sumOfDistances = 0;

		Iterator<MeasureItem> iterator = leafOrder.iterator();
		// The list must not be empty, because next() throws NoSuchElementException on an empty
		// iterator.
		MeasureItem previous = iterator.next();
		while (iterator.hasNext()) {
			MeasureItem current = iterator.next();
			sumOfDistances += matrixDataAccessor.get(previous, current);
			previous = current;
		}
		MeasureItem first = leafOrder.get(0);
		MeasureItem last = leafOrder.get(leafOrder.size() - 1);
		// Adds the closing gap from the last item back to the first. For example, distances 1, 2
		// and 1 around three items sum to 4, so each unit of distance is a quarter turn.
		if (leafOrder.size() > 1) {
			sumOfDistances += matrixDataAccessor.get(first, last);
		}

		return sumOfDistances;
	}

	@Override
	public Pair<Float, Float> get(MeasureItem measureItem, Pair<FloatMeasureData, Integer> data) {
		// The data argument is ignored, and items not seen in the constructor yield null.
		return polarCoordinateByMeasureItem.get(measureItem);
	}

}

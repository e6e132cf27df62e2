/*
 * Holds one correlation result: the measure items, their (score, ordinal) pairs and the accessor
 * for the item-by-item matrix. The constructor keeps the lists it is given as they are, without
 * copying them.
 */
package client.tool.correlation;

import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import java.util.Collections;
import java.util.List;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationData {
	
	private List<MeasureItem> measureItems;
	private List<Pair<FloatMeasureData, Integer>> data;
	
	private MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor;

	/**
	 * Starts in the cleared state, so the getters return empty lists and a null accessor.
	 */
	public CorrelationData() {
		clear();
	}
	
	public CorrelationData(List<MeasureItem> measureItems, List<Pair<FloatMeasureData, Integer>> data, MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor) {
		this.measureItems = measureItems;
		this.data = data;
		this.matrixDataAccessor = matrixDataAccessor;
	}

	public List<MeasureItem> getMeasureItems() {
		return measureItems;
	}
	
	public List<Pair<FloatMeasureData, Integer>> getData() {
		return data;
	}
	
	public MatrixDataAccessor<MeasureItem, MeasureItem, Float> getMatrixDataAccessor() {
		return matrixDataAccessor;
	}
	
	/**
	 * Only the item list is checked; the data list is not looked at.
	 */
	public boolean isEmpty() {
		return measureItems.isEmpty();
	}
	
	public void clear() {
		// Immutable empty lists, so callers never get null here, but adding to these lists throws.
		measureItems = Collections.emptyList();
		data = Collections.emptyList();
		matrixDataAccessor = null;
	}
}

/*
 * Adapts a per-item value map to the matrix accessor the heat map reads. The column title is
 * ignored, so every column of a row gets the same value. The map is kept by reference, and items
 * absent from it yield null.
 */
package client.tool.signature.visualization;

import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import java.util.Map;

public class SignatureDataAccessor implements MatrixDataAccessor<MeasureItem, String, Float> {

	private final Map<MeasureItem, Float> valueByMeasureItem;

	public SignatureDataAccessor(Map<MeasureItem, Float> valueByMeasureItem) {
		this.valueByMeasureItem = valueByMeasureItem;
	}
	
	@Override
	public Float get(MeasureItem measureItem, String title) {
		return valueByMeasureItem.get(measureItem);
	}

}

/*
 * Identity scaler: returns each value unchanged and ignores the measure item.
 */
package client.data;

import client.model.measureitem.MeasureItem;

public class TrivialFloatScaler implements FloatScaler {
	@Override
	public float scale(MeasureItem measureItem, float value) {
		return value;
	}
}

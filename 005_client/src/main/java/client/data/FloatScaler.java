package client.data;

import client.model.measureitem.MeasureItem;

/**
 * Scales a value of a measure item to a float value.
 */
public interface FloatScaler {
	/**
	 * Maps a raw value of the given measure item to another scale.
	 */
	float scale(MeasureItem measureItem, float value);
}

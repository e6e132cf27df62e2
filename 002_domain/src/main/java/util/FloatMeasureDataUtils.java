package util;

import java.util.ArrayList;
import java.util.List;

import transfer.measure.FloatMeasureData;

public class FloatMeasureDataUtils {
	private FloatMeasureDataUtils() {
	}

	/**
	 * @return the measure IDs of the given data, in the same order
	 */
	public static List<Integer> extractIdList(List<FloatMeasureData> measureData) {
		List<Integer> ids = new ArrayList<>(measureData.size());
		for (FloatMeasureData datum : measureData) {
			ids.add(datum.getId());
		}
		return ids;
	}
}

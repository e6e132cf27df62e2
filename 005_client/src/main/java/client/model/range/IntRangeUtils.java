/*
 * Groups integer indices into runs of consecutive values, one IntRange per run, and pairs each run
 * with one shared y-range to build RangeXY blocks.
 */
package client.model.range;

import java.util.ArrayList;
import java.util.List;

import util.ArrayUtils;

public class IntRangeUtils {

	public static ArrayList<IntRange> createIntRanges(int[] indices) {
		ArrayList<IntRange> xRanges = new ArrayList<>();
		if (indices.length == 0)
			return xRanges;

		List<Integer> sortedIndices = ArrayUtils.toIntegerList(indices);
		sortedIndices.sort(null);

		int low = sortedIndices.get(0);
		int high = low;
		for (Integer index : sortedIndices) {
			// A gap over one closes the run, while duplicates extend it, so 5,1,2,2 sorts and
			// yields [1,2] and [5,5].
			if (index - high > 1) {
				xRanges.add(new IntRange(low, high));
				low = index;
				high = index;
			} else {
				high = index;
			}
		}
		xRanges.add(new IntRange(low, high));
		return xRanges;
	}

	public static ArrayList<RangeXY> createXYRanges(int[] indices, IntRange yRange) {
		ArrayList<RangeXY> xyRanges = new ArrayList<>();
		for (IntRange xRange : createIntRanges(indices)) {
			xyRanges.add(new RangeXY(xRange, yRange));
		}
		return xyRanges;
	}

}

/*
 * Static helpers that build integer sequences, unbox collections into primitive arrays, box an int
 * array into a list, convert between float and double arrays and concatenate long arrays.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * @return 0, 1, ..., n-1
	 */
	public static int[] getSequence(int n) {
		// Delegates with end n-1, e.g. n = 3 gives 0, 1, 2, and n of 0 or less gives an empty
		// array.
		return getSequence(0, n - 1);
	}

	/**
	 * @return start, start+1, ..., end (both inclusive); empty if end &lt; start
	 */
	public static int[] getSequence(int start, int end) {
		// The length is clamped at zero, e.g. start 2 and end 4 give length 3 (2, 3, 4), while
		// start 5 and end 3 give -1, clamped to 0.
		int[] sequence = new int[Math.max(0, end - start + 1)];
		for (int i = 0; i < sequence.length; i++) {
			sequence[i] = start + i;
		}
		return sequence;
	}

	public static int[] toIntArray(Collection<Integer> values) {
		int[] array = new int[values.size()];
		int i = 0;
		for (Integer value : values) {
			// Unboxing throws NullPointerException on a null element; the array follows the
			// collection's iteration order.
			array[i++] = value;
		}
		return array;
	}

	public static float[] toFloatArray(Collection<Float> values) {
		float[] array = new float[values.size()];
		int i = 0;
		for (Float value : values) {
			// Same rule as toIntArray: a null element fails on unboxing.
			array[i++] = value;
		}
		return array;
	}

	public static double[] toDoubleArray(Collection<Double> values) {
		double[] array = new double[values.size()];
		int i = 0;
		for (Double value : values) {
			array[i++] = value;
		}
		return array;
	}

	/**
	 * @return a new modifiable list of the values
	 */
	public static List<Integer> toIntegerList(int[] values) {
		List<Integer> list = new ArrayList<>(values.length);
		for (int value : values) {
			list.add(value);
		}
		return list;
	}

	public static float[] toFloat(double[] values) {
		float[] result = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			// The narrowing cast may lose precision and turns values beyond the float range into
			// infinity.
			result[i] = (float) values[i];
		}
		return result;
	}

	public static double[] toDouble(float[] values) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i];
		}
		return result;
	}

	public static long[] concat(long[] array1, long[] array2) {
		// Copies array1 and then array2 after it, e.g. {1, 2} and {3} give {1, 2, 3}.
		long[] result = new long[array1.length + array2.length];
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		return result;
	}
}

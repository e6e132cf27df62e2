/*
 * Builds the permutation that sorts an int array, and applies any permutation to lists and to int,
 * float and double arrays; each result has the permutation's size and takes at position i the
 * source element at index get(i).
 */
package util.lang;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Creates and applies {@link Permutation}s.
 */
public class Permutations {

	private Permutations() {
	}

	/**
	 * @return the stable permutation that sorts the values in ascending order
	 */
	public static Permutation getSortPermutation(int[] values) {
		// Sorting boxed indices by their values keeps equal values in index order, since sorting
		// an ordered stream is stable; for {30, 10, 20} the indices become {1, 2, 0}.
		int[] indices = IntStream.range(0, values.length).boxed()
				.sorted(Comparator.comparingInt(i -> values[i]))
				.mapToInt(Integer::intValue).toArray();
		return new Permutation(indices);
	}

	public static <T> List<T> permute(Permutation permutation, List<T> list) {
		List<T> result = new ArrayList<>(permutation.size());
		for (int i = 0; i < permutation.size(); i++) {
			result.add(list.get(permutation.get(i)));
		}
		return result;
	}

	public static int[] permute(Permutation permutation, int[] array) {
		int[] result = new int[permutation.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array[permutation.get(i)];
		}
		return result;
	}

	public static float[] permute(Permutation permutation, float[] array) {
		float[] result = new float[permutation.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array[permutation.get(i)];
		}
		return result;
	}

	public static double[] permute(Permutation permutation, double[] array) {
		double[] result = new double[permutation.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array[permutation.get(i)];
		}
		return result;
	}
}

package algo.gsa;

/**
 * 
 * Implements permutation test which aims at directly sampling the Gene sets encoded all in one vector.
 * 
 *
 */
public class GeneralizedFisherExact {

	private static int[] scalarProductPermutedCount(double[] left, double[][] rights, int nbResampling) {
		int[] counts = new int[rights.length];
		double[] permutation = new double[left.length];
		// Working copy so left stays intact and the thresholds keep the unpermuted scores.
		System.arraycopy(left, 0, permutation, 0, left.length);
		double[] thresholds = new double[rights.length];
		for (int i = 0; i < rights.length; i++) {
			thresholds[i] = VectorOperations.scalarProduct(left, rights[i]);
		}

		for (int i = 0; i < nbResampling; i++) {
			// Each resampling reshuffles the previous permutation in place.
			RandomPermutationAndRotation.permuteRandomly(permutation);
			for (int j = 0; j < rights.length; j++) {
				// count permutations scoring at least as high as the original vector
				if (thresholds[j] <= VectorOperations.scalarProduct(permutation, rights[j])) {
					counts[j]++;
				}
			}
		}
		return counts;

	}

	/*
	 * p-values counting the original vector as one of the permutations
	 */
	public static double[] scalarProductPermutedTest(double[] left, double[][] rights, int nbResampling) {
		int[] counts = scalarProductPermutedCount(left, rights, nbResampling);

		double[] results = new double[rights.length];
		for (int j = 0; j < rights.length; j++) {
			// The +1 counts the original vector, so a p-value is never 0, e.g. 0 hits in 999 gives
			// 0.001.
			results[j] = (counts[j]+ 1.0) / (nbResampling + 1);
		}
		return results;

	}
}

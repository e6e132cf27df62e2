package algo.gsa;

import java.util.Arrays;

public class DistributionUniformity {
	/**
	 * Asymptotic Kolmogorov-Smirnov critical values for sqrt(n)*D at the levels the names give.
	 */
	static final double ONE_PER_THOUSANDTH = 1.95;
	static final double ONE_PERCENT = 1.63;
	static final double FIVE_PERCENT = 1.36;

	/**
	 * Compute the Kolmogorov-Smirnov test statistic for the specified data
	 * 
	 * @param values
	 *            
	 * @return the maximum deviation from the uniform distribution scaled by the square root of the number of values
	 */
	public static double kolmogorovSmirnovUniformityTest(double[] values) {
		double[] sorted = Arrays.copyOf(values, values.length);
		Arrays.sort(sorted);
		double max = 0;
		double inverse = 1.0 / sorted.length;
		for (int i = 0; i < sorted.length; i++) {
			// Checks the empirical CDF just after and just before each point against the uniform
			// CDF, so values are expected in [0,1].
			double deviation = (i + 1) * inverse - sorted[i];
			if (deviation > max) {
				max = deviation;
			}
			deviation = sorted[i] - i * inverse;
			if (deviation > max) {
				max = deviation;
			}
		}
		return max * Math.sqrt(values.length);
	}

	/**
	 * Binning
	 * @param values to be binned
	 * @param nbBins number of bins
	 * @return number of values falling in each bin
	 */
	public static int[] binTest(double[] values, int nbBins) {
		int[] bins = new int[nbBins];

		for (int i = 0; i < values.length; i++) {
			// The 1e-10 keeps 1.0 in the last bin, e.g. 50 bins put 1.0 in bin 49. Values outside
			// [0,1] index out of range.
			bins[(int) Math.floor(values[i] * (nbBins - 1e-10))]++;
		}

		return bins;
	}

	public static void showBins(double[] values) {
		System.out.println(Arrays.toString(binTest(values, 50)));

	}
}

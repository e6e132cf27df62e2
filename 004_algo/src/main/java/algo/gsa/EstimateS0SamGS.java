package algo.gsa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import util.lang.Pair;
import util.math.StatUtils;

/**
 * 
 * Estimation of the S0 parameter of the SAM Gene Set test.
 * 
 * 
 */
public class EstimateS0SamGS {

	private static final double ALPHA_SPACING = 0.05; // precision on the test vector
	private static final int NB_QUANTILES = 100; // number of quantiles used for computation
	static Comparator<Pair<Double, Double>> varComparator = new VarComparator();

	/**
	 * Compute the S0 parameter of the SAM Gene score
	 * 
	 * @param samples
	 *            to compute the s0
	 * @param n1
	 *            cutting the number of individual in the control and treatment samples
	 * @return estimated s0
	 */
	public static double estimate(double[][] samples, int n1) {
		List<Pair<Double, Double>> MeanDiffAndVar = new ArrayList<>();
		for (double[] row : samples)
			MeanDiffAndVar.add(getMeanDiffAndStdDev(row, n1));

		// Quantiles are cut from a sorted copy, so the sort on the next line does not affect them.
		List<List<Pair<Double, Double>>> DiffAndVarQuantiles =  toQuantiles(MeanDiffAndVar, varComparator, NB_QUANTILES);
		MeanDiffAndVar.sort(varComparator);
		// The starting candidate is the largest standard error; needs at least one row.
		double bestSAlpha = MeanDiffAndVar.get(MeanDiffAndVar.size() - 1).getSecond(); // not more than the highest variance
		double bestCv = cv(bestSAlpha, DiffAndVarQuantiles);

		for (double alpha = 0; alpha < 1; alpha += ALPHA_SPACING) {
			// Candidate at index floor(alpha*rows) in ascending order, e.g. 200 rows and alpha
			// 0.25 give index 50.
			double sAlpha = MeanDiffAndVar.get((int) Math.floor(alpha * samples.length)).getSecond();
			double cv = cv(sAlpha, DiffAndVarQuantiles);
			if (cv < bestCv) {
				bestCv = cv;
				bestSAlpha = sAlpha;
			}
		}
		System.out.println(bestSAlpha);
		return bestSAlpha;

	}

	/**
	 * @param sAlpha
	 *            to test
	 * @param DiffAndVarQuantiles
	 *            quantiles over the variance
	 * @return the coefficient of variation of the median absolute deviations of quantiles over sAlpha
	 */
	static double cv(double sAlpha, List<List<Pair<Double, Double>>> DiffAndVarQuantiles) {
		double[] v = new double[NB_QUANTILES];

		for (int i = 0; i < NB_QUANTILES; i++) {
			List<Pair<Double, Double>> quantile = DiffAndVarQuantiles.get(i);
			double[] d = new double[quantile.size()];

			for (int j = 0; j < d.length; j++) {
				Pair<Double, Double> p = quantile.get(j);
				// Each mean difference is divided by sAlpha plus its own standard error.
				d[j] = p.getFirst() / (sAlpha + p.getSecond());
			}

			v[i] = StatUtils.mad(d);
		}

		double[] mv = StatUtils.meanAndVariance(v);
		// Coefficient of variation (sd/mean) of the per-quantile MADs; a lower value means a more
		// even spread across quantiles.
		return  Math.sqrt(mv[1]) / mv[0];
	}

	/**
	 * Compute quantiles
	 * 
	 * @param thePairs
	 *            to partition in quantiles
	 * @param comp
	 *            to decide of the weight of the quantiles
	 * @param nbQuantile
	 *            specify the number of quantiles
	 * @return the {@code thePairs} cut in quantiles over {@code comp}
	 */
	static <S> List<List<S>> toQuantiles(List<S> thePairs, Comparator<S> comp, int nbQuantile) {
		List<List<S>> quantiles = new ArrayList<>();
		List<S> copy = new ArrayList<>(thePairs);
		copy.sort(comp);
		int inside = 0;
		int size = copy.size();
		double binSize = size*1.0/nbQuantile; // approximate possible sizes
		for (int i = 0; i < nbQuantile; i++) {
			List<S> acc = new ArrayList<>();
			quantiles.add(acc);
			
			
			// Bins follow the cumulative bound (i+1)*binSize, e.g. 250 items in 100 bins alternate
			// 3 and 2 items. Fewer items than bins leave some bins empty.
			while ((i + 1)* binSize > inside && inside < size) // fill the current quantile up to its upper bound
				acc.add(copy.get(inside++));			
		}
				

		return quantiles;
	}

	static class VarComparator implements Comparator<Pair<Double, Double>> {
		@Override
		public int compare(Pair<Double, Double> c1, Pair<Double, Double> c2) {
			return c1.getSecond().compareTo(c2.getSecond());
		}
	}

	static Pair<Double, Double> getMeanDiffAndStdDev(double[] row, int n1) {
		int n2 = row.length - n1;

		double[] row1 = Arrays.copyOfRange(row, 0, n1);
		double[] row2 = Arrays.copyOfRange(row, n1, row.length);

		double[] mv1 = StatUtils.meanAndVariance(row1);
		double[] mv2 = StatUtils.meanAndVariance(row2);

		double v1 = mv1[1];
		double v2 = mv2[1];
		// Returns (group 2 mean minus group 1 mean, pooled standard error of that difference).
		// Needs n1 >= 1, n2 >= 1 and n1 + n2 > 2.
		return new Pair<>(mv2[0] - mv1[0], Math.sqrt((1.0 / n1 + 1.0 / n2) * (v1 * (n1 - 1) + v2 * (n2 - 1)) / (n1 + n2 - 2)));
	}
}

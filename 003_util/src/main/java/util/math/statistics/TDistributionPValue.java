package util.math.statistics;

/**
 * Contains a method to calculate the p-value for a two-sided Student's t-test with pooled variance.
 */
public class TDistributionPValue {

	/**
	 * Student's t-test is used to determine if a difference between the means
	 * of two samples is statistically significant. In this case it is used to
	 * determine whether the scores' difference of treatment and control is
	 * significant.
	 * 
	 * @param tNum
	 *            number of samples of treatment
	 * @param tLogMean
	 *            mean score (log) of treatment
	 * @param tLogVariance
	 *            variance score (log) of treatment
	 * @param cNum
	 *            number of samples of control
	 * @param cLogMean
	 *            mean score (log) of control
	 * @param cLogVariance
	 *            variance score (log) of control
	 * @return p-value of the two-sided t-test
	 */
	public static float pValue(final int tNum, final float tLogMean, final float tLogVariance, final int cNum,
			final float cLogMean, final float cLogVariance) {

		// we need at least 2 samples for treatment and control.
		if (tNum < 2 || cNum < 2) {
			// Fewer than two samples per group would leave a non-positive df and a zero or
			// negative divisor in the pooled variance, so such input is reported as not
			// significant.
			return 1.0f;
		}
		// variance may be NaN.
		if (Float.isNaN(tLogVariance) || Float.isNaN(cLogVariance)) {
			// A NaN variance would make t NaN, so the result is reported as not significant.
			return 1.0f;
		}
		// identical distributions will lead to non conclusive test results
		if (tLogMean == cLogMean && tLogVariance == 0f && cLogVariance == 0f) {
			// Equal means with zero spread would make t 0/0 = NaN; treat as not significant.
			return 1.0f;
		}
		// formula to regularize standard deviation
		final double tcStdDev = regularizeStdDev(tLogVariance, tNum, cLogVariance, cNum);
		// calculate t score
		final double t = tTwoSided(tLogMean, tNum, cLogMean, cNum, tcStdDev);

		// Degrees of freedom of the pooled test, e.g. 5 and 7 samples give 10.
		final int df = tNum + cNum - 2;

		return (float) TTestTwoSidedApprox.tTestTwoSidedApprox(t, df);

	}

	/**
	 * Pooled standard deviation, e.g. nt=3, vt=2, nc=3, vc=4 gives sqrt((2*2 + 2*4) / 4) =
	 * sqrt(3).
	 */
	private static double regularizeStdDev(final double vartreg, final int nt, final double varcreg, final int nc) {
		assert nt >= 2 && nc >= 2;
		return Math.sqrt(((1.0d * nt - 1d) * vartreg + (1.0d * nc - 1d) * varcreg) / (1.0d * nt + 1.0d * nc - 2.0d));
	}

	private static double tTwoSided(final float mt, final int nt, final float mc, final int nc,
			final double stddevtcreg) {
		assert nt >= 2 && nc >= 2;
		// With differing means and zero pooled deviation this gives an infinite t; the
		// approximation then caps |t| or evaluates it exactly.
		return (mt - mc) / (stddevtcreg * Math.sqrt(1.0d / nt + 1.0d / nc));
	}


}

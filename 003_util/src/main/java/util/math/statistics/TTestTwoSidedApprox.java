package util.math.statistics;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;
import org.apache.commons.math3.special.Beta;

/**
 * Approximates two-sided p-values from cubic splines over t in [0, 30]: one table per df 1..10 and
 * one per df on the grid 1.1^j. It falls back to the exact formula outside those ranges.
 */
public class TTestTwoSidedApprox {

	// consts to define the two cases (small/normal number of df) and
	// no. of calculated values per case
	private static final int NUM_VALUES = 1000;
	private static final double MAX_T = 30.0;
	private static final double SMALL_T = 3.0;
	private static final int MAX_SMALL_DF_TABLE = 10;
	private static final int MAX_DF = 2000;
	private static final double INTERPOLATION_EXPONENT = 1.1;

	// data for spline interpolation. this is filled by the initialize method
	// when the class is loaded
	private static PolynomialSplineFunction[] SPLINEFUNCTIONS;
	private static PolynomialSplineFunction[] SMALL_VALUES_SPLINEFUNCTIONS;
	static {
		// Builds 10 + 81 splines of 1000 points each at class load, about 91,000 exact
		// evaluations.
		initialize();
	}

	/**
	 * initialize static data for interpolators for t and df tables
	 */
	private static final void initialize() {
		final double[] t = createTValues();
		final SplineInterpolator splineInterpolator = new SplineInterpolator();
		SMALL_VALUES_SPLINEFUNCTIONS = new PolynomialSplineFunction[MAX_SMALL_DF_TABLE];
		for (int j = 0; j < MAX_SMALL_DF_TABLE; j++) {
			SMALL_VALUES_SPLINEFUNCTIONS[j] = splineInterpolator.interpolate(t, createPValue(t, j + 1));
		}
		// ceil(ln 2000 / ln 1.1) + 1 = ceil(79.75) + 1 = 81 tables, so the last grid point 1.1^80
		// (about 2048) lies above MAX_DF.
		final int numSplines = (int) Math.ceil(Math.log(MAX_DF) / Math.log(INTERPOLATION_EXPONENT)) + 1;
		SPLINEFUNCTIONS = new PolynomialSplineFunction[numSplines];
		double df = 1;
		for (int j = 0; j < numSplines; j++, df *= INTERPOLATION_EXPONENT) {
			SPLINEFUNCTIONS[j] = splineInterpolator.interpolate(t, createPValue(t, df));
		}
	}

	private static final double[] createTValues() {
		final double[] t = new double[NUM_VALUES];
		t[0] = 0;
		// 1000 evenly spaced points from 0 to 30, step 30/999 (about 0.03).
		final double delta = MAX_T / (NUM_VALUES - 1);
		for (int i = 1; i < NUM_VALUES; i++) {
			t[i] = (i) * delta;
		}
		return t;
	}

	private static final double[] createPValue(final double[] t, final double df) {
		final double[] p = new double[NUM_VALUES];
		// The two-sided p-value at t = 0 is exactly 1.
		p[0] = 1;
		for (int i = 1; i < NUM_VALUES; i++) {
			p[i] = TTestTwoSidedApprox.tTestTwoSidedExact(t[i], df);
		}
		return p;
	}

	/**
	 * Approximation of the 2 sided student t test for a given double t value
	 * and a given int df value. Interpolation is used to approximate the
	 * p-value.
	 * 
	 * @param t
	 *            student t value
	 * @param df
	 *            degree of freedom
	 * @return p-value
	 */
	public static final double tTestTwoSidedApprox(final double t, final int df) {

		// Tables do not cover |t| above 30 for small df, nor df above 2000 for t below SMALL_T, so
		// these cases are computed exactly.
		if ((df < MAX_SMALL_DF_TABLE && Math.abs(t) > MAX_T) || (t < SMALL_T && df > MAX_DF)) {
			return TTestTwoSidedApprox.tTestTwoSidedExact(t, df);
		}

		// Remaining df above 2000 are clamped to the last covered table.
		final int df1 = df > MAX_DF ? MAX_DF : df;

		// The distribution is symmetric, so only |t| is looked up; for df of at least 10, values
		// beyond 30 read the value at 30.
		final double t1 = Math.min(Math.abs(t), MAX_T);

		// use small values-matrix if no. of df <= 10
		if (df1 <= MAX_SMALL_DF_TABLE) {
			// df 1..10 map to indices 0..9; df1 must be at least 1, which pValue guarantees.
			return SMALL_VALUES_SPLINEFUNCTIONS[df1 - 1].value(t1);
		}

		// Position on the 1.1^j grid, e.g. df 20 gives 31.43, between tables 31 (df about 19.19)
		// and 32 (df about 21.11).
		final double logDf = Math.log(df1) / Math.log(INTERPOLATION_EXPONENT);
		final int lower = (int) Math.floor(logDf);
		final int upper = (int) Math.ceil(logDf);

		final double lowerY = SPLINEFUNCTIONS[lower].value(t1);
		if (lower == upper) {
			return lowerY;
		}

		// linear interpolation between the two neighbouring df tables
		final double upperY = SPLINEFUNCTIONS[upper].value(t1);

		// Linear interpolation in df between the grid points 1.1^lower and 1.1^upper.
		final double x1 = lowerY + (upperY - lowerY) / (Math.pow(INTERPOLATION_EXPONENT, upper) - Math.pow(INTERPOLATION_EXPONENT, lower))
				* (df1 - Math.pow(INTERPOLATION_EXPONENT, lower));

		return x1;

	}

	/**
	 * calculate the 2 sided student t test for a given double t value and a
	 * given int df value.
	 * 
	 * @param t
	 *            student t value
	 * @param df
	 *            degree of freedom
	 * @return p-value
	 */
	protected static final double tTestTwoSidedExact(final double t, final double df) {
		assert df > 0;
		// Two-sided p-value: twice the upper tail of |t|.
		return (1.0 - cumulativeProbability(Math.abs(t), df)) * 2;
	}

	private static final double cumulativeProbability(final double x, final double df) {
		double ret;

		if (x == 0) {
			ret = 0.5;
		} else {
			// Student's t CDF via the regularized incomplete beta I_x(df/2, 1/2) with x = df / (df
			// + t^2).
			final double t = Beta.regularizedBeta(df / (df + x * x), 0.5 * df, 0.5);

			if (x < 0.0) {
				ret = 0.5 * t;
			} else {
				ret = 1.0 - 0.5 * t;
			}
		}

		return ret;
	}
}

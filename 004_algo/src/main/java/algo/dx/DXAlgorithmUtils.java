package algo.dx;

import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.special.Gamma;

import util.lang.matrix.BasicFloatMatrix;
import util.lang.matrix.FloatMatrix;
import util.math.StatUtils;
import util.math.function.TrigammaFunction;

/**
 * Utility methods for differential expression algorithms: empirical Bayes
 * hyper-parameters, moderated p- and t-values and design matrices.
 *
 */

public class DXAlgorithmUtils {

    /**
     * Calculates the hyper-parameters "s0" and "d0" from a list of
     * variances.
     *
     * @param dG is the variable degrees of freedom of the test
     * @param variances is a list of variances sG
     */
    public static HyperParameters hyperParameters(final int dG, final double[] variances) throws IllegalArgumentException {

        // These checks run only with assertions enabled. Without them, invalid input passes on
        // into log and digamma.
        assert dG > 0 : "dG must be strictly positive";

        for (double sG : variances) {
            assert !Double.isNaN(sG) : "sG is NaN";
            assert sG != Double.POSITIVE_INFINITY : "sG is not finite";
            assert sG >= 0.0 : "sG is not strictly positive";
        }

        // compute adjusted standard variances
        double c = Math.log(0.5 * dG) - Gamma.digamma(0.5 * dG);
        final double median = StatUtils.fastMedian(variances); 
        assert median > 0.0;
        // Each log variance is shifted by c = log(dG/2) - digamma(dG/2), computed above.
        final double eG[] = new double[variances.length];
        for (int i = 0; i < variances.length; ++i) {
            // Variances are floored at 1e-5 times the median, so a zero variance gives a finite
            // log. This requires the median to be positive.
            double sG = Math.max(variances[i], 1e-5 * median);
            eG[i] = Math.log(sG) + c;
        }

        double[] meanAndVariance = StatUtils.meanAndVariance(eG);

        final double eMean = meanAndVariance[0];
        // Subtracting trigamma(dG/2) removes the spread expected from sampling with dG degrees of
        // freedom.
        final double eVar = meanAndVariance[1] - Gamma.trigamma(0.5 * dG);

        double d0;
        double s0;
        // When no excess spread is left, d0 becomes Double.MAX_VALUE. ptValues treats that value
        // as an infinite prior weight.
        if (eVar <= 0.0) {
            d0 = Double.MAX_VALUE;
            s0 = Math.exp(eMean);
        } else {
            d0 = 2.0 * TrigammaFunction.inverseTrigamma(eVar);
            s0 = Math.exp(eMean + Gamma.digamma(0.5 * d0)) * 2.0 / d0;
        }

        return new HyperParameters(d0, s0);
    }

    /**
     * Computes the p-value and the moderated t-statistic and writes them
     * to ptValuesResult as [p-value, t-statistic].
     *
     * @param hyperParameters object
     * @param dG is the variable degrees of freedom
     * @param se0 is the standard error of the test
     * @param testExpectation is the estimated effect of the test
     * @param testVariance is the variance of the test
     * @param distribution is the distribution of the t-statistic
     * @param ptValuesResult receives the p-value and the t-statistic
     */
    public static void ptValues(final HyperParameters hyperParameters, final double dG, final double se0,
            final double testExpectation, final double testVariance, final RealDistribution distribution, final double[] ptValuesResult) {

        assert dG > 0 : "dG must be strictly positive";
        assert ptValuesResult.length == 2;

        // extract d0 and s0
        final double d0 = hyperParameters.getD0();
        final double s0 = hyperParameters.getS0();
        assert (d0 >= 0) : "d0 must be positive";

        // betaG is the mean
        final double betaG = testExpectation;

        // sG is the standard variance
        final double sG = testVariance;

        double sGHat;
        // With an infinite d0 the weighted formula below would be infinity over infinity, so s0 is
        // used directly.
        if (d0 == Double.MAX_VALUE || d0 == Double.POSITIVE_INFINITY) {
            sGHat = s0;
        } else {
            // This is a degrees-of-freedom weighted mean. For example, d0=4, s0=1, dG=2 and sG=4
            // give (4+8)/6 = 2.
            sGHat = (d0 * s0 + dG * sG) / (d0 + dG);
        }

        // this is the new t-statistic
        final double tG = Math.abs(betaG / Math.sqrt(se0 * sGHat));

        // this is the two-sided p-value

        final double pValue = 2.0 * distribution.cumulativeProbability(-tG);

        // tG is the moderated statistic with se0 scaling sGHat. The p-value doubles the lower tail
        // at -|t|, which relies on the distribution being symmetric about 0.
        ptValuesResult[0] = pValue;
        ptValuesResult[1] = tG;
    }

    /**
     * Treatment rows come first, then control rows. Column 0 is the intercept and column 1 marks
     * treatment. For example, nT=2 and nC=1 give [[1,1],[1,1],[1,0]].
     */
    public static FloatMatrix designMatrixComparison(final int nT, final int nC) { // nT: treatment condition replicates, nC: control condition replicates

        float[][] data = new float[nT + nC][2];

        for (int i = 0; i < nT; ++i) {
            data[i][0] = 1;
            data[i][1] = 1;
        }

        for (int i = nT; i < nT + nC; ++i) {
            data[i][0] = 1;
        }

        return new BasicFloatMatrix(nT + nC, 2, data);
    }

    /**
     * Rows i and n+i share the indicator in column i for replicate i, and column n marks the
     * second half. For example, n=2 gives a 4 x 3 matrix.
     */
    public static FloatMatrix designMatrixPaired(final int n) { // (Number of) Replicates is n

        float[][] data = new float[2 * n][n + 1];

        for (int i = 0; i < n; ++i) {
            data[i][i] = 1;
            data[n + i][i] = 1;
            data[n + i][n] = 1;
        }

        return new BasicFloatMatrix(2 * n, n + 1, data);
    }

}

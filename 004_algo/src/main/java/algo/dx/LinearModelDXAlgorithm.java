package algo.dx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TDistribution;

import util.lang.matrix.FloatMatrix;
import util.math.MultiTestResult;

/** Differential expression analysis based on linear models.
 * */
public abstract class LinearModelDXAlgorithm
{
    /**
     * Degrees of freedom (d0 + dG) above which the t distribution is replaced by the standard
     * normal. An infinite d0 always takes the normal branch.
     */
    private static final double NORMAL_LIMIT_REACHED = 1.0e06;

    /** Compute the differential expression analysis.
     *
     * @param measureIds the identifiers corresponding to the rows of @signals
     * @param signals the signals, which may be raw read counts or expression levels.
     * @param designMatrix a design matrix formatted for "aov-type" models, i.e. containing a column of ones in first position,
     *                             and K-1 columns for a K-way ANOVA.
     * @param testColumn the column in @designMatrix for which the difference-of-means is tested.
     * @return the results
     */
    public abstract DXResult compute(int[] measureIds, FloatMatrix signals, FloatMatrix designMatrix, int testColumn);

    /**
     * Builds one MultiTestResult per measure, in the order of measureIds, from the coefficients
     * estimate[0] and the computed p and t values. testCoefs may be null, in which case every test
     * uses a coefficient of 1.
     */
    protected static DXResult getResult(int[] measureIds, double dG,
                                 double[][][] estimates,
                                 double[] testExpectations, double[] testVariances,
                                 double[] testCoefs,
                                 HyperParameters hyperParameters, int testColumn)
    {
        final int numTests = measureIds.length;
        assert
                estimates.length == numTests &&
                testExpectations.length == numTests &&
                testVariances.length == numTests && (testCoefs == null || testCoefs.length == numTests);

        final List<MultiTestResult> results = new ArrayList<>(numTests);
        // beyond this many degrees of freedom the t distribution is replaced by the normal distribution
        final RealDistribution distribution;
        if (hyperParameters.getD0() + dG > NORMAL_LIMIT_REACHED) { distribution = new NormalDistribution(); }
        else  { distribution = new TDistribution(hyperParameters.getD0() + dG ); }

        // Reused output buffer: ptValues fills both entries, and they are copied into the result
        // before the next iteration overwrites them.
        final double[] ptValuesResult = new double[2];
        for (int i = 0; i < numTests; ++i)
        {
            final double[][] estimate = estimates[i];
            double testCoef;
            if (testCoefs == null) { testCoef = 1; }
            else { testCoef = testCoefs[i]; }
            DXAlgorithmUtils.ptValues(hyperParameters, dG, testCoef, testExpectations[i], testVariances[i], distribution, ptValuesResult);
            results.add(new MultiTestResult(measureIds[i], estimate[0], ptValuesResult[0], ptValuesResult[1]));
        }

        return new DXResult(hyperParameters, results);
    }

}

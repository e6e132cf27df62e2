package algo.dx;

import util.lang.matrix.FloatMatrix;

/** Differential expression analysis based on log M values and linear models.
 * This is closest to a direct and simple transcription of
 * <ul>
 * <li>Ritchie, Phipson, Wu, Smyth, Shi, and Ritchie (2015). limma powers differential expression analyses for RNA-sequencing and microarray studies. <i>Nucleic Acids Research</i> doi:10.1093/nar/gkv007.</li>
 * <li>Smyth, Gordon K. (2004). Linear models and empirical Bayes methods for assessing differential expression in microarray experiments. <i>Statistical Applications in Genetics and Molecular Biology</i> 3: No. 1, Article 3. doi:10.2202/1544-6115.1027.</li>
 * </ul>
 * <p>
 * In more detail, differential testing is performed with respect to the logarithm of the signals.
 * The shift of conditions considered (i.e. means of columns of the design matrix)
 * might be seen as the log of a ratio of expected signals, hence the generic name (M factor).
 * */
public class LinearModelLimma extends LinearModelDXAlgorithm
{
    /**
     * Ordinary least squares per row, then moderation. d0 and s0 are estimated from the
     * tested-coefficient variances of all rows, so the p-values of one row depend on every other
     * row.
     */
    @Override
    public DXResult compute(int[] measureIds, FloatMatrix signals, FloatMatrix designMatrix, int testColumn)
    {
        assert testColumn < designMatrix.getNumColumns() && testColumn >= 0;
        assert signals.getNumRows() == measureIds.length;
        assert signals.getNumColumns() == designMatrix.getNumRows();
        // Keeps dG = rows - columns at least 1, so the residual mean square never divides by zero.
        assert designMatrix.getNumColumns() <= designMatrix.getNumRows() - 1; // At least the total mean could be estimated.

        // degrees of freedom due to the data (aka G term in Smyth 2004, p. 14).
        final int dG = designMatrix.getNumRows() - designMatrix.getNumColumns();

        // linear models; expectations and variances at each index of the expectations
        double[][][] estimates = fitLinearModels(signals, designMatrix);
        double[] testExpectations = new double[estimates.length];
        double[] testVariances = new double[estimates.length];
        // Index 0 holds the coefficients and index 1 their variances, already scaled by the
        // residual mean square. That is why no separate unscaled coefficient is passed on (null).
        for (int i = 0; i < estimates.length; ++i) {
            testExpectations[i] = estimates[i][0][testColumn];
            testVariances[i] = estimates[i][1][testColumn];
        }

        // estimate hyperparameters (d_0, s_0)
        final HyperParameters hyperParameters = DXAlgorithmUtils.hyperParameters(dG, testVariances);
        // P-values
        return getResult(measureIds, dG, estimates, testExpectations, testVariances, null, hyperParameters, testColumn);
    }

    /**
     *
     * @param signals the signals, one row per measure.
     * @param designMatrix the design matrix.
     * @return a vector of double vectors. Each double vector concatenates the outputs of:
     *      1. the coefficients of the linear models  (array of length S, with S the number of columns of the design matrix)
     *      2. the estimated variances for each coefficient (an array of length S).
     *      3. the values predicted by the model (an array of the same length as a signal)
     *      4. a one-element array containing the mean square error (as described in Engelke on the one-way ANOVA-like model)
     *      5. the unscaled variances for each coefficient (an array of length S).
     */
    protected double[][][] fitLinearModels(FloatMatrix signals, FloatMatrix designMatrix)
    {
        // Fits every row with one shared decomposition of the design matrix, after widening it to
        // doubles.
        return LinearModelUtils.fitLinearModelsUnrolled(signals, LinearModelUtils.extractFloatMatrix(designMatrix));
    }

}

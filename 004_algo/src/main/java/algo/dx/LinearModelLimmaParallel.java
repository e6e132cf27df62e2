package algo.dx;

import util.lang.matrix.FloatMatrix;

/** Differential expression analysis based on log M values and linear models.
 * This is a parallel attempt.
 * */
public class LinearModelLimmaParallel extends LinearModelLimma {

    @Override
    protected double[][][] fitLinearModels(FloatMatrix signals, FloatMatrix designMatrix)
    {
        // Same layout and row order as the sequential fit, but rows are fitted concurrently, each
        // with its own SVD.
        return LinearModelUtils.fitLinearModelsParallel(signals, LinearModelUtils.extractFloatMatrix(designMatrix));
    }
}

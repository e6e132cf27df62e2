package algo.dx;

import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;
import util.lang.matrix.BasicFloatMatrix;
import util.lang.matrix.FloatMatrix;
import util.math.MathUtils;
import util.math.StatUtils;

/** Basic implementation of the algorithms described in
 * <ul>
 * <li>Law, Chen, Shi, and Smyth (2014) Voom: precision weights unlock linear model analysis tools for rna-seq read counts. <i>Genome Biology</i>, 15(2):R29.
 *  </ul>
 * The algorithms are detailed in section 3 and 3.1.
 * */
public class LinearModelVoom extends LinearModelDXAlgorithm {

    private final static float MILLION = 1000000.0f;
    private final static float EPSILON = 0.000001f;

    /**
     * Voom pipeline: log-CPM, unweighted fits, a mean-variance trend turned into per-observation
     * precision weights, weighted refits, then moderation of the weighted residual mean squares.
     */
    @Override
    public DXResult compute(int[] measureIds, FloatMatrix signals, FloatMatrix designMatrix, int testColumn)
    {
        assert testColumn < designMatrix.getNumColumns() && testColumn >= 0;
        assert signals.getNumRows() == measureIds.length;
        assert signals.getNumColumns() == designMatrix.getNumRows();
        assert designMatrix.getNumColumns() <= designMatrix.getNumRows() - 1; // At least the total mean could be estimated.

        // dG = numSamples - numGroups equals design rows - columns by the asserts above, so it is
        // at least 1.
        final int numGroups = designMatrix.getNumColumns();
        final int numSamples = signals.getNumColumns();

        // degrees of freedom due to the data (aka G term in Smyth 2004, p. 14).
        final int dG = numSamples - numGroups;

        // Normalization of signals and then taking the log of the data - first step in section section 3.
        final float[] numReadsPerSamplePlus1 = numReadsPerSamplePlus1(signals);
        // logCpm is computed from the library sizes that include the +1, so the same array must
        // also feed precisionWeights.
        final FloatMatrix logCpm = logCpm(signals, numReadsPerSamplePlus1);

        // linear models; expectations and variances at each index of the expectations
        double[][][] estimates = fitLinearModels(logCpm, designMatrix);

        // Linear model - section 3.1.
        final double precisionWeights[][] = precisionWeights(numReadsPerSamplePlus1, logCpm, estimates, testColumn, signals);

        // Weighted least-square for the precision weights:
        // solution of weights w_{gs} minimizing \sum_g^G\sum_s^S w_{gs} || y_{gs} - (\beta * X){sg} ||_2^2 (eq. 19)
        double[][][] weightedEstimates = fitWeightedLinearModels(logCpm, precisionWeights, designMatrix);

        final double[] testExpectations = new double[weightedEstimates.length];
        final double[] normalizedVariances = new double[weightedEstimates.length];
        final double[] testCoefs = new double[weightedEstimates.length];
        // Unlike the unweighted path, the variance passed on is the residual mean square s^2,
        // while the unscaled variance of the tested coefficient travels separately in testCoefs.
        for (int i = 0; i < weightedEstimates.length; ++i) {
            testExpectations[i] = weightedEstimates[i][0][testColumn];
            testCoefs[i] = weightedEstimates[i][4][testColumn];
            // Variances: the residual mean square of each weighted model.
            normalizedVariances[i] = weightedEstimates[i][3][0];
        }
        final HyperParameters hyperParameters = DXAlgorithmUtils.hyperParameters(dG, normalizedVariances);

        return getResult(measureIds, dG, weightedEstimates, testExpectations, normalizedVariances, testCoefs, hyperParameters, testColumn);
    }

    protected double[][][] fitLinearModels(FloatMatrix signals, FloatMatrix designMatrix)
    {
        return LinearModelUtils.fitLinearModelsUnrolled(signals, LinearModelUtils.extractFloatMatrix(designMatrix));
    }

    protected double[][][] fitWeightedLinearModels(FloatMatrix signals, double[][] weights, FloatMatrix designMatrix)
    {
        return LinearModelUtils.fitWeightedLinearModelsUnrolled(signals, weights, LinearModelUtils.extractFloatMatrix(designMatrix));
    }

    /** Precision weights as a simplified interpolation of the square root of residual SDs of the predicted log2 counts
     * of each gene by gene-size coefficients-based linear modelling (eq. 17, section 3.1).
     * The precision weights are directly used in section 3 (eq. 18) for estimating the beta coefficients using
     * a weighted least-square framework.
     *
     * @param numReadsPerSamplePlus1 the number of reads (+1) per sample.
     * @param logCpm the normalized log counts per million matrix saved columnwise.
     * @param estimates the linear models fitted on the log counts per million.
     * @param testColumn the tested column (not used).
     * @param signals the raw read counts, used to skip probesets without any read.
     * @return the precision weights associated with the normalized log count per million.
     */
    private static double[][] precisionWeights(float[] numReadsPerSamplePlus1,
                                               FloatMatrix logCpm,
                                               double[][][] estimates,
                                               int testColumn,
                                               FloatMatrix signals)
    {
        final int numProbesets = logCpm.getNumRows();
        final int numSamples = logCpm.getNumColumns();
        // Mean of log2 library sizes minus log2(10^6); e.g. every library at 2^21 reads gives 21 -
        // 19.93 = 1.07.
        final double librarySizeGeometricMean = meanOfLog2(numReadsPerSamplePlus1) - MathUtils.log2(MILLION);
        // [x, sqrt(sd)]
        List<Pair<Double, Double>> points = new ArrayList<>();
        // Summary of counts per gene, adjusted by the library size geometric mean.
        for (int iProbeset = 0; iProbeset < numProbesets; ++iProbeset) {
            // Probesets without any read are left out of the trend, but they still receive weights
            // below.
            if (StatUtils.sum(signals.getRow(iProbeset)) == 0) { continue; }
            double x = 0;
            x += (double)StatUtils.sum(logCpm.getRow(iProbeset));
            // x is the average log2 count: the mean log-CPM shifted back by the geometric-mean
            // library size.
            x = x/(double)numSamples + librarySizeGeometricMean;
            // Fourth root of the residual mean square, i.e. the square root of the residual SD.
            double y = Math.sqrt(Math.sqrt(estimates[iProbeset][3][0]));
            points.add(new Pair<Double, Double>(x, y));
        }
        ExtendedInterpolation interpolator = new ExtendedInterpolation(points);
        final double[][] precisionWeights = new double[logCpm.getNumRows()][logCpm.getNumColumns()];
        for (int iSample = 0; iSample < logCpm.getNumColumns(); ++iSample) {
            final double librarySizeShift = MathUtils.log2(numReadsPerSamplePlus1[iSample]) - MathUtils.log2(MILLION);
            // one new x per probe-set:
            for (int iProbeset = 0; iProbeset < numProbesets; ++iProbeset) {
                double[][] estimateExpectationsAndVariances = estimates[iProbeset];
                double meanLog = estimateExpectationsAndVariances[2][iSample];
                // Fitted log-CPM ([2]) turned into a log2 count using this sample's own library
                // size.
                double logCount = meanLog + librarySizeShift;
                // Raising the interpolated sqrt(SD) to -4 gives 1/variance; e.g. 0.5 gives a
                // weight of 16.
                double precisionWeight = Math.pow(interpolator.value(logCount), -4.0);
                assert (EPSILON < precisionWeight);
                precisionWeights[iProbeset][iSample] = precisionWeight;
            }
        }
        return precisionWeights;
    }

    /** Extraction of the number of reads (+1) per sample, across probesets.
     *
     * @param signals raw read counts or signals, as a matrix with features (e.g. transcript)
     *                as rows and samples as columns. The type is simple float as initial counts
     *                are integer and the maximum risen values is for the maximum number of reads
     *                per library).
     * @return the number of reads plus one, for each sample.
     */
    private static float[] numReadsPerSamplePlus1(FloatMatrix signals)
    {
        // Counts per sample
        float[] numReadsPerSamplePlus1 = new float[signals.getNumColumns()];
        for (int iSample = 0; iSample < signals.getNumColumns(); ++iSample) {
            // Starts at 1, so every total is positive and its log stays finite even for a sample
            // without reads.
            numReadsPerSamplePlus1[iSample] = 1.0f;
            for (int iProbeset = 0; iProbeset < signals.getNumRows(); ++iProbeset) {
                numReadsPerSamplePlus1[iSample] += signals.get(iProbeset, iSample);
            }
        }
        return numReadsPerSamplePlus1;
    }

    /** Normalization of signals (counts per sample) and then taking the log of the data (cpm).
     *
     * @param signals raw read counts or signals, as a matrix with features (e.g. transcript)
     *                as rows and samples as columns. The type is simple float as initial counts
     *                are integer.
     * @return the matrix of normalized log of counts per million, saved columnwise.
     */
    private static FloatMatrix logCpm(FloatMatrix signals, float[] countsPerSamplePlus1)
    {
        FloatMatrix cpmMatrix = new BasicFloatMatrix(signals.getNumRows(), signals.getNumColumns());

        // log counts per million are defined as:
        //     log2((y_{gs} + 0.5)/(n_s + 1)*10^6)
        // (with g the gene, s the sample, and y the number of reads for a given sample, and n_s the total number of reads in a sample).
        for (int iSample = 0; iSample < signals.getNumColumns(); ++iSample) {
            // Equals -log2(n_s + 1) + log2(10^6), computed once per sample.
            final float coef = - MathUtils.log2(countsPerSamplePlus1[iSample]) + MathUtils.log2(MILLION);
            for (int iProbeset = 0; iProbeset < signals.getNumRows(); ++iProbeset) {
                // The +0.5 keeps zero counts finite; e.g. a zero count with n_s + 1 = 10^6 gives
                // log2(0.5) = -1.
                float normalizedValue = MathUtils.log2(signals.get(iProbeset, iSample) + 0.5f) + coef;
                cpmMatrix.set(iProbeset, iSample, normalizedValue);
            }
        }
        return cpmMatrix;
    }

    /**
     * Mean of log2(vec) over its entries, from natural logs divided by ln 2. An empty vec gives
     * NaN.
     */
    private static double meanOfLog2(float[] vec) {
        float sum = 0.0f;
        for (int iSample = 0; iSample < vec.length; ++iSample) {
            assert (0 < vec[iSample]);
            sum += Math.log(vec[iSample]);
        }
        return sum/(vec.length*Math.log(2.0));
    }

}

/*
 * Scores gene sets by summing per-gene squared regularized t-statistics, for the adaptive p-value
 * sampling done by the parent class. Row sums and square sums of samples are computed once in each
 * constructor. getOriginal scores the given column order, where the first nbTreatment columns are
 * treatment, and getReSampling rescores after a random column permutation or rotation; getScores
 * aggregates either result per gene set.
 */
package algo.gsa;

import util.math.statistics.Hypergeometric;

public class SamGs extends AdaptiveSamplingPValues<double[]> {
    /**
     * Largest labelling count at which the three-argument constructor picks rotation over
     * permutation.
     */
    static int ROTATION_THRESHOLD = 100;
    double[][] samples;
    int[][] geneSetIndexes;
    int nbTreatment;
    boolean rotation;

    /**
     * Constant added to each gene's standard error, either given or estimated from samples.
     */
    double s0;

    TStatisticRegularized preComputed;

    /**
     * Last rotated matrix built by getReSampling, replaced on every rotation call.
     */
    double[][] mixed;

    public SamGs(double[][] samples, int[][] geneSetIndexes, int nbTreatment, boolean rotation, double s0) {
        this.samples = samples;
        this.geneSetIndexes = geneSetIndexes;
        this.nbTreatment = nbTreatment;
        this.rotation = rotation;
        this.s0 = s0;
        preComputed = TStatisticRegularized.doPreComputations(samples);
    }

    public SamGs(double[][] samples, int[][] geneSetIndexes, int nbTreatment, boolean rotation) {
        this.samples = samples;
        this.geneSetIndexes = geneSetIndexes;
        this.nbTreatment = nbTreatment;
        this.rotation = rotation;
        this.s0 = EstimateS0SamGS.estimate(samples, nbTreatment);
        preComputed = TStatisticRegularized.doPreComputations(samples);
    }

    public SamGs(double[][] samples, int[][] geneSetIndexes, int nbTreatment) {
        this.samples = samples;
        this.geneSetIndexes = geneSetIndexes;
        this.nbTreatment = nbTreatment;
        // Rotation is chosen when few labellings exist: 8 columns with 4 treated give 70, at most
        // 100, so rotation; 10 with 5 give 252, so permutation.
        this.rotation = Hypergeometric.binomial(samples[0].length, nbTreatment) <= ROTATION_THRESHOLD;
        this.s0 = EstimateS0SamGS.estimate(samples, nbTreatment);
        preComputed = TStatisticRegularized.doPreComputations(samples);
    }

    @Override
    protected double[] getScores(double[] resampling, double[] pValues) {
        double[] scores = new double[geneSetIndexes.length];
        for (int j = 0; j < geneSetIndexes.length; j++) { // for each geneSet
            int[] geneSetIndex = geneSetIndexes[j];
            // Sets with a nonzero p-value keep score 0 and their genes are not summed.
            if (pValues[j] == 0) { // if unknown
                for (int i = 0; i < geneSetIndex.length; i++) {
                    scores[j] += resampling[geneSetIndex[i]];
                }
            }
        }
        return scores;
    }

    @Override
    protected double[] getReSampling() {
        double[] values;
        if (rotation) {
            mixed = RandomPermutationAndRotation.randomRotationPreserveAllOnes(samples);
            values = preComputed.getSquaredTStatistics(mixed, nbTreatment, s0);
        } else {
            // Only the first nbTreatment entries of this permutation are read, as the treatment
            // columns.
            int[] permutation = RandomPermutationAndRotation.randomPermutation(samples[0].length);
            values = preComputed.getSquaredTStatistics(samples, nbTreatment, s0, permutation);
        }
        return values;
    }

    @Override
    protected double[] getOriginal() {
        double[] values = preComputed.getSquaredTStatistics(samples, nbTreatment, s0);
        return values;
    }

}

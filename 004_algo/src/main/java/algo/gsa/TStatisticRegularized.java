package algo.gsa;

/**
 * Holds each row's sum and sum of squares over all columns, computed once. Each resampling then
 * sums only the n1 treatment values and gets the control sum by difference. Rows passed later must
 * line up with the rows the sums came from.
 */
public class TStatisticRegularized {

    double[] preComputedSum = null;
    double[] preComputedSquareSum = null;

    /**
     * Squared regularized t-statistic of each row; the first n1 entries of
     * permutation give the treatment columns.
     *
     * @param samples     one row per gene, should not contain NA
     * @param n1          number of treatment columns
     * @param smoother    constant added to the standard error
     * @param permutation column order
     * @return squared t-statistics, one per row
     */
    public double[] getSquaredTStatistics(double[][] samples, int n1, double smoother, int[] permutation) {
        double[] tStatistics = new double[samples.length];
        int n2 = samples[0].length - n1;

        // Pooled-variance factor (1/n1 + 1/n2)/(n1 + n2 - 2). For example, n1 = 3 and n2 = 5 give
        // (0.333 + 0.2)/6 ≈ 0.0889. Needs n1 ≥ 1, n2 ≥ 1 and n1 + n2 > 2, otherwise the factor is
        // infinite or NaN.
        double coef = (1.0 / n1 + 1.0 / n2) / (n1 + n2 - 2);
        double invN1 = 1.0 / n1;
        double invN2 = 1.0 / n2;

        // Parcours des gènes
        for (int i = 0; i < samples.length; i++) {
            double[] row = samples[i];
            double sumT = 0;
            for (int j = 0; j < n1; j++) {
                // somme pour le traitement
                sumT += row[permutation[j]];
            }
            // somme pour le controle
            // par différence
            double sumC = preComputedSum[i] - sumT;
            double numerator = sumT * invN1 - sumC * invN2;
            // Total sum of squares minus sumT²/n1 and sumC²/n2 is the within-group sum of squares.
            // smoother is added after the square root, so it acts on the standard error.
            double denominator = smoother + Math.sqrt(coef * (preComputedSquareSum[i] - sumT * sumT * invN1 - sumC * sumC * invN2));
            double unsquaredTStatistic = numerator / denominator;
            tStatistics[i] = unsquaredTStatistic * unsquaredTStatistic;
        }
        return tStatistics;
    }

    public double[] getSquaredTStatistics(double[][] samples, int n1, double smoother) {
        // Only n1 entries are needed, because later positions of the permutation are never read.
        int[] permutation = new int[n1];
        for (int i = 0; i < n1; i++) {
            permutation[i] = i;
        }
        return getSquaredTStatistics(samples, n1, smoother, permutation);
    }

    public static TStatisticRegularized doPreComputations(double[][] samples) {
        double[] sums = new double[samples.length];
        double[] squareSums = new double[samples.length];

        for (int i = 0; i < samples.length; i++) {
            double[] row = samples[i];
            for (int j = 0; j < row.length; j++) {
                // somme sur toute la ligne
                sums[i] += row[j];
                // somme des carrés sur toute la ligne
                squareSums[i] += (row[j] * row[j]);
            }
        }
        return new TStatisticRegularized(sums, squareSums);
    }

    private TStatisticRegularized(double[] preComputedSum, double[] preComputedSquareSum) {
        this.preComputedSum = preComputedSum;
        this.preComputedSquareSum = preComputedSquareSum;
    }
}

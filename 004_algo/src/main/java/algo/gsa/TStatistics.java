/*
 * Computes the squared pooled-variance two-sample t-statistic of each row. Instances come only
 * from doPreComputations, which stores each row's total sum and sum of squares. Each later call
 * then sums just the treatment columns picked by the permutation and gets the control sum by
 * subtraction.
 */
package algo.gsa;

public class TStatistics {

    /**
     * Keeps a row of equal values at 0 rather than 0/0, since its numerator is also 0.
     */
    private static final double SMOOTHER = 1e-8;

    double[] preComputedSum = null;
    double[] preComputedSquareSum = null;

    public double[] getSquaredTStatistics(double[][] samples, int n1, int[] permutation) {
        double[] tStatistics = new double[samples.length];
        int n2 = samples[0].length - n1;

        // Squaring the numerator restores the pooled scale: the result is the mean difference
        // squared over (SS / (n1 + n2 - 2)) * (1/n1 + 1/n2).
        double coef = 1 / Math.sqrt((1.0 / n1 + 1.0 / n2) / (n1 + n2 - 2));
        double coef1 = coef / n1;
        double coef2 = coef / n2;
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
            double numerator = sumT * coef1 - sumC * coef2;
            // Within-group sum of squares: row 1, 3 | 2, 6 with n1 = 2 gives 50 - 16/2 - 64/2 =
            // 10.
            double denominator = preComputedSquareSum[i] - sumT * sumT * invN1 - sumC * sumC * invN2 + SMOOTHER;
            // Continuing that row, the numerator is sqrt(2) * (2 - 4), so the result is 8 / 10 =
            // 0.8.
            tStatistics[i] = numerator * numerator / denominator;
        }
        return tStatistics;
    }

    public double[] getSquaredTStatistics(double[][] samples, int n1) {
        // Identity prefix: the first n1 columns are the treatment group.
        int[] permutation = new int[n1];
        for (int i = 0; i < n1; i++) {
            permutation[i] = i;
        }
        return getSquaredTStatistics(samples, n1, permutation);
    }

    public static TStatistics doPreComputations(double[][] samples) {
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
        return new TStatistics(sums, squareSums);
    }

    private TStatistics(double[] preComputedSum, double[] preComputedSquareSum) {
        this.preComputedSum = preComputedSum;
        this.preComputedSquareSum = preComputedSquareSum;
    }
}

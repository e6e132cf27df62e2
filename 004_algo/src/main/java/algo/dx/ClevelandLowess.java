package algo.dx;

import java.util.Arrays;

import org.apache.commons.math3.util.FastMath;

import util.math.StatUtils;

/**
 * Lowess smoothing after Cleveland.
 */
public class ClevelandLowess {

    /**
     * Small threshold used in the local weight computation.
     */
    public static final double EPSILON = 1e-8;

    /**
     * xval must be sorted ascending and have the same length as yval. frac is the share of points
     * in each local window. robustIter is the number of reweighting passes. Points within delta of
     * the last fitted x are interpolated instead of fitted. The result is a new array.
     */
    public static final double[] lowess(double[] xval, double[] yval, double frac, int robustIter, double delta) {

        int n = xval.length;
        double[] yEstimates = new double[n];
        double[] weights = new double[n];
        Arrays.fill(weights, 1.0 / n);
        double[] residuals = new double[n];
        double[] localWeights = new double[n];

        int iter = 1;

        while (true) {

            // outer loop for estimating values
            int start = 0;
            // The window always spans at least 2 and at most n points, and end is inclusive. For
            // example, n=10 with frac=0.3 gives end=2.
            int end = (int) Math.max(2, Math.min(n, n * frac)) - 1;
            int last = -1;
            int index = 0;
            while (last < n - 1) {
                // estimate y at xval[index], adjusting the interval
                // i.e. the half open interval [start,end+1)
                for (; end < n - 1; ++end) {
                    // Slides the fixed-width window right while the next point on the right is
                    // closer than the leftmost one.
                    double leftSpan = xval[index] - xval[start];
                    double rightSpan = xval[end + 1] - xval[index];
                    if (leftSpan <= rightSpan) {
                        break;
                    }
                    ++start;
                }

                // special case handling if one or more equal x values
                int furtherEnd;
                // The window is extended over ties at its right edge, so equal x values are never
                // split.
                for (furtherEnd = end; furtherEnd != n - 1 && xval[furtherEnd + 1] == xval[end]; ++furtherEnd) {
                }

                yEstimates[index] = estimateAt(index, start, furtherEnd, xval, yval, weights, localWeights);

                // fill the hole between the points where the estimates
                // were actually calculated
                if (last < index - 1) {
                    interpolateInterval(last, index, xval, yEstimates);
                }

                last = index;

                // fill the hole between the just calculated point and the next
                // estimate
                double cut = xval[last] + delta;
                for (index = last + 1; index < n; ++index) {
                    // Points within delta after the last fit are skipped. Ties with the last point
                    // get its estimate directly.
                    if (xval[index] > cut) {
                        break;
                    }

                    if (xval[index] == xval[last]) {
                        yEstimates[index] = yEstimates[last];
                        last = index;
                    }
                }
                // The next fit is placed at the last skipped point. This bounds the interpolation
                // gap while always moving past last.
                index = Math.max(last + 1, index - 1);
            }

            // robustIter=0 gives a single unweighted pass.
            if (iter > robustIter) {
                break;
            }

            // robustness step: update the weights used in the estimation
            // procedure
            for (int i = 0; i < n; ++i) {
                residuals[i] = yEstimates[i] - yval[i];
            }
            updateWeights(residuals, weights);

            ++iter;
        }

        return yEstimates;

    }

    /**
     * Linear interpolation between two fitted points. Ties were already copied at 609, so the two
     * x values differ here.
     */
    private static final void interpolateInterval(int start, int end, double[] xval, double[] yEstimates) {
        double slope = (yEstimates[end] - yEstimates[start]) / (xval[end] - xval[start]);
        double valueAt0 = yEstimates[start] - slope * xval[start];
        for (int i = start + 1; i < end; ++i) {
            yEstimates[i] = valueAt0 + slope * xval[i];
        }
    }

    private static final void updateWeights(final double[] residuals, double[] weights) {
        // update the weights based on the residuals

        for (int i = 0; i < residuals.length; ++i) {
            // The weights array is reused as scratch space for the absolute residuals before it is
            // overwritten below.
            weights[i] = Math.abs(residuals[i]);
        }

        // Residuals at or beyond about six times the median absolute residual get weight zero.
        // Smaller ones get the bisquare weight (1-u^2)^2.
        double cmad = 6.0 * StatUtils.fastMedian(weights);

        // compute robustness weights
        for (int i = 0; i < residuals.length; ++i) {
            double w = weights[i] / cmad;
            if (w > .999) {
                weights[i] = 0.0;
            } else {
                w = 1.0 - w * w;
                weights[i] = w * w;
            }
        }
    }

    private static final double estimateAt(final int index, final int start, final int end, final double[] xval,
            final double[] yval, final double[] weights, double[] localWeights) {
        // estimate y at index

        double x = xval[index];

        // the weights for the local regression are put at the start of
        // localWeights[] to avoid allocating a new array each time
        boolean hasNonZeroWeights = computeLocalWeights(x, start, end, xval, weights, localWeights);

        if (!hasNonZeroWeights) {
            return yval[index];
        }

        // now in some difference to the standard lowess, we adjust the values
        // to make a better
        // weighted local linear regression

        double xCenter = 0.0; // x center
        // localWeights sum to 1, so this is the weighted mean of x.
        for (int i = 0; i < end + 1 - start; ++i) {
            xCenter += xval[start + i] * localWeights[i];
        }

        double biasedVariance = 0.0; // biased variance
        for (int i = 0; i < end + 1 - start; ++i) {
            double tmp = xval[start + i] - xCenter;
            biasedVariance += tmp * tmp * localWeights[i];
        }

        double biasedDeviation = Math.sqrt(biasedVariance); // biased std deviation
        // The slope correction is applied only when the x spread is not negligible relative to the
        // window width. Otherwise the estimate is a weighted mean.
        if (biasedDeviation > 0.001 * (xval[end] - xval[start]) + EPSILON) {

            // Adjusts the weights so that their weighted sum of y equals the local linear fit
            // evaluated at x.
            double preslope = (x - xCenter) / biasedVariance;
            for (int i = 0; i < end + 1 - start; ++i) {
                localWeights[i] *= 1.0 + preslope * (xval[start + i] - xCenter);
            }

        }

        double estimate = 0.0;
        for (int i = 0; i < end + 1 - start; ++i) {
            estimate += yval[start + i] * localWeights[i];
        }

        return estimate;
    }

    private static boolean computeLocalWeights(final double x, final int start, final int end, final double[] xval, final double[] weights, double[] localWeights) {

        // Scales by the distance to the farther window edge, so that point gets tricube weight 0.
        final double radiusBound = Math.max(x - xval[start], xval[end] - x);

        double sumOfWeights = 0.0;
        // When all x values in the window coincide, only the robustness weights are used.
        if (radiusBound > EPSILON) { // radiusBound can be little considering no equal x values

            for (int i = 0; i < end + 1 - start; ++i) {
                localWeights[i] = tricube((xval[start + i] - x) / radiusBound) * weights[start + i];
            }

        } else { // this takes into account equal x values

            for (int i = 0; i < end + 1 - start; ++i) {
                localWeights[i] = weights[start + i];
            }

        }

        for (int i = 0; i < end + 1 - start; ++i) {
            sumOfWeights += localWeights[i];
        }

        for (int i = 0; i < end + 1 - start; ++i) {
            localWeights[i] /= sumOfWeights;
        }

        assert sumOfWeights > EPSILON;
        // A zero sum means every weight is zero. The division above then leaves NaN, and the
        // caller falls back to yval[index].
        return sumOfWeights > 0.0;

    }

    private static double tricube(final double x) {
        // absolute weights from tricube weight function

        double absX = FastMath.abs(x);

        if (absX >= 1.0) {
            return 0.0;
        }

        // For |u| < 1 the weight is (1-|u|^3)^3. For example, u=0.5 gives 0.875^3, about 0.67.
        final double tmp = 1 - absX * absX * absX;

        return tmp * tmp * tmp;

    }
}

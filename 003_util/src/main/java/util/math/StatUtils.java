/*
 * Provides summary statistics for float and double arrays in parallel overloads: sums, plain and
 * weighted means, sample variance and standard deviation, ratios of group means, extremes, median,
 * median absolute deviation and percentiles. Median and percentile copy the input and run a
 * randomized quickselect on the copy, so the caller's array keeps its order. For an even length,
 * the median pairs that selection with a scan of the partitioned lower half. Inputs with fewer
 * than two values give NaN for variance, and NaN checks run only when assertions are enabled.
 */
package util.math;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

/**
 * General statistical utility functions
 * 
 */
public final class StatUtils {
    /**
     * Added to both means in linearRatio, so a zero mean in the denominator becomes 1 instead of
     * 0.
     */
    private static final float EPSILON = 1f;

    private StatUtils() {}

    public static float sum(final float[] arr) {
        float sum = 0;
        for (int i = 0; i < arr.length; ++i)
            sum += arr[i];
        return sum;
    }

    public static float mean(final float[] arr) {
        // An empty array yields 0 / 0, which is NaN.
        return sum(arr) / arr.length;
    }

    public static double weightedMean(final float[] arr, final float[] weights) {
        assert arr.length == weights.length;
        int n = arr.length;
        // Sums are kept in double; a total weight of zero makes the final step a division by zero.
        double sumWeights = 0;
        double sum = 0;
        for (int i = 0; i < n; ++i) {
            sum += arr[i] * weights[i];
            sumWeights += weights[i];
        }
        return sum / sumWeights;
    }

    public static float variance(final float[] arr) {
        if (arr.length < 2)
            return Float.NaN;
        final float mean = mean(arr);
        return variance(arr, mean);
    }

    public static float variance(final float[] arr, final float mean) {
        if (arr.length < 2)
            return Float.NaN;
        float m = 0;
        for (int i = 0; i < arr.length; ++i) {
            // Each squared deviation is formed in double, while the running total m is rounded
            // back to float at each step. Dividing by n - 1 gives the sample variance, e.g. [1, 2,
            // 3] with mean 2 gives 2 / 2 = 1.
            double delta = arr[i] - mean;
            m = (float) (m + delta * delta);
        }
        return m / (arr.length - 1);
    }

    public static float stdDev(final float[] arr) {
        return (float) Math.sqrt(variance(arr));
    }

    public static float stdDev(final float[] arr, final float mean) {
        return (float) Math.sqrt(variance(arr, mean));
    }

    public static float[] meanAndVariance(final float arr[]) {
        if (arr.length == 0)
            return new float[] { Float.NaN, Float.NaN };
        int n = 0;
        float mean = 0;
        float M2 = 0;
        // Welford's update corrects the mean by delta / n and grows M2 by delta times the distance
        // to the new mean, in a single pass. For [1, 3]: after 1, mean 1 and M2 0; after 3, delta
        // 2, mean 2 and M2 2, so the variance is 2.
        for (float x : arr) {
            n++;
            float delta = x - mean;
            mean += delta / n;
            M2 += (delta * (x - mean));
        }
        // One element gives 0 / 0, so the variance is NaN while the mean is that element.
        float variance = M2 / (n - 1);
        return new float[] { mean, variance };
    }

    public static float stdError(final float stdDev, final int n) {
        // Standard error of the mean; stdDev 2 with n 4 gives 1.
        return (float) (stdDev / Math.sqrt(n));
    }

    public static float logRatio(final float[] a, final float[] b) {
        final float am = mean(a);
        final float bm = mean(b);
        // Difference of means, which is the log of the ratio of geometric means when the inputs
        // are logarithms.
        return am - bm;
    }

    public static float linearRatio(final float[] a, final float[] b) {
        final float am = mean(a) + EPSILON;
        final float bm = mean(b) + EPSILON;

        // With means 3 and 0 the result is (3 + 1) / (0 + 1) = 4.
        return am / bm;
    }

    public static float min(final float[] arr) {
        // An empty array returns positive infinity; Math.min carries any NaN through to the
        // result.
        float min = Float.POSITIVE_INFINITY;
        for (int i = 0; i < arr.length; ++i)
            min = Math.min(min, arr[i]);
        return min;
    }

    public static float max(final float[] arr) {
        float max = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < arr.length; ++i)
            max = Math.max(max, arr[i]);
        return max;
    }

    public static float fastMedian(float[] arr) {
        assertNoNaNs(arr);

        if (arr.length == 0)
            return Float.NaN;
        final int size = arr.length;

        // Make a copy of the array to avoid destroying input data
        arr = Arrays.copyOf(arr, size);

        // Quickselect leaves the size / 2 smallest values in front of the selected one, so for an
        // even size the largest of them is the lower middle value. For example, [4, 1, 3, 2]
        // selects 3, the front holds 1 and 2, and the median is (3 + 2) / 2 = 2.5.
        float median = percentile(arr, 0, size, size / 2);
        if (size % 2 == 0) {
            median += maxOfRange(arr, 0, size / 2);
            median /= 2;
        }

        return median;
    }

    /**
     * Gets an element of array as if it was in a sorted order. The array is not mutated.
     * 
     * @param arr
     * @param percentile
     *            in range [0, 1)
     * @return element of the value
     */
    public static float percentile(float[] arr, float percentile) {
        assertNoNaNs(arr);
        assert 0 <= percentile && percentile < 1;

        if (arr.length == 0)
            return Float.NaN;
        if (arr.length == 1)
            return arr[0];

        final int size = arr.length;
        arr = Arrays.copyOf(arr, size);
        // Truncates toward zero: 0.25 with 10 values selects index 2, the third smallest, and any
        // percentile below 1 keeps the index under size.
        int position = (int) (percentile * size);

        return percentile(arr, 0, size, position);
    }

    private static float percentile(float[] arr, int start, int end, int position) {
        assert arr.length > 0;
        assert 0 <= position && position < arr.length;

        // Pick a random element and move it to the start
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        // A random pivot keeps the expected work linear whatever the input order.
        final int pivotIndex = random.nextInt(end - start) + start;
        final float pivot = arr[pivotIndex];
        arr[pivotIndex] = arr[start];
        arr[start] = pivot;

        // Bubble elements less than the pivot down, move the elements greater
        // than pivot up
        int pivotsStart = start;
        // Invariant while scanning: [start, pivotsStart) holds values below the pivot,
        // [pivotsStart, index) holds copies of the pivot, [lastElement, end) holds values above
        // it, and [index, lastElement) is still unexamined.
        int lastElement = end;
        int index = start + 1;
        while (index != lastElement) {
            if (arr[index] > pivot) {
                float temp = arr[index];
                // A larger value swaps with the last unexamined slot; index stays put because the
                // value swapped in is not yet classified.
                arr[index] = arr[lastElement - 1];
                arr[lastElement - 1] = temp;

                lastElement--;
            } else if (arr[index] == pivot) {
                index++;
            } else { // arr[index] < pivot
                // arr[pivotsStart] always holds a pivot copy here, so the smaller value moves into
                // it and the pivot copy moves to index, shifting the equal block one step right.
                arr[pivotsStart] = arr[index];
                arr[index] = pivot;

                pivotsStart++;
                index++;
            }
        }
        // Recurse to proper subset, pivots are ready
        if (index - 1 < position)
            return percentile(arr, index, end, position);
        // Positions past the equal block went to the right part above; positions before it go to
        // the left part here. Each call drops at least the pivot, so the recursion ends, and a
        // position inside the equal block returns the pivot.
        if (pivotsStart > position)
            return percentile(arr, start, pivotsStart, position);

        // This is the order statistic
        return pivot;
    }

    /**
     * Effectively the maximum over the range defined by the arguments
     * 
     * @param arr
     * @param start
     * @param end
     * @return max of range [start, end)
     */
    private static float maxOfRange(final float[] arr, final int start, final int end) {
        assert arr.length > 0;
        assert 0 <= start && start <= arr.length;
        assert 0 <= end && end <= arr.length;

        // An empty range returns negative infinity.
        float max = Float.NEGATIVE_INFINITY;
        for (int i = start; i < end; ++i)
            max = Math.max(arr[i], max);
        return max;
    }

    /**
     * The loop only does work when assertions are enabled; otherwise NaNs pass through unnoticed.
     */
    public static void assertNoNaNs(final float[] arr) {
        for (float x : arr)
            assert !Float.isNaN(x);
    }

    public static boolean containsNaNs(final float[] arr) {
        for (float x : arr)
            if (Float.isNaN(x))
                return true;
        return false;
    }

    public static double sum(final double[] arr) {
        double sum = 0;
        for (int i = 0; i < arr.length; ++i)
            sum += arr[i];
        return sum;
    }

    public static double mean(final double[] arr) {
        return sum(arr) / arr.length;
    }

    public static double weightedMean(final double[] arr, final double[] weights) {
        assert arr.length == weights.length;
        int n = arr.length;
        double sumWeights = 0;
        double sum = 0;
        for (int i = 0; i < n; ++i) {
            sum += arr[i] * weights[i];
            sumWeights += weights[i];
        }
        return sum / sumWeights;
    }

    public static double variance(final double[] arr) {
        if (arr.length < 2)
            return Double.NaN;
        final double mean = mean(arr);
        return variance(arr, mean);
    }

    public static double variance(final double[] arr, final double mean) {
        if (arr.length < 2)
            return Double.NaN;
        // Same sample variance as the float version, but the total stays in double throughout.
        double m = 0;
        for (int i = 0; i < arr.length; ++i) {
            double delta = arr[i] - mean;
            m += delta * delta;
        }
        return m / (arr.length - 1);
    }

    public static double stdDev(final double[] arr) {
        return Math.sqrt(variance(arr));
    }

    public static double stdDev(final double[] arr, final double mean) {
        return Math.sqrt(variance(arr, mean));
    }

    public static double[] meanAndVariance(final double arr[]) {
        if (arr.length == 0)
            return new double[] { Double.NaN, Double.NaN };
        int n = 0;
        double mean = 0;
        double M2 = 0;
        for (double x : arr) {
            n++;
            double delta = x - mean;
            mean += delta / n;
            M2 += (delta * (x - mean));
        }
        // As in the float version, a single element yields a NaN variance.
        double variance = M2 / (n - 1);
        return new double[] { mean, variance };
    }

    public static double stdError(final double stdDev, final int n) {
        return stdDev / Math.sqrt(n);
    }

    public static double logRatio(final double[] a, final double[] b) {
        final double am = mean(a);
        final double bm = mean(b);
        return am - bm;
    }

    public static double linearRatio(final double[] a, final double[] b) {
        final double am = mean(a) + EPSILON;
        final double bm = mean(b) + EPSILON;
        return am / bm;
    }

    public static double min(final double[] arr) {
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < arr.length; ++i)
            min = Math.min(min, arr[i]);
        return min;
    }

    public static double max(final double[] arr) {
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < arr.length; ++i)
            max = Math.max(max, arr[i]);
        return max;
    }

    public static double fastMedian(double[] arr) {
        assertNoNaNs(arr);

        if (arr.length == 0)
            return Double.NaN;
        final int size = arr.length;

        // Make a copy of the array to avoid destroying input data
        arr = Arrays.copyOf(arr, size);

        // Same lower-half step as the float median: after selection, the first size / 2 slots hold
        // the smallest values.
        double median = percentile(arr, 0, size, size / 2);
        if (size % 2 == 0) {
            median += maxOfRange(arr, 0, size / 2);
            median /= 2;
        }

        return median;
    }

    /**
     * Unscaled median absolute deviation: [1, 2, 3, 4, 100] has median 3, deviations [2, 1, 0, 1,
     * 97] and result 1, so the outlier barely moves it.
     */
    public static double mad(final double[] arr) {
        assert arr.length > 1;
        final double median = fastMedian(arr);
        // A new array holds the deviations; fastMedian copies again, so neither array is
        // reordered.
        final double[] arr2 = new double[arr.length];
        for (int i = 0; i < arr.length; ++i)
            arr2[i] = Math.abs(arr[i] - median);
        return fastMedian(arr2);
    }

    /**
     * Gets an element of array as if it was in a sorted order. The array is not mutated.
     * 
     * @param arr
     * @param percentile
     *            in range [0, 1)
     * @return element of the value
     */
    public static double percentile(double[] arr, double percentile) {
        assertNoNaNs(arr);
        assert 0 <= percentile && percentile < 1;

        if (arr.length == 0)
            return Double.NaN;
        if (arr.length == 1)
            return arr[0];

        final int size = arr.length;
        arr = Arrays.copyOf(arr, size);
        int position = (int) (percentile * size);

        return percentile(arr, 0, size, position);
    }

    private static double percentile(final double[] arr, final int start, final int end,
            final int position) {
        assert arr.length > 0;
        assert 0 <= position && position < arr.length;

        // Choose a random element and move it to the start
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        final int pivotIndex = random.nextInt(end - start) + start;
        final double pivot = arr[pivotIndex];
        arr[pivotIndex] = arr[start];
        arr[start] = pivot;

        // Bubble elements less than the pivot down, move the elements greater
        // than pivot up
        int pivotsStart = start;
        int lastElement = end;
        int index = start + 1;
        // Same three-way partition as the float version, with the same range invariants.
        while (index != lastElement) {
            if (arr[index] > pivot) {
                double temp = arr[index];
                arr[index] = arr[lastElement - 1];
                arr[lastElement - 1] = temp;

                lastElement--;
            } else if (arr[index] == pivot) {
                index++;
            } else { // arr[index] < pivot
                arr[pivotsStart] = arr[index];
                arr[index] = pivot;

                pivotsStart++;
                index++;
            }
        }

        // Recurse to proper subset, pivots are ready
        if (index - 1 < position)
            return percentile(arr, index, end, position);
        // As in the float version, each recursion excludes the equal block, so the range shrinks
        // on every call.
        if (pivotsStart > position)
            return percentile(arr, start, pivotsStart, position);

        // This is the order statistic
        return pivot;
    }

    private static double maxOfRange(final double[] arr, final int start, final int end) {
        assert arr.length > 0;
        assert 0 <= start && start <= arr.length;
        assert 0 <= end && end <= arr.length;

        double max = Double.NEGATIVE_INFINITY;
        // Callers pass start 0 and end size / 2, the front part left by quickselect.
        for (int i = start; i < end; ++i)
            max = Math.max(arr[i], max);
        return max;
    }

    public static void assertNoNaNs(final double[] arr) {
        for (double x : arr)
            assert !Double.isNaN(x);
    }

    /**
     * Returns true on the first NaN; an empty array gives false.
     */
    public static boolean containsNaNs(final double[] arr) {
        for (double x : arr)
            if (Double.isNaN(x))
                return true;
        return false;
    }
}

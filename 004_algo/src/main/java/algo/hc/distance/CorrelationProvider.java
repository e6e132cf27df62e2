package algo.hc.distance;

import util.lang.matrix.FloatMatrix;

/**
 * Provider of correlations, which also defines a distance measure algorithm based on it.
 *
 */
public interface CorrelationProvider extends DistanceProvider
{
    /**
     * Computes the correlation between the given data points.
     * @param v1 The first data point.
     *           Should be a time series profile.
     * @param v2 The second data point.
     *           Should be a time series profile.
     * @return The computed measure.
     *         The correlation is guaranteed to be in the range [-1,1] range.
     */
    float getCorrelation(float[] v1, float[] v2);
    
    /**
     * Computes correlations between all pairs of data points.
     * @param matrix Matrix, each row is treated as a separate data point.
     * @return Lower-triangular matrix in the form of jagged array, with the correlation
     * between rows i and j stored at the [i][j] position, where i is greater than j.
     */
    float[][] getCorrelation(FloatMatrix matrix);
    
    // The next two methods are used for efficiency, to avoid recomputation of statistical values, like
    // mean and standard deviation.
    
    /**
     * Initializes the measure object with 'prepare'. This method exists to improve efficiency, as it
     * is often needed to compare one data point to many.
     * @param v1 The base data point for repeated correlation computation.
     */
    void prepare(float[] v1);
    
    /**
     * Efficiently computes the correlation between previously-specified data point and the one given as argument.
     * @param v2 The other data point.
     * @return The computed measure.
     */
    float compute(float[] v2);
}

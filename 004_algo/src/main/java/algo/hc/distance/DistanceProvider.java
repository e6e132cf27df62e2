package algo.hc.distance;

import util.cancellation.Cancellable;
import util.lang.matrix.FloatMatrix;

/**
 * Check out {@code DistanceMeasure} for a list of available providers
 * and/or create new {@link LNormDistanceProvider} or {@code CorrelationProvider}.
 */
public interface DistanceProvider
{
    /**
     * Computes  the distance between the given time series profiles.
     * @param v1 The first time series profile.
     * @param v2 The second time series profile.
     * @return Distance between the given profiles.
     */
    float getDistance(float[] v1, float[] v2);

    /**
     * Computes distance between the given time series profile and all profiles in the given matrix.
     * @param v The base time series profile for distance computation.
     * @param matrix Matrix, each row is treated as a separate time series profile.
     * @return Array of distances between v and rows of the matrix.
     */
    float[] getDistances(float[] v, FloatMatrix matrix);

    /**
     * Computes distances between all pairs of time series profile.
     * @param matrix Matrix, each row is treated as a separate time series profile.
     * @return The distances between profiles of the {@code matrix}. Stored in jagged array
     *         with the distance between i and j at position [i][j],
     *         where i > j.
     */
    @Cancellable
    float[][] getDistances(FloatMatrix matrix);
}

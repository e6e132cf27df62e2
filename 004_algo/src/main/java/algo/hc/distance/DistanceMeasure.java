package algo.hc.distance;

import util.cancellation.Cancellable;
import util.lang.matrix.FloatMatrix;

/**
 * An enumeration listing different supported distances between time series profiles.
 *
 */
public enum DistanceMeasure implements DistanceProvider
{
    /**
     * Standard Euclidean distance.
     */
    EUCLIDEAN("Euclidean Distance", new EuclideanDistanceProvider()),
    
    /**
     * Manhattan, aka Taxicab distance.
     */
    MANHATTAN("Manhattan Distance", new ManhattanDistanceProvider()),

    /**
     * Distance derived from Pearson's Correlation Coefficient: 1 - PCC.
     * Treats shape of time series as most important aspect.
     * In range <0,2>.
     * Symmetric.
     */
    PEARSON("Pearson Correlation", new PearsonCorrelationDistanceProvider()),

    /**
     * Distance derived from Spearman's Correlation Coefficient (rho): 1 - rho.
     * In range <0,2>.
     * Symmetric.
     */
    SPEARMAN("Spearman Correlation", new SpearmanCorrelationDistanceProvider());
    

    private final String caption;
    /**
     * One delegate instance serves every caller of the constant. For the Pearson and Spearman
     * delegates the distance methods read no cached prepare state, so concurrent callers do not
     * interfere there.
     */
    private final DistanceProvider delegate;
    
    DistanceMeasure(String caption, DistanceProvider distanceProvider)
    {
        this.caption = caption;
        this.delegate = distanceProvider;
    }


    /**
     * Returns the display caption, not the constant name, so valueOf cannot parse toString output
     * back into a constant.
     */
    @Override
    public String toString()
    {
        return caption;
    }

    @Override
    public float getDistance(float[] v1, float[] v2)
    {
        return delegate.getDistance(v1, v2);
    }

    @Override
    public float[] getDistances(float[] v, FloatMatrix matrix)
    {
        return delegate.getDistances(v, matrix);
    }

    @Override
    @Cancellable
    public float[][] getDistances(FloatMatrix matrix)
    {
        return delegate.getDistances(matrix);
    }
    
}

/*
 * Enumerates the correlation-based distance measures, each pairing a display caption with one
 * shared provider instance to which the three distance methods forward unchanged. getInstance
 * instead builds a new provider of the same class, so callers that use prepare and compute get
 * their own cached state rather than the one held by the enum constant.
 */
package algo.hc.distance;

import exception.InitializationException;

import util.cancellation.Cancellable;
import util.lang.matrix.FloatMatrix;

/**
 * Distance measures based on correlation strengths.
 */
public enum CorrelationMeasure implements DistanceProvider
{
    PEARSON("Pearson", new PearsonCorrelationDistanceProvider()),
    SPEARMAN("Spearman", new SpearmanCorrelationDistanceProvider());
    
    private final String caption;
    private final CorrelationProvider delegate;
    
    CorrelationMeasure(String caption, CorrelationProvider correlationProvider)
    {
        this.caption = caption;
        this.delegate = correlationProvider;
    }
    
    @Override
    public String toString()
    {
        return caption;
    }
    
    /**
     * Reflectively calls the delegate class's public no-argument constructor; any failure there is
     * rethrown wrapped in a RuntimeException.
     */
    public CorrelationProvider getInstance() throws InitializationException
    {
        CorrelationProvider instance = null;
        
        try
        {
            instance = delegate.getClass().getConstructor().newInstance();
        }
        catch (final Exception e)
        {
            throw new RuntimeException(e);
        }
        
        return instance;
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

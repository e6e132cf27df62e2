package util.math.statistics;

/**
 * Adds box-plot values to AbsoluteStatistics. The constructor stores them unchecked, so keeping
 * whiskers and quartiles in order is the caller's rule.
 */
public class DistributionStatistics extends AbsoluteStatistics 
{
    private static final long serialVersionUID = 1L;
    /**
     * The lower whisker is the lowest observation that lies within 1.5 times the interquartile range below the lower quartile.
     */
    private float lowerWhisker;
    private float lowerQuartile;
    private float median;
    private float upperQuartile;
    /**
     * The upper whisker is the highest observation that lies within 1.5 times the interquartile range above the upper quartile.
     */
    private float upperWhisker;
    /**
     * Any observations that lie more than 1.5 times the interquartile range outside the lowest or highest quartile respectively.
     */
    private float[] outliers;
    
    public DistributionStatistics( int n, float mean, float stdDev, float lowerWhisker, float lowerQuartile, float median, float upperQuartile, float upperWhisker, float[] outliers ) 
    {
        super(n, mean, stdDev);
 
        this.lowerWhisker = lowerWhisker;
        this.lowerQuartile = lowerQuartile;
        this.median = median;
        this.upperQuartile = upperQuartile;
        this.upperWhisker = upperWhisker;
        // Stored without copying, and getOutliers returns the same array, so a change made by
        // either side is seen by both.
        this.outliers = outliers;
    }

    public float getLowerWhisker()
    {
        return lowerWhisker;
    }
    
    public float getLowerQuartile()
    {
        return lowerQuartile;
    }

    public float getMedian()
    {
        return median;
    }

    public float getUpperQuartile()
    {
        return upperQuartile;
    }

    public float getUpperWhisker()
    {
        return upperWhisker;
    }

    public float[] getOutliers()
    {
        return outliers;
    }   
}

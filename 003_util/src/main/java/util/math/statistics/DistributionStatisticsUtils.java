/*
 * Builds box-plot summaries of a float array: mean and standard deviation, then median and
 * quartiles from StatUtils, then whiskers and outliers in one pass over the values. compute
 * derives the mean and deviation itself, while computeBoxPlotStatistics accepts them precomputed.
 * Both paths end in computeWhiskersAndOutliers, which packs every value into one
 * DistributionStatistics.
 */
package util.math.statistics;

import java.util.ArrayList;
import java.util.List;

import util.ArrayUtils;
import util.math.StatUtils;

public class DistributionStatisticsUtils 
{
    private DistributionStatisticsUtils() {}
    
    private static final float LOWER_QUARTILE_FREQ = 0.25f;
    private static final float UPPER_QUARTILE_FREQ = 0.75f;
    /**
     * Any value more than 1.5 * IQR below Q1 or above Q3 is an outlier.
     */
    private static final float OUTLIER_THRESHOLD_FACTOR = 1.5f;

    /**
     * Get the mean, standard deviation, median, quartiles, whiskers and outliers.
     */
    public static DistributionStatistics compute( float[] values )
    {                
        final float mean = StatUtils.mean( values );
        final float stdDev = StatUtils.stdDev( values, mean );
        
        return computeBoxPlotStatistics(values, mean, stdDev);
    }

    public static DistributionStatistics computeBoxPlotStatistics( float[] values, final float mean, final float stdDev )
    {
        final float median = StatUtils.fastMedian( values );
        final float lowerQuartile = StatUtils.percentile( values, LOWER_QUARTILE_FREQ );
        final float upperQuartile = StatUtils.percentile( values, UPPER_QUARTILE_FREQ );       
        
        return computeWhiskersAndOutliers(values, mean, stdDev, lowerQuartile,
                median, upperQuartile);
    }
    
    /**
     * Get whiskers and outlier data.
     * 
     */
    private static DistributionStatistics computeWhiskersAndOutliers( float[] values, final float mean, final float stdDev,
            final float lowerQuartile, final float median, final float upperQuartile )
    {
        // Worked example: Q1 2 and Q3 6 give IQR 4 and thresholds -4 and 12. Because the
        // comparisons below are strict, a value of 13 is an outlier but 12 sets the upper whisker.
        final float interQuartileRange = upperQuartile - lowerQuartile;
        final float upperOutlierThreshold = upperQuartile + interQuartileRange * OUTLIER_THRESHOLD_FACTOR;
        final float lowerOutlierThreshold = lowerQuartile - interQuartileRange * OUTLIER_THRESHOLD_FACTOR;                
        
        // Starting at opposite infinities lets the first in-range value replace them. If the array
        // is empty or every value is an outlier, the whiskers stay infinite.
        float lowerWhisker = Float.POSITIVE_INFINITY;
        float upperWhisker = Float.NEGATIVE_INFINITY;
        
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        
        final List<Float> outliers = new ArrayList<Float>();
        
        for( int i = 0; i < values.length; i++ )
        {                      
            final float value = values[ i ];
            
            // Update whiskers and outlier list.
            if( value > upperOutlierThreshold )
            {
                outliers.add( value );
            }
            else if ( value < lowerOutlierThreshold )
            {
                outliers.add( value );       
            }
            else
            {
                lowerWhisker = Math.min( lowerWhisker, value ); 
                upperWhisker = Math.max( upperWhisker, value ); 
            } 
            
            min = Math.min( min, value );
            max = Math.max( max, value );
        }
        
        // Outliers keep the order they had in the input, low and high mixed together.
        return new DistributionStatistics( values.length, mean, stdDev, lowerWhisker, lowerQuartile, median, upperQuartile, upperWhisker, ArrayUtils.toFloatArray( outliers ) );
    }                                
}

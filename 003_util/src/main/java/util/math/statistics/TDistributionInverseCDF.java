package util.math.statistics;

import org.apache.commons.math3.distribution.TDistribution;

public class TDistributionInverseCDF 
{
    private static final double INVERSE_CUM_ACCURACY = 1e-4;
    private static final float CONFIDENCE_LEVEL = 0.95f;
    /**
     * Largest number of degrees of freedom supported. After this, the T value is just supplied from the value computed here.
     */
    private static final int MAX_DF = 2000;
    
    /**
     * This table contains inverse CDF values of the t distribution for the 95% confidence interval. 
     * The entry inverseCDF[i] contains the value for i degrees of freedom.
     */
    private static final float[] INVERSE_CDF = init();
    
    private static float[] init()
    {
        // Built at class load. The index is df, so entry 0 holds NaN.
        final float[] inverseCDF = new float[ MAX_DF + 1 ];
        
        for( int df = 0; df < MAX_DF + 1; df++ )
        {
            inverseCDF[ df ] = inverseCDFExact( df );
        }
        
        return inverseCDF;
    } 
    
    public static float inverseCDFApprox( int df )
    {
        // A df at or above MAX_DF reuses the df = 2000 value. A negative df throws
        // ArrayIndexOutOfBoundsException.
        if( df < MAX_DF )
        {
            return INVERSE_CDF[ df ];
        }
        else
        {
            return INVERSE_CDF[ MAX_DF ];
        }
    }
    
    protected static float inverseCDFExact( int df )
    {
        if( df <= 0 )
        {
            return Float.NaN; 
        }
        
        // No random generator is needed, because only the quantile at 0.5 * (1 + 0.95) = 0.975 is
        // computed.
        final TDistribution tDistribution = new TDistribution( null, df, INVERSE_CUM_ACCURACY );
        
        // For 95% region -> half of 5% lies to the left and right.
        return (float) tDistribution.inverseCumulativeProbability( 0.5 * ( 1.0 + CONFIDENCE_LEVEL ) );        
    }
}

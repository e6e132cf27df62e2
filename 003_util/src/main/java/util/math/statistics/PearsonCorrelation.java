package util.math.statistics;

import util.math.StatUtils;

/**
 * The target's standard scores are computed once, so each call standardizes only the new features.
 */
public class PearsonCorrelation {

    /**
     * Standard scores computed offline.
     */
    private final float[] targetStandardScores;
    
    public PearsonCorrelation( float[] targetFeatures )
    {
        targetStandardScores = computeStandardScores( targetFeatures );
    }

    
    /**
     * Compute the Pearson coefficient correlation between two sets of features.
     * 
     * @param features Features for which a correlation is to be quantified.
     * 
     * @return The correlation coefficient between the <code>features</code> and <code>targetFeatures</code>.
     */
    public float computeCorrelation( float[] features )
    {
        assert features.length == targetStandardScores.length;
        
        // Compute the standard scores.
        final float[] standardScores = computeStandardScores( features );
        
        float scoreSum = 0.0f;
        
        for( int i = 0; i < targetStandardScores.length; i++ )
        {
            scoreSum += targetStandardScores[i] * standardScores[i];
        }
        
        // This equals Pearson's r when StatUtils.stdDev uses the n - 1 denominator. A length of 1
        // makes the divisor 0.
        float correlation = scoreSum / ( targetStandardScores.length - 1.0f );
        
        // Numerical errors can lead to a correlation greater than 1. Clamp to [-1, 1].
        correlation = Math.min( correlation, 1.0f );
        // Math.min and Math.max pass NaN through, so the clamp leaves a NaN result unchanged.
        correlation = Math.max( correlation, -1.0f );
        
        
        return correlation;
    }
    
    /**
     * Compute the standard scores for a set of features.
     * 
     * @return The standard scores.
     */
    private float[] computeStandardScores( float[] features )
    {
        final float[] result = new float[ features.length ]; 
        
        // Compute the mean and standard deviation.
        final float mean =  StatUtils.mean( features );
        final float sigma = StatUtils.stdDev( features, mean );
        
        // If there is no deviation, standard score is always 0. The inverse is also needed,
        //  so return 0.
        final float invsigma = sigma == 0 ? 0 : 1 / sigma;                    
        
        // The standard score is the z-score = ( x - \mu ) / \sigma computed for each element.
        for( int i = 0; i < features.length; i++ )
        {
            // Constant features get all-zero scores, so their correlation with anything is 0
            // rather than NaN.
            result[i] = ( features[i] - mean ) * invsigma;
        }                
        
        return result;
    }
}

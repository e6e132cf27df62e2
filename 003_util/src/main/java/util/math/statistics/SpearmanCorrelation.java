package util.math.statistics;

public class SpearmanCorrelation implements CorrelationCoefficient {

    private final int[] targetRanks; 
    
    public SpearmanCorrelation( float[] targetFeatures )
    {
        targetRanks = StatisticsUtils.computeRank( targetFeatures );
    }
    
    
    /**
     * Compute the Spearman rank correlation between two sets of features.
     * 
     * @param features Features for which a correlation is to be quantified.
     * 
     * @return The correlation coefficient between the <code>features</code> and <code>targetFeatures</code>.
     */
    @Override
    public float compute( float[] features )
    {
        assert features.length == targetRanks.length;
        
        // Get ranks.
        final int[] ranks = StatisticsUtils.computeRank( features );
        
        // Ties get distinct ranks by input position, as specialSpearmansFormula expects, so the
        // order of tied values can shift the result.
        final float correlation = StatisticsUtils.specialSpearmansFormula( targetRanks, ranks );
        
        // A single feature gives NaN, and the clamp passes it through.
        return Math.max( -1.0f, Math.min( 1.0f, correlation ) );
    }
}

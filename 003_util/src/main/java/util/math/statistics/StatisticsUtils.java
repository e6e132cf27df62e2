package util.math.statistics;

import java.util.List;

import util.ArrayUtils;
import util.lang.Triplet;

public class StatisticsUtils 
{
	/**
	 * Weighted standard deviation of the values around the given mean.
	 * 
	 * @return The weighted standard deviation, or NaN for fewer than two values.
	 */
	public static double weightedStdDev( float[] values, float[] weights, float mean )
	{
		assert values.length == weights.length;
		
		final int n = values.length;
		
		if( n < 2 )
		{
			return Double.NaN;
		}
		
		double sumWeights = 0.0;
		double sumSqWeights = 0.0;
		float m = 0.0f;
		for( int i = 0; i < n; ++i )
		{
			final double delta = values[i] - mean;
			m += (weights[i] * delta * delta);
			
			sumWeights += weights[i];
			sumSqWeights += weights[i] * weights[i];
		}

		// With all weights 1, W = W2 = n and this is sqrt(m / (n - 1)), the sample standard
		// deviation. Putting all the weight on one value makes the denominator 0.
		return Math.sqrt( (m * sumWeights) / (sumWeights * sumWeights - sumSqWeights));

	}
	
	
	/**
	 * Currently returns zero for the lower quartile, median and upper quartile.
	 */
	public static Triplet<Float,Float,Float> computePercentiles( float[] values, float[] weights )
	{		
		float lowerQuartile = 0.0f;
		float median = 0.0f;
		float upperQuartile = 0.0f;		
						
		return new Triplet<Float,Float,Float>( lowerQuartile, median, upperQuartile );
	}
	
	
	public static int[] computeRank( float[] v )
    {        
        // Ranks are 1-based; equal values keep their original order (stable sort).
        
        final int n = v.length;
                
        final int[] sequence = ArrayUtils.getSequence(n);
        
        final List<Integer> sortedIndices = ArrayUtils.toIntegerList(sequence);
        // Float.compare sorts NaN after every number, so NaN values get the highest ranks.
        sortedIndices.sort( ( Integer i, Integer j ) -> Float.compare( v[i], v[j] ) );
        
        // Set item ranks.
        final int[] rank = new int[ n ];
        for( int i = 0; i < n; i++ )
        {
            // {3, 1, 2} gives ranks {3, 1, 2}, and {5, 5} gives {1, 2}.
            rank[ sortedIndices.get( i ) ] = i + 1;
        }
        
        return rank;
    }
    
    /**
     * Spearman's rank correlation coefficient in one specialized operation.
     * 
     * r1[i] and r2[i] represent ranks 1, 2, ..., n-1, n. Ties are not averaged; each entry is expected to have a
     * distinct rank.
     */
    public static float specialSpearmansFormula( final int[] r1, final int[] r2 )
    {
        assert r1.length == r2.length;
        
        final int n = r1.length;
        
        double sumd2 = 0;
        
        for( int i = 0; i < n; i++ )
        {
            final long d = (r1[i]-r2[i]);
            sumd2 += d*d;
        }
        
        // Multiplying by 1.0 first makes the product a double, which avoids int overflow. n = 5
        // gives 120, and fully reversed ranks give sumd2 = 40 and a result of -1.
        final double n3m1 = 1.0*n*(n+1)*(n-1);
                
        final double result =  1 - 6.0 * sumd2 / n3m1; 
        
        return (float) result;
    }
}

package util.math.function;

import org.apache.commons.math3.util.CombinatoricsUtils;

/**
 * Utility class which implements fast computation of the log of the factorial using the Stirling series approximation
 * and a cache of the log factorials of 0-999.
 * 
 */
public class FastFactorial
{
    /**
     * Holds 0.5 * ln(2 pi), about 0.919, the constant term of the Stirling series.
     */
    private static final double TWO_PI = 0.5 * Math.log( 2 * Math.PI );

    /**
     * CACHE_SIZE is a compile-time constant, so it reads 1000 here even though it is declared
     * later.
     */
    private static final double LOG_FACTORIAL_CACHE[] = initialiseCache();

    private static double[] initialiseCache()
    {
        final double[] logFact = new double[ CACHE_SIZE ];

        for ( int n = 0; n < CACHE_SIZE; n++ )
        {
            logFact[n] = CombinatoricsUtils.factorialLog( n );
        }

        return logFact;
    }

    private static final int CACHE_SIZE = 1000;

    public static double factorialLog( long k )
    {
        assert k >= 0;

        // Use precomputed cache.
        if ( k < CACHE_SIZE )
        {
            return LOG_FACTORIAL_CACHE[ (int) k ];
        }

        // Stirling series approximation.
        return ( k + 0.5 ) * Math.log( k ) - k + TWO_PI + 1.0 / ( 12.0 * k );
    }
}

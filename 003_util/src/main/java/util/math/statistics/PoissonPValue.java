package util.math.statistics;

import util.math.function.FastFactorial;

/**
 * Class which provides a p-value for a given treatment and control set data.
 * 
 * The counts are modelled with a Poisson distribution -
 * e^{-lambda} lambda^{k}/k!.
 * 
 */
public class PoissonPValue
{
    /**
     * Get the p-value for the extremity of the counts observed in treatment
     * compared to control.
     * 
     * @return The p-value.
     */                                                          
    public static double pValue( int[][] grps, int[] grpSizes )
    {
        // Index 0 and 1 are the two groups. grpSizes gives each group's size, which scales the
        // pooled rate.
        assert grps.length == 2 && grpSizes.length == 2;

        final int[] sums = new int[2];

        for ( int tOrC = 0; tOrC < 2; tOrC++ )
        {
            for ( int i = 0; i < grps[tOrC].length; i++ )
            {
                sums[tOrC] += grps[tOrC][i];
            }
        }

        double pValueAcc = 0;
        final int total = sums[0] + sums[1];

        // This also avoids lambda 0, where log(0) * 0 gives NaN.
        if ( total == 0 ) return 1.0;

        // Estimate parameters for Poisson distribution.
        final double estimatedLambda = total * 1.0 / (grpSizes[1] + grpSizes[0]);

        // Determine the expected counts.
        final double[] estimatedLambdas = { grpSizes[0] * estimatedLambda, grpSizes[1] * estimatedLambda };

        // Totals of 6 and 4 with sizes 3 and 2 give a pooled rate of 2 and expected counts of 6
        // and 4.
        double conditionalization = 0;

        final double probActual = poisson( estimatedLambdas[0], sums[0] ) * poisson( estimatedLambdas[1], sums[1] );

        for ( int i = 0; i < total + 1; i++ )
        {
            // Determined probability of a possible draw from the distribution.
            final double probPossibility = poisson( estimatedLambdas[0], i ) * poisson( estimatedLambdas[1], total - i );
            conditionalization += probPossibility;

            // Check if actual is more extreme than the possibility.
            if (probActual >= probPossibility)
            {
                pValueAcc += probPossibility;
            }
        }

        return pValueAcc / conditionalization;
    }

    /**
     * Working in log space keeps lambda^k and k! from overflowing before they cancel.
     */
    public static double poisson( double lambda, int k )
    {
        final double result = Math.exp( -lambda + Math.log( lambda ) * k - FastFactorial.factorialLog( k ) );

        return result;
    }
}

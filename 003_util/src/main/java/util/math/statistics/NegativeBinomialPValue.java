package util.math.statistics;

import java.util.Arrays;

import util.ArrayUtils;

/**
 * Class which provides a p-value for a given treatment and control set data where the data is from a mixture of Poisson-Gamma distributions (and thus
 * Negative Binomial distribution).
 * 
 */
public class NegativeBinomialPValue
{
    /**
     * Get the p-value for the extremity of the counts observed in treatment compared to control.
     * 
     * @return The p-value.
     */
    public static double pValue( long[][] grps, long[][] grpSizes )
    {
        // Index 0 and 1 are the two groups. Each needs at least two entries for the variance in
        // solveMomentMatching.
        assert grps.length == 2 && grpSizes.length == 2;
        assert grps[0].length == grpSizes[0].length && grps[1].length == grpSizes[1].length;
        assert grps[0].length > 1 && grps[1].length > 1;

        final long[] sums = new long[2];
        final long[] sumSizes = new long[2];

        for ( int tOrC = 0; tOrC < 2; tOrC++ )
        {
            for ( int i = 0; i < grps[tOrC].length; i++ )
            {
                sums[tOrC] += grps[tOrC][i];
                sumSizes[tOrC] += grpSizes[tOrC][i];
            }
        }

        double pValueAcc = 0;
        final long total = sums[0] + sums[1];

        // This also keeps a zero mean, and with it r = 0, out of the fit below.
        if ( total == 0 ) return 1.0;

        // Estimate parameters for the negative binomial distribution.
        final NegativeBinomial distribution = NegativeBinomial.solveMomentMatching( doubleArrayFromLongArray( ArrayUtils.concat( grpSizes[0], grpSizes[1] ) ), doubleArrayFromLongArray( ArrayUtils.concat( grps[0], grps[1] ) ) );

        // Estimated p and r.
        final double p = distribution.getP();
        // One distribution is fitted to both groups pooled. Each group's total is then negative
        // binomial, with r scaled by that group's summed size.
        final double r = distribution.getR();

        assert !Double.isNaN( p + r );

        double conditionalization = 0;

        final double probActual = NegativeBinomial.value( p, r * sumSizes[0], sums[0] ) * NegativeBinomial.value( p, r * sumSizes[1], sums[1] );

        // Conditions on the total: every split of i against total - i is weighed, which costs
        // total + 1 evaluations.
        for ( int i = 0; i < total + 1; i++ )
        {
            // Determined probability of a possible draw from the distribution.
            final double probPossibility = NegativeBinomial.value( p, r * sumSizes[0], i ) * NegativeBinomial.value( p, r * sumSizes[1], total - i );
            conditionalization += probPossibility;

            assert !Double.isNaN( probPossibility ) && !Double.isInfinite( probPossibility );

            // Check if actual is more extreme than the possibility.
            if ( probActual >= probPossibility )
            {
                pValueAcc += probPossibility;
            }
        }

        // Every term can underflow to 0 for large counts. The data is then printed and the
        // division gives NaN.
        if ( conditionalization <= 0 )
        {
            System.out.println( "Conditional on " + conditionalization );
            System.out.println( "all data: " + Arrays.toString( doubleArrayFromLongArray( ArrayUtils.concat( grpSizes[0], grpSizes[1] ) ) ) + " " + Arrays.toString( doubleArrayFromLongArray( ArrayUtils.concat( grps[0], grps[1] ) ) ) );
            assert false;
        }

        assert conditionalization > 0;

        return pValueAcc / conditionalization;
    }

    private static double[] doubleArrayFromLongArray( long[] array )
    {
        final double[] result = new double[array.length];

        for ( int i = 0; i < array.length; i++ )
        {
            result[i] = array[i];
        }

        return result;
    }
}

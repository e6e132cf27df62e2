package util.math.statistics;

import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.PoissonDistribution;
import org.apache.commons.math3.special.Gamma;

import util.math.StatUtils;
import util.math.function.FastFactorial;

/**
 * This class performs parameter estimation and sampling for a mixture of Poisson-Gamma distributions, which manifests as a
 * Negative Binomial distribution.
 * 
 */
public class NegativeBinomial
{
    /**
     * There are no setters, so the parameters are fixed after construction.
     */
    private double p;
    private double r;

    public NegativeBinomial( final double p, final double r )
    {
        this.p = p;
        this.r = r;
    }

    public double getP()
    {
        return p;
    }

    public double getR()
    {
        return r;
    }

    /**
     * Estimate the parameters p, and r for the negative binomial distribution.
     * 
     * @param sizes Size of sample for corresponding index in counts.
     * @param counts Counts of occurrences of values.
     * 
     * @return Parameters object for negative binomial distribution.
     */
    public static NegativeBinomial solveMomentMatching( double[] sizes, final double[] counts )
    {
        // Needs at least two entries, because the variance divides by length - 1, and positive
        // sizes for the square roots.
        assert sizes.length == counts.length;

        // Compute mean.
        final double sumCounts = StatUtils.sum( counts );
        final double sumSizes = StatUtils.sum( sizes );
        final double mean = sumCounts / sumSizes;

        // Compute variance of normalized counts.
        double variance = 0;

        for ( int i = 0; i < sizes.length; i++ )
        {
            // Account for size by normalizing with the square root of the size.
            final double coef = Math.sqrt( sizes[i] );
            final double weight = 1;

            // Equals (count - mean * size) / sqrt(size). Count 4, size 2 and mean 2 give 0.
            final double deviation = counts[i] / coef - mean * coef;
            variance += deviation * deviation * weight;
        }

        variance /= ( sizes.length - 1 );

        // With all-zero counts the variance is also 0, and p below would be 0/0. The fixed (0.5,
        // 0) result avoids that NaN.
        if ( mean == 0 )
        {
            return new NegativeBinomial( 0.5, 0 );
        }

        // Compute probability p.
        final double p = 1 - mean / Math.sqrt( variance * variance + mean * mean * 1.0001 );

        // Compute number of successes r for the mean.
        final double r = mean * ( 1 - p ) / p;

        // The 1.0001 factor keeps the root above mean, so p > 0 even at zero variance: mean 2 and
        // variance 0 give p ≈ 5e-5 and r ≈ 40000. r is chosen so that r * p / (1 - p) equals the
        // mean.
        assert p > 0 && r > 0;

        // Return the calculated values.
        return new NegativeBinomial( p, r );
    }

    /**
     * Calculates the probability of k successes given a probability p of success for each trial, and r failures.
     * 
     * @param p Probability of success for any one trial.
     * @param r Number of failures.
     * @param k Number of successes.
     * 
     * @return Negative Binomial probability.
     */
    public static double value( final double p, final double r, final long k )
    {
        final double result = Math.exp( Gamma.logGamma( k + r ) - Gamma.logGamma( r ) - FastFactorial.factorialLog( k ) + Math.log( p ) * k + Math.log( 1 - p ) * r );

        return result;
    }

    /**
     * Log form of value, for use where exp would underflow to 0.
     */
    public static double logValue( final double p, final double r, final int k )
    {
        final double result = Gamma.logGamma( k + r ) - Gamma.logGamma( r ) - FastFactorial.factorialLog( k ) + Math.log( p ) * k + Math.log( 1 - p ) * r;

        return result;
    }

    /**
     * Sample one number from a Poisson-Gamma distribution given p and r.
     */
    public static double sample( double p, double r )
    {
        final GammaDistribution gammaDist = new GammaDistribution( r, p / ( 1 - p ) );

        final double lambda = gammaDist.sample();

        // PoissonDistribution rejects a non-positive mean, so a zero draw returns 0 directly.
        if ( lambda == 0 )
        {
            return 0;
        }

        final PoissonDistribution poissonDist = new PoissonDistribution( lambda );

        return poissonDist.sample();
    }
}

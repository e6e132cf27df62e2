package util.math.function;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.IllinoisSolver;
import org.apache.commons.math3.special.Gamma;

/**
 * The trigamma function is the second derivative of the log of the gamma function.
 * 
 * The implementation uses a solver to provide the inverse.
 * 
 * @see IllinoisSolver
 * 
 */
public class TrigammaFunction implements UnivariateFunction
{
    private static final int SOLVER_MAX_EVAL = 10000;
    /**
     * Absolute and relative accuracy of 1e-7. solve throws TooManyEvaluationsException once
     * SOLVER_MAX_EVAL evaluations are spent.
     */
    private static final IllinoisSolver SOLVER = new IllinoisSolver( 1e-7, 1e-7 );

    @Override
    /**
     * Value of the trigamma function at <code>x</code>.
     * 
     * @param x Point to evaluate function.
     * 
     * @return <code>trigamma(x)</code>.
     * 
     */
    public double value( double x )
    {
        return Gamma.trigamma( x );
    }

    /**
     * Inverse of the trigamma function (approximated using a solver).
     * 
     * @param y Function value, point to evaluate inverse at.
     * 
     * @return <code>inverse_trigamma(y)</code>.
     */
    public static double inverseTrigamma( final double y )
    {
        assert !Double.isNaN( y );
        assert y != Double.POSITIVE_INFINITY;
        assert y > 0;

        UnivariateFunction f = new UnivariateFunction()
        {
            public double value( double x )
            {
                return Gamma.trigamma( x ) - y;
            }
        };

        // For x > 0, 1/x^2 < trigamma(x) < 1/x + 1/x^2, so f is positive at min and negative at
        // max, which brackets the root. For y = 1 the bracket is [1, 3].
        final double min = 1 / Math.sqrt( y );
        final double max = Math.max( Math.sqrt( 3 / ( y ) ), 3 / ( y ) );

        return SOLVER.solve( SOLVER_MAX_EVAL, f, min, max );
    }
}

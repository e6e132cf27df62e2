/*
 * Builds a smooth function from (x, y) points. It sorts them, smooths y with Cleveland lowess,
 * drops repeated x values, and fits a cubic spline through the rest. Queries outside the data
 * range return the spline value at the nearest end.
 */
package algo.dx;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

import util.ArrayUtils;
import util.lang.Pair;

public class ExtendedInterpolation implements UnivariateFunction {

    private PolynomialSplineFunction splineInterpolator;
    private double xmin;
    private double xmax;

    public ExtendedInterpolation(List<Pair<Double, Double>> points) {

        // Sorts the caller's list in place. Ordering by x is needed because lowess walks
        // neighbours in x order, and nubPairSorted only drops adjacent repeats.
        points.sort(new TwinArraysComparator());

        double[] xval = new double[points.size()];
        double[] yval = new double[points.size()];

        for (int i = 0; i < xval.length; ++i) {
            xval[i] = points.get(i).getFirst();
            yval[i] = points.get(i).getSecond();
        }

        // Each local fit uses half the points, with three robustness passes and delta set to 1% of
        // the x range. For example, x from 0 to 50 gives delta 0.5.
        final double[] smoothedEstimates = ClevelandLowess.lowess(xval, yval, 0.5, 3, 1d / 100d * (xval[xval.length - 1] - xval[0]));

        // The spline needs strictly increasing x, so for each repeated x only its first smoothed
        // value is kept.
        final Pair<double[], double[]> p = nubPairSorted(xval, smoothedEstimates);
        splineInterpolator = new SplineInterpolator().interpolate(p.getFirst(), p.getSecond());

        xmin = xval[0];
        xmax = xval[xval.length - 1];
    }

    public double value(double x) {

        if (x >= xmin && x <= xmax) {
            final double val = splineInterpolator.value(x);
            assert !Double.isNaN(val);
            return val;
        } else if (x < xmin) {
            return splineInterpolator.value(xmin);
        } else if (x > xmax) {
            return splineInterpolator.value(xmax);
        } else {
            // Reached only for NaN, since NaN fails every comparison above.
            throw new IllegalStateException();
        }
    }

    private static class TwinArraysComparator implements Comparator<Pair<Double, Double>> {
        @Override
        public int compare(Pair<Double, Double> a, Pair<Double, Double> b) {
            if (a.getFirst().equals(b.getFirst())) {
                return Double.compare(a.getSecond(), b.getSecond());
            } else {
                return Double.compare(a.getFirst(), b.getFirst());
            }
        }
    }

    private static Pair<double[], double[]> nubPairSorted(double[] x, double[] y) {
        List<Double> lx = new ArrayList<>();
        List<Double> ly = new ArrayList<>();

        if (x.length == 0) {
            return new Pair<>(x, y);
        }

        lx.add(x[0]);
        ly.add(y[0]);

        double last = x[0];

        // For example, x = [1, 1, 2] with y = [a, b, c] becomes [1, 2] and [a, c].
        for (int i = 1; i < x.length; ++i) {
            if (x[i] != last) {
                last = x[i];
                lx.add(x[i]);
                ly.add(y[i]);
            }
        }

        return new Pair<>(ArrayUtils.toDoubleArray(lx), ArrayUtils.toDoubleArray(ly));
    }

}

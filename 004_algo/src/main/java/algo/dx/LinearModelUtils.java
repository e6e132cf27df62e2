package algo.dx;

import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.QRDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import util.lang.matrix.FloatMatrix;

/**
 * Every fit returns the same five arrays: [0] coefficients (length S), [1] their variances, [2]
 * fitted values (length N), [3] {residual sum of squares / (N - S)}, [4] unscaled variances, i.e.
 * the diagonal of (X^T X)^-1. N is the number of design rows and S the number of columns.
 */
public class LinearModelUtils {

    /** Fit a weighted linear model.
     *
     * @param signals the vector of signals.
     * @param weights the weights for each signal.
     * @param designMatrix the design matrix such that X\beta = signals (with X the design matrix).
     * @return the linear model's coefficients and the variance of each coefficient.
     */
    public static double[][] fitWeightedLinearModel(double[] signals, double[] weights, double[][] designMatrix)
    {
        // Weighted least squares becomes ordinary least squares on rows scaled by sqrt(w), since
        // sum w (y - Xb)^2 = ||sqrt(w) y - sqrt(w) X b||^2. A zero weight drops the row; a
        // negative weight gives NaN.
        assert signals.length == weights.length;
        double[] weightedSignal = new double[signals.length];
        double[][] weightedDesignMatrix = new double[designMatrix.length][designMatrix[0].length];
        for (int i = 0; i < signals.length; ++i) {
            final double coef = Math.sqrt(weights[i]);
            weightedSignal[i] = signals[i] * coef;
            for (int j = 0; j < designMatrix[0].length; ++j) {
                weightedDesignMatrix[i][j] = designMatrix[i][j] * coef;
            }
        }
        // The fitted values and residual mean square returned are on the sqrt(w)-scaled signals,
        // not the original ones.
        double[][] result = fitLinearModel(weightedSignal, weightedDesignMatrix);
        return result;
    }

    /** Fit a linear model.
     *
     * @param signals the vector of signals.
     * @param designMatrix the design matrix such that X\beta = signals (with X the design matrix).
     * @return the coefficients, their variances, the predicted values, the mean square error and the unscaled variances.
     */
    public static double[][] fitLinearModel(double[] signals, double[][] designMatrix)
    {
        // degrees of freedom due to the data (aka G term in Smyth 2004, p. 14).
        // designMatrix[0].length is the number of independent variables (and so an upper-bound to the number of independent
        // pieces of information).
        double degreeFreedom = designMatrix.length - designMatrix[0].length;

        // degreeFreedom is N - S. With N == S the residual mean square becomes NaN or infinite,
        // and with N < S it is negative.
        Array2DRowRealMatrix X = new Array2DRowRealMatrix(designMatrix);
        // The SVD solver yields the pseudo-inverse, so beta is the least-squares solution even
        // though X is not square.
        SingularValueDecomposition svd = new SingularValueDecomposition(X);

        // pseudo-inverse of the design matrix; the diagonal of pinv(X) pinv(X)^T gives the terms of the
        // variance-covariance matrix of \beta.
        RealMatrix pseudeoInv = svd.getSolver().getInverse();
        // preMultiply(m) computes m * this, so this is pinv * pinv^T (S x S). For X of full column
        // rank its diagonal equals that of (X^T X)^-1.
        RealMatrix normalizationInv = pseudeoInv.transpose().preMultiply(pseudeoInv);

        ArrayRealVector y = new ArrayRealVector(signals);

        RealVector beta = pseudeoInv.operate(y);

        RealVector estimatedY = X.operate(beta);

        RealVector residuals = y.subtract(estimatedY);

        double RSSbyDegree = residuals.dotProduct(residuals)/degreeFreedom;

        double []variances = new double[designMatrix[0].length];
        double []coefs = new double[designMatrix[0].length];
        for (int i = 0; i < designMatrix[0].length; ++i) {
            double tmp = normalizationInv.getEntry(i, i);
            // Scaled variance = unscaled variance * residual mean square; e.g. a diagonal of 0.5
            // and a mean square of 2.0 give 1.0.
            variances[i] = tmp * RSSbyDegree;
            coefs[i] = tmp;
        }

        return new double[][] {beta.toArray(), variances, estimatedY.toArray(), {RSSbyDegree}, coefs};
    }

    /** Fit weighted linear models.
     *
     * @param signals the signals, one row per model.
     * @param weights the weights, one row per model.
     * @param designMatrix the design matrix.
     * @return a vector of double vectors. Each double vector concatenates the outputs of:
     *      1. the coefficients of the linear models  (array of length S, with S the number of columns of the design matrix)
     *      2. the estimated variances for each coefficient (an array of length S).
     *      3. the values predicted by the model (an array of the same length as a signal)
     *      4. a one-element array containing the mean square error (as described in Engelke on the one-way ANOVA-like model)
     *      5. the unscaled variances for each coefficient (an array of length S).
     */
    public static double[][][] fitWeightedLinearModels(FloatMatrix signals, double[][] weights, double[][] designMatrix)
    {
        double[] row = new double[signals.getNumColumns()];
        double[][][] result = new double[signals.getNumRows()][][];
        for (int i = 0; i < signals.getNumRows(); ++i) {
            for (int j = 0; j < row.length; ++j) { row[j] = signals.get(i, j); }
            result[i] = fitWeightedLinearModel(row, weights[i], designMatrix);
        }
        return result;
    }

    /** Fit linear models.
     *
     * @param signals the signals, one row per model.
     * @param designMatrix the design matrix.
     * @return a vector of double vectors. Each double vector concatenates the outputs of:
     *      1. the coefficients of the linear models  (array of length S, with S the number of columns of the design matrix)
     *      2. the estimated variances for each coefficient (an array of length S).
     *      3. the values predicted by the model (an array of the same length as a signal)
     *      4. a one-element array containing the mean square error (as described in Engelke on the one-way ANOVA-like model)
     *      5. the unscaled variances for each coefficient (an array of length S).
     */
    public static double[][][] fitLinearModels(FloatMatrix signals, double[][] designMatrix)
    {
        // row is reused for every model. fitLinearModel copies it into an ArrayRealVector and
        // returns new arrays, so no result shares it.
        double[] row = new double[signals.getNumColumns()];
        double[][][] result = new double[signals.getNumRows()][][];
        for (int i = 0; i < signals.getNumRows(); ++i) {
            for (int j = 0; j < row.length; ++j) { row[j] = signals.get(i, j); }
            result[i] = fitLinearModel(row, designMatrix);
        }
        return result;
    }

    /** Fit linear models.
     *
     * This is an attempt to optimize reusing the matrix algebra.
     *
     * @param signals the signals, one row per model.
     * @param designMatrix the design matrix such that X\beta = signals (with X the design matrix).
     * @return a vector of double vectors. Each double vector concatenates the outputs of:
     *      1. the coefficients of the linear models  (array of length S, with S the number of columns of the design matrix)
     *      2. the estimated variances for each coefficient (an array of length S).
     *      3. the values predicted by the model (an array of the same length as a signal)
     *      4. a one-element array containing the mean square error (as described in Engelke on the one-way ANOVA-like model)
     *      5. the unscaled variances for each coefficient (an array of length S).
     */
    public static double[][][] fitLinearModelsUnrolled(FloatMatrix signals, double[][] designMatrix)
    {
        double[] row = new double[signals.getNumColumns()];
        double[][][] result = new double[signals.getNumRows()][][];

        // degrees of freedom due to the data (aka G term in Smyth 2004, p. 14).
        // designMatrix[0].length is the number of independent variables (and so an upper-bound to the number of independent
        // pieces of information).
        double degreeFreedom = designMatrix.length - designMatrix[0].length;

        // Only the signals change from row to row, so the decomposition, the pseudo-inverse and
        // (X^T X)^-1 are computed once and applied to every row.
        Array2DRowRealMatrix X = new Array2DRowRealMatrix(designMatrix);
        SingularValueDecomposition svd = new SingularValueDecomposition(X);

        // pseudo-inverse of the design matrix, shared by all models.
        RealMatrix pseudeoInv = svd.getSolver().getInverse();

        // inverse of X^T X, whose diagonal gives the unscaled variances of \beta.
        SingularValueDecomposition svdNormalization = new SingularValueDecomposition(X.preMultiply(X.transpose()));
        // Inverse through an SVD of the S x S normal matrix. It has the same diagonal as pinv *
        // pinv^T when X has full column rank.
        RealMatrix normalizationInv = svdNormalization.getSolver().getInverse();

        for (int i = 0; i < signals.getNumRows(); ++i) {
            for (int j = 0; j < row.length; ++j) { row[j] = signals.get(i, j); }
            double[] coefs = new double[designMatrix[0].length];
            double[] variances = new double[designMatrix[0].length];
            ArrayRealVector y = new ArrayRealVector(row);
            RealVector beta = pseudeoInv.operate(y);
            RealVector estimatedY = X.operate(beta);
            RealVector residuals = y.subtract(estimatedY);
            double RSSbyDegree = residuals.dotProduct(residuals)/degreeFreedom;
            for (int ii = 0; ii < designMatrix[0].length; ++ii) {
                double tmp = normalizationInv.getEntry(ii, ii);
                variances[ii] = tmp * RSSbyDegree;
                coefs[ii] = tmp;
            }
            result[i] = new double[][] {beta.toArray(), variances, estimatedY.toArray(), {RSSbyDegree}, coefs};
        }

        return result;
    }

    /** Version that batches by group a request for weighted least squares.
     * The weighted design matrix is decomposed with a QR decomposition for each row.
     *
     * @param signals the signals, one row per model.
     * @param weights the weights, one row per model.
     * @param designMatrix the design matrix.
     * @return the same layout as {@link #fitLinearModels}.
     */
    public static double[][][] fitWeightedLinearModelsUnrolled(FloatMatrix signals, double[][] weights, double[][] designMatrix)
    {
        double[][][] result = new double[signals.getNumRows()][][];

        // degrees of freedom due to the data (aka G term in Smyth 2004, p. 14).
        // designMatrix[0].length is the number of independent variables (and so an upper-bound to the number of independent
        // pieces of information).
        double degreeFreedom = designMatrix.length - designMatrix[0].length;

        // These buffers are reused for each row. Array2DRowRealMatrix and ArrayRealVector copy
        // them, so later overwrites do not reach earlier fits. weightedSignal has N entries, so
        // each signal row must have exactly N columns.
        double[][] weightedDesignMatrix = new double[designMatrix.length][designMatrix[0].length];
        double[] weightedSignal = new double[designMatrix.length];
        for (int i = 0; i < signals.getNumRows(); ++i) {
            // weighting
            float[] row = signals.getRow(i);
            for (int ii = 0; ii < row.length; ++ii) {
                // The weighting differs per row, so unlike the unweighted version the
                // decomposition cannot be shared and is redone for every model.
                final double coef = Math.sqrt(weights[i][ii]);
                weightedSignal[ii] = row[ii] * coef;
                for (int j = 0; j < designMatrix[0].length; ++j) {
                    weightedDesignMatrix[ii][j] = designMatrix[ii][j] * coef;
                }
            }
            Array2DRowRealMatrix X = new Array2DRowRealMatrix(weightedDesignMatrix);
            // pseudo-inverse of the weighted design matrix; the squared entries of each of its rows sum to the
            // diagonal terms of the variance-covariance matrix of \beta.
            QRDecomposition qr = new QRDecomposition(X);
            // The QR solver returns the least-squares pseudo-inverse of the tall weighted matrix.
            // It throws if that matrix is rank-deficient.
            RealMatrix pseudoInv = qr.getSolver().getInverse();
            ArrayRealVector y = new ArrayRealVector(weightedSignal);
            RealVector beta = pseudoInv.operate(y);
            RealVector estimatedY = X.operate(beta);
            RealVector residuals = y.subtract(estimatedY);
            double RSSbyDegree = residuals.dotProduct(residuals)/degreeFreedom;
            double []variances = new double[designMatrix[0].length];
            double []coefs = new double[designMatrix[0].length];
            for (int ii = 0; ii < designMatrix[0].length; ++ii) {
                // The sum of squares of row ii of pinv is the diagonal term ii of pinv * pinv^T,
                // the unscaled variance of coefficient ii.
                double tmp = 0.0;
                for (int j = 0; j < designMatrix.length; ++j) {
                    double e = pseudoInv.getEntry(ii, j);
                    tmp += e * e;
                }
                variances[ii] = tmp * RSSbyDegree;
                coefs[ii] = tmp;
            }
            result[i] = new double[][]{beta.toArray(), variances, estimatedY.toArray(), {RSSbyDegree}, coefs};
        }
        return result;
    }

    /** Fit linear models in a parallel fashion.
     *
     * This is a parallel attempt.
     *
     * @param signals the signals, one row per model.
     * @param designMatrix the design matrix.
     * @return the same layout as {@link #fitLinearModels}.
     */
    public static double[][][] fitLinearModelsParallel(FloatMatrix signals, double[][] designMatrix)
    {
        double[][][] result = new double[signals.getNumRows()][][];
        RowIterator rowIterator = new RowIterator(signals);
        // ORDERED plus Collectors.toList keeps encounter order, so linearModels.get(i) belongs to
        // signal row i despite parallel evaluation.
        final Spliterator<double[]> spliterator = Spliterators.spliterator(rowIterator, signals.getNumRows(), Spliterator.ORDERED | Spliterator.SIZED);
        final Stream<double[]> stream = StreamSupport.stream(spliterator, true);
        final List<double[][]> linearModels = stream.
                map(row -> fitLinearModel(row, designMatrix)).
                collect(Collectors.toList());
        for (int i = 0; i < signals.getNumRows(); ++i) {
            result[i] = linearModels.get(i);
        }
        return result;
    }

    /** Iterates over the rows of a matrix, each converted to a double vector. **/
    static class RowIterator implements Iterator<double[]>
    {
        private final FloatMatrix signals;
        private final int numRows;
        private final int numColumns;
        private int rowIndex = 0;

        public RowIterator(FloatMatrix signals)
        {
            this.signals = signals;
            this.numRows = signals.getNumRows();
            this.numColumns = signals.getNumColumns();
        }

        @Override
        public boolean hasNext() { return this.rowIndex < this.numRows; }

        @Override
        public double[] next()
        {
            // A new array is needed for each row, because rows from the parallel stream are fitted
            // concurrently and a shared buffer would be overwritten mid-fit.
            double[] row = new double[this.numColumns];
            for (int j = 0; j < row.length; ++j) { row[j] = signals.get(rowIndex, j); }
            ++rowIndex;
            return row;
        }
    }

    /**
     * Copies into new double rows, widening each float, so the result never shares storage with m.
     */
    public static double[][] extractFloatMatrix(FloatMatrix m)
    {
        double[][] dm = new double[m.getNumRows()][];
        for (int i = 0; i < m.getNumRows(); ++i) {
            double[] row = new double[m.getNumColumns()];
            float tmp[] = m.getRow(i);
            for (int j = 0; j < row.length; ++j) { row[j] = tmp[j]; }
            dm[i] = row;
        }
        return dm;
    }
}

/*
 * Fits one ordinary or weighted least-squares linear model per row of a signal matrix, spreading
 * the rows over a parallel stream. Both fitting paths turn the rows into an ordered stream and map
 * each row through a static per-row fitter. Every fitter shares one extracted design matrix and
 * one degrees-of-freedom value. The results are collected in order and copied into an array, so
 * index i stays row i. Each per-row result holds the coefficients, their variances, the fitted
 * values, the residual variance and the unscaled variance factors.
 */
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
import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import util.lang.matrix.FloatMatrix;

public class  LinearModelVoomParallel extends  LinearModelVoom {
	
	@Override
	protected double[][][] fitWeightedLinearModels(FloatMatrix signals, double[][] weights, FloatMatrix designMatrix) {
		double [][][] result = new double[signals.getNumRows()][][];

		// Pairs each signal row with the weight row of the same index, so weights needs at least
		// as many rows as signals.
		RowIterator rowIterator = new RowIterator(signals,  weights);
		Spliterator<double[][]> spliterator = Spliterators.spliterator(rowIterator, signals.getNumRows(),
				Spliterator.SIZED | Spliterator.ORDERED);
		// The true argument makes the stream parallel; the ORDERED flag keeps collect returning
		// rows in input order even though they are fitted concurrently.
		Stream<double[][]> stream = StreamSupport.stream(spliterator, true);

		final double[][] extractedDesignMatrix = LinearModelUtils.extractFloatMatrix(designMatrix);
		// Residual degrees of freedom are samples minus design columns; for example, 6 samples and
		// 2 columns give 4.
		final double degreeFreedom = extractedDesignMatrix.length - extractedDesignMatrix[0].length;

		List<double[][]> linearModels = stream.map((double[][] row) -> {return fitWeightedLinearModel(row[0], row[1], degreeFreedom, extractedDesignMatrix);})
		.collect(Collectors.toList());

		for (int i = 0; i < signals.getNumRows(); i++) {
			result[i] = linearModels.get(i);
		}
		
		return result;
	}
		
	/**
	 * With design X, weights w and signal y, the returned coefficients are (XᵀWX)⁻¹XᵀWy, because
	 * the square-root scaling is applied to both the design and the signal; fitted values and
	 * residuals stay in the square-root-weighted scale.
	 */
	private static double[][] fitWeightedLinearModel(double[] row, double[] weights, double degreeFreedom,double[][] designMatrix) {
		// compute weighted design matrix and weighted signal from the square roots of the weights
		final int n = designMatrix.length;
		final int m = designMatrix[0].length;

		// Stored transposed (m by n), so row j is design column j multiplied by each sample's
		// square-root weight.
		final double[][] weightedDesignMatrix = new double[m][n];
		final double[][] XTX = new double[m][m];
		final double[] weightedSignal = new double[n];

		for(int ii = 0; ii < n; ii++) {						
			double coef = Math.sqrt(weights[ii]);
			weightedSignal[ii] = row[ii]*coef;
			for(int j = 0; j < m;j++) {
				weightedDesignMatrix[j][ii] = designMatrix[ii][j]*coef;
			}
		}
		
		for(int i = 0; i < m;i++) {
			// XTX is symmetric, so only the lower triangle j <= i is summed and then mirrored,
			// roughly halving the work.
			for(int j = 0; j <= i;j++) {
				double total = 0.0;
				for(int k = 0 ;k < n;k++) {
					total += weightedDesignMatrix[i][k]*weightedDesignMatrix[j][k];
				}
				XTX[i][j] = total;
				XTX[j][i] = total;
			}
		}
		
		 
		
		
		Array2DRowRealMatrix XT = new Array2DRowRealMatrix(weightedDesignMatrix);
		Array2DRowRealMatrix XTX_ = new Array2DRowRealMatrix(XTX);
		RealMatrix X = XT.transpose();
		// Cholesky needs XTX to be symmetric positive definite, meaning the weighted design
		// columns are linearly independent; otherwise the decomposition throws instead of
		// returning an inverse.
		RealMatrix inverse = new CholeskyDecomposition(XTX_).getSolver().getInverse();
		
		ArrayRealVector y = new ArrayRealVector(weightedSignal);		
		RealVector beta = inverse.operate(XT.operate(y));
		RealVector estimatedY = X.operate(beta);
		RealVector residuals = y.subtract(estimatedY);

		// Residual variance estimate: the sum of squared weighted residuals divided by the degrees
		// of freedom.
		double RSSbyDegree = residuals.dotProduct(residuals)/degreeFreedom;

		double[] variances = new double[m];
		double[] coefs = new double[m];
		// The variance of coefficient i is diagonal entry i of the inverse times the residual
		// variance; the raw diagonal entry is also returned as coefs.
		for(int ii = 0; ii < m;ii++) {
			double tmp =  inverse.getEntry(ii, ii);
			variances[ii] = tmp * RSSbyDegree;
			coefs[ii] = tmp;
		}
		
		// Layout: coefficients, their variances, fitted values, a single-element residual
		// variance, and the unscaled diagonal factors.
		return new double[][]{
			beta.toArray(),
			variances,
			estimatedY.toArray(),
			{RSSbyDegree},
			coefs};			
	}
	
	@Override
	protected double[][][] fitLinearModels(FloatMatrix signals, FloatMatrix designMatrix) {		
		final double[][][] result = new double[signals.getNumRows()][][];

		final double[][] extractedDesignMatrix = LinearModelUtils.extractFloatMatrix(designMatrix);
		LinearModelUtils.RowIterator rowIterator = new LinearModelUtils.RowIterator(signals);
		Spliterator<double[]> spliterator = Spliterators.spliterator(rowIterator, signals.getNumRows(),
				Spliterator.SIZED | Spliterator.ORDERED);
		Stream<double[]> stream = StreamSupport.stream(spliterator, true);
		
		final double degreeFreedom = extractedDesignMatrix.length - extractedDesignMatrix[0].length;
		// computes the regression
						
		Array2DRowRealMatrix X = new Array2DRowRealMatrix(extractedDesignMatrix);		
		// These decompositions depend only on the design, so they are computed once here and
		// shared read-only by every row's fit.
		SingularValueDecomposition svd = new SingularValueDecomposition(X);		
		// For a non-square design, the SVD solver's inverse is the least-squares pseudo-inverse,
		// so the coefficients for a row are just this matrix times y.
		RealMatrix pseudeoInv = svd.getSolver().getInverse();			
					
		// preMultiply(Xᵀ) gives XᵀX; the diagonal of its inverse scales the residual variance into
		// coefficient variances.
		SingularValueDecomposition svdNormalization = new SingularValueDecomposition(X.preMultiply(X.transpose()));
		RealMatrix normalizationInv = svdNormalization.getSolver().getInverse();
								
		List<double[][]> linearModels = stream.map((double[] row) -> {return fitLinearModel(row, degreeFreedom, extractedDesignMatrix, pseudeoInv, X

				, normalizationInv);})
				.collect(Collectors.toList());

		for (int i = 0; i < signals.getNumRows(); i++) {
			result[i] = linearModels.get(i);
		}

		return result;
	}
	
	/**
	 * Unweighted counterpart of the weighted fitter; it uses the precomputed matrices and returns
	 * the same five-array layout.
	 */
	private static double[][] fitLinearModel(double[] row, double degreeFreedom,double[][] designMatrix, RealMatrix pseudeoInv, Array2DRowRealMatrix X,
			 RealMatrix normalizationInv) {
		
		double[] coefs = new double[designMatrix[0].length];
		double[] variances = new double[designMatrix[0].length];	
		ArrayRealVector y = new ArrayRealVector(row);		
		RealVector beta = pseudeoInv.operate(y);
		RealVector estimatedY = X.operate(beta);
		RealVector residuals = y.subtract(estimatedY);

		double RSSbyDegree = residuals.dotProduct(residuals)/degreeFreedom;
		
		for(int ii = 0; ii < designMatrix[0].length;ii++) {
			double tmp = normalizationInv.getEntry(ii, ii);
			variances[ii] = tmp * RSSbyDegree;
			coefs[ii] = tmp;
		}
		
		return new double[][]{
			beta.toArray(), // coefficients
			variances, // variance for estimated coefficients
			estimatedY.toArray(), // estimated signal
			{RSSbyDegree},
			coefs};
	}
	
	/**
	 * 
	 * Row iterator that handles in parallel weights (one for each row) and signals
	 */
	private static class RowIterator implements Iterator<double[][]> {

		private final FloatMatrix signals;		
		private final int numRows;
		private final int numColumns;
		private final double[][] weights;
		private int rowIndex = 0;
		
		public RowIterator(FloatMatrix signals, double[][] weights) {
			this.signals = signals;
			numRows = signals.getNumRows();
			numColumns = signals.getNumColumns();
			this.weights = weights;
		}

		@Override
		public boolean hasNext() {
			return rowIndex < numRows;
		}

		@Override
		public double[][] next() {
			// Copies the signal row into a new double array, while the weight row is passed on as
			// the same array object.
			double[] row = new double[numColumns];
			for (int j = 0; j < row.length; j++) {
				row[j] = signals.get(rowIndex, j);
			}
			double[][] result = new double[][] {row, weights[rowIndex]};
			rowIndex++;
			return result;
		}
	}


}

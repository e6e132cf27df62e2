/*
 * Runs t-SNE on a float matrix through a native wrapper. compute flattens the rows into one
 * row-major double array, passes it with the column count, and rebuilds the returned doubles into
 * a float matrix with one row per data row and targetDim columns. targetDim is kept both here and
 * in the wrapper, so setTargetDim updates both to keep the result shape right.
 */
package algo.dr;

import jniwrappers.TsneUvdMsimple;

import util.ArrayUtils;
import util.cancellation.CancellationUtils;
import util.lang.matrix.BasicFloatMatrix;

public class TSNEsolver implements DRAlgorithm {

    private final BasicFloatMatrix data;
    private int targetDim;
    private final TsneUvdMsimple tsneImpl;

    public TSNEsolver(BasicFloatMatrix data, int numTargetDim, float perplexity, int numThreads) {
        this.data = data;
        this.targetDim = numTargetDim;
        this.tsneImpl = new TsneUvdMsimple(numTargetDim, perplexity, numThreads);
    }

    public void setPerplexity(float perplexity) {
        this.tsneImpl.setPerplexity(perplexity);
    }

    @Override
    public void setTargetDim(int ndim) {
        this.tsneImpl.setTargetDim(ndim);
        // The local copy must match the wrapper's dimension, because asBasicFloatMatrix splits the
        // returned array into rows of this length.
        this.targetDim = ndim;
    }

    @Override
    public BasicFloatMatrix compute() {
        double[] results = this.tsneImpl.compute(flattenBasicFloatMatrix(this.data), this.data.getNumColumns());
        return asBasicFloatMatrix(results, this.data.getNumRows(), this.targetDim);
    }

    private double[] flattenBasicFloatMatrix(BasicFloatMatrix matrix) {
        int numRows = matrix.getNumRows();
        int numCols = matrix.getNumColumns();
        // The product is taken in long so it cannot wrap. For example, 50000 rows by 50000 columns
        // gives 2.5e9 elements, which is above Integer.MAX_VALUE and is rejected.
        long nelem = (long) numRows * (long) numCols;
        if (nelem > Integer.MAX_VALUE || nelem < 0) {
            throw new OutOfMemoryError("Number of matrix elements larger than maximum array size");
        }
        double[] array = new double[(int) nelem];
        for (int iRow = 0; iRow < numRows; ++iRow) {
            double[] row = ArrayUtils.toDouble(matrix.getRow(iRow));
            // Checking for interruption once per row lets a long copy of a large matrix be
            // cancelled.
            CancellationUtils.cancelIfInterrupted();
            System.arraycopy(row, 0, array, iRow * numCols, numCols);
        }
        return array;
    }

    private BasicFloatMatrix asBasicFloatMatrix(double[] array, int nPoints, int nDim) {
        // Row iRow starts at iRow * nDim. For example, with nDim = 3, row 2 takes elements 6 to 8.
        assert array.length == nPoints * nDim;
        BasicFloatMatrix matrix = new BasicFloatMatrix(nPoints, nDim);
        double[] rowData = new double[nDim];
        for (int iRow = 0; iRow < nPoints; ++iRow) {
            System.arraycopy(array, iRow * nDim, rowData, 0, nDim);
            matrix.setRow(iRow, ArrayUtils.toFloat(rowData));
        }
        return matrix;
    }
}

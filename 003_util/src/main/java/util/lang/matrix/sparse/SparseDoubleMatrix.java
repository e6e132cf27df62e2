/*
 * Reads one column's stored doubles from the CSC arrays.
 */
package util.lang.matrix.sparse;

import java.util.Arrays;

/**
 * A sparse matrix of doubles, see {@link AbstractSparseMatrix}.
 */
public class SparseDoubleMatrix extends AbstractSparseMatrix<double[]> {

    public SparseDoubleMatrix(String[] columnHeaders, String[] rowHeaders, double[] data, int[] indices, int[] indptr) {
        super(columnHeaders, rowHeaders, data, indices, indptr);
    }

    @Override
    public double[] getColumnNZ(int column) {
        // With indptr {0, 2, 2}, column 0 copies data[0..1] and column 1 gives an empty array.
        return Arrays.copyOfRange(data, indptr[column], indptr[column + 1]);
    }
}

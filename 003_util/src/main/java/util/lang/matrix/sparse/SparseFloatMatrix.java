/*
 * Float version of the column read from the CSC arrays.
 */
package util.lang.matrix.sparse;

import java.util.Arrays;

/**
 * A sparse matrix of floats, see {@link AbstractSparseMatrix}.
 */
public class SparseFloatMatrix extends AbstractSparseMatrix<float[]> {

    public SparseFloatMatrix(String[] columnHeaders, String[] rowHeaders, float[] data, int[] indices, int[] indptr) {
        super(columnHeaders, rowHeaders, data, indices, indptr);
    }

    @Override
    public float[] getColumnNZ(int column) {
        // The copy leaves the stored data untouched; a column with equal bounds in indptr gives a
        // zero-length array.
        return Arrays.copyOfRange(data, indptr[column], indptr[column + 1]);
    }
}

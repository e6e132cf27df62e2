/*
 * Converts, reshapes and summarizes column-compressed sparse matrices, in which indptr[c] to
 * indptr[c+1] bounds column c's slice of indices (row numbers) and data (values). Float and double
 * entry points build type-specific lambdas, such as value copiers, nonzero tests and constructor
 * references, and hand them to generic bodies, because generic code cannot index a primitive array
 * of unknown type. Submatrix extraction and dense-to-sparse conversion run two passes: one counts
 * nonzeros to size the output arrays exactly, and the next fills them. Transpose reorders entries
 * by row and rebuilds indptr from the sorted rows, while mapping applies a function per column and
 * drops results that are zero.
 */
package util.lang.matrix.sparse;

import java.util.Arrays;
import java.util.function.Function;

import util.ArrayUtils;
import util.lang.Permutation;
import util.lang.Permutations;
import util.lang.matrix.BasicDoubleMatrix;
import util.lang.matrix.BasicFloatMatrix;

/**
 * Static helpers only; matrix results are built through constructors taking column headers, row
 * headers, data, indices and indptr in that order.
 */
public class SparseMatrixUtils {

    /**
     * Old rows become new columns. Each stored entry is tagged with its old column, all entries
     * are reordered by old row index, the tags become the new row indices, and indptr is rebuilt
     * from run lengths of the sorted rows. Header arrays are swapped, because the first
     * constructor argument holds column headers. Entries within a new column keep whatever order
     * the sort permutation leaves them in.
     */
    public static SparseDoubleMatrix transpose(SparseDoubleMatrix doubleMatrix) {
        // Expands indptr into one column number per stored entry, so each entry's column survives
        // the reorder.
        int[] columnIndices = computeColumnIndices(doubleMatrix.indptr);
        Permutation permutation = Permutations.getSortPermutation(doubleMatrix.indices);
        int[] rowIndices = Permutations.permute(permutation, doubleMatrix.indices);
        double[] tData = Permutations.permute(permutation, doubleMatrix.data);
        int[] tIndices = Permutations.permute(permutation, columnIndices);
        // The new matrix has one column per old row, so the old row count sizes the new indptr.
        int[] tIndPtr = computeIndPtr(rowIndices, doubleMatrix.getNumRows());
        return new SparseDoubleMatrix(
                doubleMatrix.rowHeaders.clone(), doubleMatrix.columnHeaders.clone(), tData, tIndices, tIndPtr);
    }

    /**
     * Same steps as the double transpose, applied to float data.
     */
    public static SparseFloatMatrix transpose(SparseFloatMatrix floatMatrix) {
        int[] columnIndices = computeColumnIndices(floatMatrix.indptr);
        Permutation permutation = Permutations.getSortPermutation(floatMatrix.indices);
        int[] rowIndices = Permutations.permute(permutation, floatMatrix.indices);
        float[] tData = Permutations.permute(permutation, floatMatrix.data);
        int[] tIndices = Permutations.permute(permutation, columnIndices);
        int[] tIndPtr = computeIndPtr(rowIndices, floatMatrix.getNumRows());
        return new SparseFloatMatrix(
                floatMatrix.rowHeaders.clone(), floatMatrix.columnHeaders.clone(), tData, tIndices, tIndPtr);
    }

    /**
     * Counts the kept entries first so the overload below can allocate data and index arrays of
     * exact size. Row i of the result is source row rowIndices[i], and column j is source column
     * columnIndices[j]; entries absent from the source stay absent.
     */
    public static SparseDoubleMatrix getSubMatrix(SparseDoubleMatrix doubleMatrix, int[] rowIndices, int[] columnIndices) {
        int numNZ = computeNumNZ(doubleMatrix, rowIndices, columnIndices);
        return getSubMatrix(doubleMatrix, rowIndices, columnIndices, numNZ);
    }

    public static SparseFloatMatrix getSubMatrix(SparseFloatMatrix floatMatrix, int[] rowIndices, int[] columnIndices) {
        int numNZ = computeNumNZ(floatMatrix, rowIndices, columnIndices);
        return getSubMatrix(floatMatrix, rowIndices, columnIndices, numNZ);
    }

    /**
     * Binds double[] element copying and the double constructor for the generic body.
     */
    private static SparseDoubleMatrix getSubMatrix(SparseDoubleMatrix doubleMatrix, int[] rowIndices, int[] columnIndices,
                                                   int numNZ) {
        ArrayValueCopy<double[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        return getSubMatrix(doubleMatrix, rowIndices, columnIndices, numNZ,
                SparseDoubleMatrix::new, arrayValueCopier, new double[numNZ]);
    }

    private static SparseFloatMatrix getSubMatrix(SparseFloatMatrix floatMatrix, int[] rowIndices, int[] columnIndices,
                                                  int numNZ) {
        ArrayValueCopy<float[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        return getSubMatrix(floatMatrix, rowIndices, columnIndices, numNZ,
                SparseFloatMatrix::new, arrayValueCopier, new float[numNZ]);
    }

    /**
     * For each selected column, binary-searches that column's row slice for every requested row,
     * so the source row indices within each column must be ascending. New row indices are
     * positions in rowIndices, visited in ascending order, so each output column is sorted even
     * when rowIndices is not. A row listed twice is copied twice. Example: column rows [1,4,7]
     * with rowIndices [7,1] gives sub rows [0,1], holding the values of rows 7 and 1.
     */
    private static <T, M extends AbstractSparseMatrix<T>> M getSubMatrix(
            M sparseMatrix, int[] rowIndices, int[] columnIndices, int numNZ,
            SparseMatrixConstructor<T, M> matrixConstructor,
            ArrayValueCopy<T> arrayValueCopier,
            T subData) {
        int[] subIndices = new int[numNZ];
        int[] subIndptr = new int[columnIndices.length + 1];
        String[] subColumnHeaders = getSubArray(sparseMatrix.columnHeaders, columnIndices);
        String[] subRowHeaders = getSubArray(sparseMatrix.rowHeaders, rowIndices);
        // Running write position in subIndices and subData; it ends at numNZ only because
        // computeNumNZ used the same selection and search.
        int di = 0;
        for (int ci = 0; ci < columnIndices.length; ci++) {
            int columnIndex = columnIndices[ci];
            int start = sparseMatrix.indptr[columnIndex];
            int end = sparseMatrix.indptr[columnIndex + 1];
            int columnNumNZ = 0;
            if (end - start > 0) { // column is not all-zeros
                for (int ri = 0; ri < rowIndices.length; ri++) {
                    int rowIndex = rowIndices[ri];
                    // A negative result means the row has no stored entry in this column.
                    int position = Arrays.binarySearch(sparseMatrix.indices, start, end, rowIndex);
                    if (position >= 0) {
                        subIndices[di] = ri;
                        arrayValueCopier.copy(sparseMatrix.data, position, subData, di);
                        di++;
                        columnNumNZ++;
                    }
                }
            }
            // The cumulative count makes indptr[ci+1] both the end of column ci's slice and the
            // start of the next.
            subIndptr[ci + 1] = subIndptr[ci] + columnNumNZ;
        }
        return matrixConstructor.create(subColumnHeaders, subRowHeaders, subData, subIndices, subIndptr);
    }

    /**
     * Sums, for each requested row, the stored values or their squares across the given columns.
     * It accumulates into a buffer covering every row in one pass over each column's slice, then
     * reads out the requested rows, which avoids a search per row. A repeated column index is
     * added again. Example: a column with rows [0,2] and values [3,-1], squared, with rowIndices
     * [2], gives [1.0].
     */
    public static double[] sumColumnsOnRows(SparseDoubleMatrix sparseMatrix, int[] rowIndices, int[] columnIndices, boolean squared) {
        double[] resultAllRows = new double[sparseMatrix.getNumRows()];
        Arrays.fill(resultAllRows, 0.0);
        for (int ci = 0; ci < columnIndices.length; ci++) {
            int columnIndex = columnIndices[ci];
            int start = sparseMatrix.indptr[columnIndex];
            int end = sparseMatrix.indptr[columnIndex + 1];
            for (int i = start; i < end; i++) {
                int idx = sparseMatrix.indices[i];
                double value = sparseMatrix.data[i];
                resultAllRows[idx] += (squared? value * value: value);
            }
        }
        double[] result = new double[rowIndices.length];
        for (int i = 0; i < rowIndices.length; i++) {
            result[i] = resultAllRows[rowIndices[i]];
        }
        return result;
    }

    /**
     * Must select and search exactly as the generic getSubMatrix does, or the arrays it sizes
     * won't match what that method writes.
     */
    private static int computeNumNZ(AbstractSparseMatrix<?> sparseMatrix, int[] rowIndices, int[] columnIndices) {
        int numNZ = 0;
        for (int ci = 0; ci < columnIndices.length; ci++) {
            int columnIndex = columnIndices[ci];
            int start = sparseMatrix.indptr[columnIndex];
            int end = sparseMatrix.indptr[columnIndex + 1];
            if (end - start > 0) { // column is not all-zeros
                for (int ri = 0; ri < rowIndices.length; ri++) {
                    int rowIndex = rowIndices[ri];
                    int position = Arrays.binarySearch(sparseMatrix.indices, start, end, rowIndex);
                    if (position >= 0) {
                        numNZ++;
                    }
                }
            }
        }
        return numNZ;
    }

    /**
     * Picks headers in the order of indices, so duplicate indices give repeated headers.
     */
    private static String[] getSubArray(String[] array, int[] indices) {
        String[] subArray = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            subArray[i] = array[indices[i]];
        }
        return subArray;
    }

    /**
     * The result length is the total stored count held in the last indptr slot. Example: indptr
     * [0,2,2,3] yields [0,0,2]; the empty column 1 contributes nothing.
     */
    static int[] computeColumnIndices(int[] indptr) {
        int numNZ = indptr[indptr.length - 1];
        int[] columnIndices = new int[numNZ];
        int index = 0;
        for (int columnIndex = 0; columnIndex < indptr.length - 1; columnIndex++) {
            int start = indptr[columnIndex];
            int end = indptr[columnIndex + 1];
            for (int i = start; i < end; i++) {
                columnIndices[index] = columnIndex;
                index++;
            }
        }
        return columnIndices;
    }

    /**
     * Expects indices sorted ascending. It walks them once, counting the run equal to each column
     * number in turn. Example: indices [0,0,2] with numColumns 3 gives runs 2,0,1 and indptr
     * [0,2,2,3]. An index that is out of order, or not below numColumns, halts the scan, so that
     * entry and all later ones go uncounted.
     */
    static int[] computeIndPtr(int[] indices, int numColumns) {
        int[] tIndPtr = new int[numColumns + 1];
        int i = 0;
        for (int columnIndex = 0; columnIndex < numColumns; columnIndex++) {
            int run = 0;
            for ( ; i < indices.length && indices[i] == columnIndex; i++) {
                run++;
            }
            tIndPtr[columnIndex + 1] = tIndPtr[columnIndex] + run;
        }
        return tIndPtr;
    }

    /**
     * Converts values via ArrayUtils.toFloat and clones the headers, indices and indptr, so the
     * result shares no array with the source. The sparsity structure is copied unchanged.
     */
    public static SparseFloatMatrix toFloatMatrix(SparseDoubleMatrix doubleMatrix) {
        float[] result = ArrayUtils.toFloat(doubleMatrix.data);
        return new SparseFloatMatrix(doubleMatrix.columnHeaders.clone(), doubleMatrix.rowHeaders.clone(),
                result, doubleMatrix.indices.clone(), doubleMatrix.indptr.clone());
    }

    /**
     * Widening counterpart of the conversion above, with the same cloning of headers and
     * structure.
     */
    public static SparseDoubleMatrix toDoubleMatrix(SparseFloatMatrix floatMatrix) {
        double[] result = ArrayUtils.toDouble(floatMatrix.data);
        return new SparseDoubleMatrix(floatMatrix.columnHeaders.clone(), floatMatrix.rowHeaders.clone(),
                result, floatMatrix.indices.clone(), floatMatrix.indptr.clone());
    }

    /**
     * Allocates output data at the source's stored count, the most the map can keep, and supplies
     * double-typed copy, nonzero-test and shrink operations for the generic map.
     */
    public static SparseDoubleMatrix mapToDoubleMatrix(SparseDoubleMatrix doubleMatrix, Function<double[], double[]> function) {
        double[] doubleData = new double[doubleMatrix.indices.length];
        ArrayValueCopy<double[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        ArrayNonZeroTest<double[]> dstArrayNonZeroTest = (array, index) -> array[index] != 0.0;
        ArrayCopyOf<double[]> dstArrayCopyOf = (array, newLength) -> Arrays.copyOf(array, newLength);
        return map(doubleMatrix, function, SparseDoubleMatrix::new,
                arrayValueCopier, dstArrayNonZeroTest, dstArrayCopyOf, doubleData);
    }

    /**
     * The function receives what getColumnNZ returns for each column and returns floats; zero
     * floats are dropped.
     */
    public static SparseFloatMatrix mapToFloatMatrix(SparseDoubleMatrix doubleMatrix, Function<double[], float[]> function) {
        float[] floatData = new float[doubleMatrix.indices.length];
        ArrayValueCopy<float[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        ArrayNonZeroTest<float[]> dstArrayNonZeroTest = (array, index) -> array[index] != 0.0f;
        ArrayCopyOf<float[]> dstArrayCopyOf = (array, newLength) -> Arrays.copyOf(array, newLength);
        return map(doubleMatrix, function, SparseFloatMatrix::new,
                arrayValueCopier, dstArrayNonZeroTest, dstArrayCopyOf, floatData);
    }

    public static SparseFloatMatrix mapToFloatMatrix(SparseFloatMatrix floatMatrix, Function<float[], float[]> function) {
        float[] floatData = new float[floatMatrix.indices.length];
        ArrayValueCopy<float[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        ArrayNonZeroTest<float[]> dstArrayNonZeroTest = (array, index) -> array[index] != 0.0f;
        ArrayCopyOf<float[]> dstArrayCopyOf = (array, newLength) -> Arrays.copyOf(array, newLength);
        return map(floatMatrix, function, SparseFloatMatrix::new,
                arrayValueCopier, dstArrayNonZeroTest, dstArrayCopyOf, floatData);
    }

    public static SparseDoubleMatrix mapToDoubleMatrix(SparseFloatMatrix floatMatrix, Function<float[], double[]> function) {
        double[] doubleData = new double[floatMatrix.indices.length];
        ArrayValueCopy<double[]> arrayValueCopier = (src, srcPos, dst, dstPos) -> { dst[dstPos] = src[srcPos]; };
        ArrayNonZeroTest<double[]> dstArrayNonZeroTest = (array, index) -> array[index] != 0.0;
        ArrayCopyOf<double[]> dstArrayCopyOf = (array, newLength) -> Arrays.copyOf(array, newLength);
        return map(floatMatrix, function, SparseDoubleMatrix::new,
                arrayValueCopier, dstArrayNonZeroTest, dstArrayCopyOf, doubleData);
    }

    /**
     * For each column, passes getColumnNZ's result to mapFunction and reads back as many results
     * as the column has stored entries, so the function must return at least that many, in stored
     * order. Each nonzero result keeps the source row index at the same offset. Zeros are dropped,
     * and indptr is accumulated from the kept counts. Example: a column with rows [1,4] mapped to
     * [0.0, 3.0] keeps only row 4, with value 3.0.
     */
    private static <SRC, SRCM extends AbstractSparseMatrix<SRC>, DST, DSTM extends AbstractSparseMatrix<DST>>
    DSTM map(SRCM srcMatrix,
             Function<SRC, DST> mapFunction,
             SparseMatrixConstructor<DST, DSTM> dstMatrixConstructor,
             ArrayValueCopy<DST> dstArrayValueCopier,
             ArrayNonZeroTest<DST> dstArrayNonZeroTest,
             ArrayCopyOf<DST> dstArrayCopyOf,
             DST dstArray) {
        int[] indices = new int[srcMatrix.indices.length];
        int[] indptr = new int[srcMatrix.indptr.length];
        int di = 0;
        for (int columnIndex = 0; columnIndex < srcMatrix.columnHeaders.length; columnIndex++) {
            SRC column = srcMatrix.getColumnNZ(columnIndex);
            DST result = mapFunction.apply(column);
            int start = srcMatrix.indptr[columnIndex];
            int end = srcMatrix.indptr[columnIndex + 1];
            int length = end - start;
            int columnNZ = 0;
            for (int i = 0; i < length; i++) {
                if (dstArrayNonZeroTest.isNZ(result, i)) {
                    dstArrayValueCopier.copy(result, i, dstArray, di);
                    indices[di] = srcMatrix.indices[start + i];
                    di++;
                    columnNZ++;
                }
            }
            indptr[columnIndex + 1] = indptr[columnIndex] + columnNZ;
        }
        // Shrink dstArray and indices to actual size if needed
        if (di != indices.length) {
            // Both arrays are cut to the kept count, so their length matches the last slot of
            // indptr.
            dstArray = dstArrayCopyOf.copyOf(dstArray, di);
            indices = Arrays.copyOf(indices, di);
        }
        return dstMatrixConstructor.create(
                srcMatrix.columnHeaders.clone(), srcMatrix.rowHeaders.clone(), dstArray, indices, indptr);
    }

    /**
     * Returns the fraction of zero entries, 1 - nonzeros/(rows*cols). Dividing by rows and then by
     * columns never forms the int product, so that product cannot overflow. Example: 3 nonzeros in
     * a 3x4 matrix gives 1 - (3/3)/4 = 0.75. With no rows or no columns, the last division is 0/0
     * and the result is NaN. NaN entries pass the != 0 test and so count as nonzero.
     */
    public static float sparsity(BasicFloatMatrix matrix) {
        int numNZ = computeNumNZ(matrix, matrix.getNumRows(), matrix.getNumColumns(),
                (m, row, column) -> m.get(row, column) != 0.0f);
        int numRows = matrix.getNumRows();
        int numColumns = matrix.getNumColumns();
        return 1.0f - ((float) numNZ / numRows) / numColumns;
    }

    /**
     * Double counterpart, which also scans every cell through get.
     */
    public static double sparsity(BasicDoubleMatrix matrix) {
        int numNZ = computeNumNZ(matrix, matrix.getNumRows(), matrix.getNumColumns(),
                (m, row, column) -> m.get(row, column) != 0.0);
        int numRows = matrix.getNumRows();
        int numColumns = matrix.getNumColumns();
        return 1.0 - ((double) numNZ / numRows) / numColumns;
    }

    /**
     * Takes the count from getNumNZ instead of scanning cells.
     */
    public static float sparsity(SparseFloatMatrix matrix) {
        int numNZ = matrix.getNumNZ();
        int numRows = matrix.getNumRows();
        int numColumns = matrix.getNumColumns();
        return 1.0f - ((float) numNZ / numRows) / numColumns;
    }

    public static double sparsity(SparseDoubleMatrix matrix) {
        int numNZ = matrix.getNumNZ();
        int numRows = matrix.getNumRows();
        int numColumns = matrix.getNumColumns();
        return 1.0 - ((double) numNZ / numRows) / numColumns;
    }

    /**
     * Dimensions come from the header lengths, not from the matrix, so only the leading
     * rowHeaders.length by columnHeaders.length block is read. The header arrays are passed on
     * without cloning. Counting and filling use the same nonzero test, so the data array is filled
     * exactly.
     */
    public static SparseFloatMatrix toFloatMatrix(String[] columnHeaders, String[] rowHeaders, BasicFloatMatrix matrix) {
        MatrixNonZeroTest<BasicFloatMatrix> nonZeroTest = (m, row, column) -> m.get(row, column) != 0.0f;
        int numNZ = computeNumNZ(matrix, rowHeaders.length, columnHeaders.length, nonZeroTest);
        MatrixValueCopier<BasicFloatMatrix, float[]> matrixValueCopier =
                (m, rowIndex, columnIndex, dst, dstPos) -> dst[dstPos] = matrix.get(rowIndex, columnIndex);
        return createSparseMatrix(columnHeaders, rowHeaders, matrix, numNZ,
                nonZeroTest,
                SparseFloatMatrix::new,
                matrixValueCopier, new float[numNZ]);
    }

    public static SparseDoubleMatrix toDoubleMatrix(String[] columnHeaders, String[] rowHeaders, BasicDoubleMatrix matrix) {
        MatrixNonZeroTest<BasicDoubleMatrix> nonZeroTest = (m, row, column) -> m.get(row, column) != 0.0;
        int numNZ = computeNumNZ(matrix, rowHeaders.length, columnHeaders.length, nonZeroTest);
        MatrixValueCopier<BasicDoubleMatrix, double[]> matrixValueCopier =
                (m, rowIndex, columnIndex, dst, dstPos) -> dst[dstPos] = matrix.get(rowIndex, columnIndex);
        return createSparseMatrix(columnHeaders, rowHeaders, matrix, numNZ,
                nonZeroTest,
                SparseDoubleMatrix::new,
                matrixValueCopier, new double[numNZ]);
    }

    /**
     * Scans in row-major order, which is fine for a count; the fill pass runs column-major.
     */
    private static <M> int computeNumNZ(M matrix, int numRows, int numColumns, MatrixNonZeroTest<M> test) {
        int numNZ = 0;
        for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
            for (int columnIndex = 0; columnIndex < numColumns; columnIndex++) {
                if (test.isNZ(matrix, rowIndex, columnIndex)) {
                    numNZ++;
                }
            }
        }
        return numNZ;
    }

    /**
     * Visits cells column by column with rows ascending, so each column's row indices come out
     * sorted, as getSubMatrix's binary search requires. numNZ must equal the number of cells the
     * test accepts, or the index and data writes will not fit the arrays.
     */
    private static <T, S extends AbstractSparseMatrix<T>, M> S createSparseMatrix(
            String[] columnHeaders, String[] rowHeaders,
            M matrix, int numNZ,
            MatrixNonZeroTest<M> test,
            SparseMatrixConstructor<T, S> matrixConstructor,
            MatrixValueCopier<M, T> matrixValueCopier,
            T data) {
        int numRows = rowHeaders.length;
        int numColumns = columnHeaders.length;
        int[] indices = new int[numNZ];
        int[] indptr = new int[numColumns + 1];
        int dataIndex = 0;
        for (int columnIndex = 0; columnIndex < numColumns; columnIndex++) {
            int columnNumNZ = 0;
            for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
                if (test.isNZ(matrix, rowIndex, columnIndex)) {
                    matrixValueCopier.copy(matrix, rowIndex, columnIndex, data, dataIndex);
                    indices[dataIndex] = rowIndex;
                    columnNumNZ++;
                    dataIndex++;
                }
            }
            indptr[columnIndex + 1] = indptr[columnIndex] + columnNumNZ;
        }
        return matrixConstructor.create(columnHeaders, rowHeaders, data, indices, indptr);
    }

    /**
     * Copies one element between arrays of type T, which lets generic code move primitive values
     * it cannot index directly.
     */
    @FunctionalInterface
    private interface ArrayValueCopy<T> {
        void copy(T src, int srcPos, T dst, int dstPos);
    }

    /**
     * Shape of the constructor references, with column headers placed before row headers.
     */
    @FunctionalInterface
    private interface SparseMatrixConstructor<T, M extends AbstractSparseMatrix<T>> {
        M create(String[] columnHeaders, String[] rowHeaders, T data, int[] indices, int[] indptr);
    }

    /**
     * Tests whether the element at index is nonzero, which decides which mapped values are kept.
     */
    @FunctionalInterface
    private interface ArrayNonZeroTest<T> {
        boolean isNZ(T array, int index);
    }

    /**
     * Typed Arrays.copyOf, used to shrink mapped data to its kept length.
     */
    @FunctionalInterface
    private interface ArrayCopyOf<T> {
        T copyOf(T array, int newLength);
    }

    /**
     * Nonzero test on a dense matrix cell, shared by the counting and filling passes so both
     * agree.
     */
    @FunctionalInterface
    private interface MatrixNonZeroTest<M> {
        boolean isNZ(M matrix, int row, int column);
    }

    /**
     * Writes one dense cell into the sparse data array at dstPos.
     */
    @FunctionalInterface
    private interface MatrixValueCopier<M, T> {
        void copy(M matrix, int rowIndex, int columnIndex, T dst, int dstPos);
    }

}

package util.lang.matrix.sparse;

/**
 * A sparse matrix in compressed sparse column (CSC) form: the non-zero values of column j are
 * {@code data[indptr[j]] .. data[indptr[j + 1] - 1]}, in rows {@code indices[indptr[j]] ..}, by ascending row.
 *
 * @param <T> the array type of the values (float[] or double[])
 */
public abstract class AbstractSparseMatrix<T> {

    protected final String[] columnHeaders;
    protected final String[] rowHeaders;
    protected final T data;
    protected final int[] indices;
    protected final int[] indptr;

    protected AbstractSparseMatrix(String[] columnHeaders, String[] rowHeaders, T data, int[] indices, int[] indptr) {
        if (indptr.length != columnHeaders.length + 1) {
            throw new IllegalArgumentException("indptr must have one entry per column plus one");
        }
        this.columnHeaders = columnHeaders;
        this.rowHeaders = rowHeaders;
        this.data = data;
        this.indices = indices;
        this.indptr = indptr;
    }

    public int getNumRows() {
        return rowHeaders.length;
    }

    public int getNumColumns() {
        return columnHeaders.length;
    }

    /**
     * @return the number of stored (non-zero) values
     */
    public int getNumNZ() {
        return indptr[indptr.length - 1];
    }

    /**
     * @return a copy of the stored (non-zero) values of the column, by ascending row
     */
    public abstract T getColumnNZ(int column);
}

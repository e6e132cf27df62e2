package util.lang.matrix;

import java.io.Serializable;

/**
 * A dense matrix of floats with row and column indices starting at 0.
 */
public interface FloatMatrix extends Serializable {

    int getNumRows();

    int getNumColumns();

    float get(int row, int column);

    void set(int row, int column, float value);

    /**
     * @return the values of the row; callers must not change them (use {@link #setRow})
     */
    float[] getRow(int row);

    void setRow(int row, float[] values);

    /**
     * @return a new matrix with the given rows, in the given order
     */
    FloatMatrix getSubRows(int[] rowIndices);

    /**
     * @return a new matrix with the given columns, in the given order
     */
    FloatMatrix getSubColumns(int[] columnIndices);

    /**
     * Transposes this matrix in place: rows become columns.
     */
    void transpose();
}

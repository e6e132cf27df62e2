/*
 * Stores a float matrix as an array of row arrays plus a separate column count. The array
 * constructor keeps the given rows, and the row-major constructor cuts copied rows. getRow hands
 * out the live row, while sub-matrices and clone copy their data. transpose replaces both fields
 * in place.
 */
package util.lang.matrix;

import java.util.Arrays;

/**
 * A {@link FloatMatrix} stored as an array of rows.
 */
public class BasicFloatMatrix implements FloatMatrix, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither field is final because transpose replaces both; the column count is kept apart since
     * a matrix with zero rows has no row to measure.
     */
    private float[][] rows;
    private int numColumns;

    /**
     * Creates a matrix of zeros.
     */
    public BasicFloatMatrix(int numRows, int numColumns) {
        this(numRows, numColumns, new float[numRows][numColumns]);
    }

    /**
     * @param data the rows of the matrix (used, not copied)
     */
    public BasicFloatMatrix(int numRows, int numColumns, float[][] data) {
        // Only the row count is checked here, not the length of each row.
        if (data.length != numRows) {
            throw new IllegalArgumentException("Expected " + numRows + " rows, got " + data.length);
        }
        this.rows = data;
        this.numColumns = numColumns;
    }

    /**
     * @param data the values in row-major order: row i starts at i * numColumns
     */
    public BasicFloatMatrix(int numRows, int numColumns, float[] data) {
        if (data.length != numRows * numColumns) {
            throw new IllegalArgumentException("Expected " + numRows * numColumns + " values, got " + data.length);
        }
        this.rows = new float[numRows][];
        for (int i = 0; i < numRows; i++) {
            // Row i takes values i*numColumns to (i+1)*numColumns exclusive; for example, 2 x 3
            // from {1,2,3,4,5,6} gives {1,2,3} and {4,5,6}.
            rows[i] = Arrays.copyOfRange(data, i * numColumns, (i + 1) * numColumns);
        }
        this.numColumns = numColumns;
    }

    @Override
    public int getNumRows() {
        return rows.length;
    }

    @Override
    public int getNumColumns() {
        return numColumns;
    }

    @Override
    public float get(int row, int column) {
        return rows[row][column];
    }

    @Override
    public void set(int row, int column, float value) {
        rows[row][column] = value;
    }

    @Override
    public float[] getRow(int row) {
        // Returns the stored array itself, so writes through it change this matrix.
        return rows[row];
    }

    @Override
    public void setRow(int row, float[] values) {
        // Copies exactly numColumns values into the existing row; a shorter values array makes
        // arraycopy throw an index exception.
        System.arraycopy(values, 0, rows[row], 0, numColumns);
    }

    @Override
    public BasicFloatMatrix getSubRows(int[] rowIndices) {
        float[][] data = new float[rowIndices.length][];
        for (int i = 0; i < rowIndices.length; i++) {
            // Each chosen row is cloned, so the result shares no storage with this matrix; a
            // repeated index gives a repeated row.
            data[i] = rows[rowIndices[i]].clone();
        }
        return new BasicFloatMatrix(rowIndices.length, numColumns, data);
    }

    @Override
    public BasicFloatMatrix getSubColumns(int[] columnIndices) {
        float[][] data = new float[rows.length][columnIndices.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < columnIndices.length; j++) {
                // For example, columns {2, 0} of the row {1, 2, 3} give {3, 1}.
                data[i][j] = rows[i][columnIndices[j]];
            }
        }
        return new BasicFloatMatrix(rows.length, columnIndices.length, data);
    }

    @Override
    public void transpose() {
        // A 2 x 3 matrix becomes 3 x 2, with transposed[j][i] = rows[i][j].
        float[][] transposed = new float[numColumns][rows.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < numColumns; j++) {
                transposed[j][i] = rows[i][j];
            }
        }
        // This reads the old row count, so it must run before rows is replaced.
        numColumns = rows.length;
        rows = transposed;
    }

    @Override
    public BasicFloatMatrix clone() {
        float[][] data = new float[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            data[i] = rows[i].clone();
        }
        return new BasicFloatMatrix(rows.length, numColumns, data);
    }

    @Override
    public int hashCode() {
        // Hash and equality both cover every row value and the column count. Arrays compare floats
        // by their bits, so NaN equals NaN, but 0.0f differs from -0.0f.
        return 31 * Arrays.deepHashCode(rows) + numColumns;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The exact class must match, so an instance of a subclass is never equal to a
        // BasicFloatMatrix.
        if (obj == null || getClass() != obj.getClass())
            return false;
        BasicFloatMatrix other = (BasicFloatMatrix) obj;
        return numColumns == other.numColumns && Arrays.deepEquals(rows, other.rows);
    }

    @Override
    public String toString() {
        return "BasicFloatMatrix [" + rows.length + " x " + numColumns + "]";
    }
}

package util.lang.matrix;

/**
 * A dense matrix of doubles stored as an array of rows.
 */
public class BasicDoubleMatrix {

    private final double[][] rows;
    private final int numColumns;

    /**
     * Creates a matrix of zeros.
     */
    public BasicDoubleMatrix(int numRows, int numColumns) {
        this(numRows, numColumns, new double[numRows][numColumns]);
    }

    /**
     * @param data the rows of the matrix (used, not copied)
     */
    public BasicDoubleMatrix(int numRows, int numColumns, double[][] data) {
        if (data.length != numRows) {
            throw new IllegalArgumentException("Expected " + numRows + " rows, got " + data.length);
        }
        this.rows = data;
        this.numColumns = numColumns;
    }

    public int getNumRows() {
        return rows.length;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public double get(int row, int column) {
        return rows[row][column];
    }

    public void set(int row, int column, double value) {
        rows[row][column] = value;
    }
}

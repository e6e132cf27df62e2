package algo.hc;

import java.io.PrintStream;
import java.util.LinkedHashSet;
import java.util.Set;

import util.MatrixUtils;

/**
 * Lower triangular matrix of floats supporting merging. Memory consumption
 * should be #elements / 2, for large sizes.
 * 
 */
public class MergingLowerTriangularMatrix implements DistanceMatrix {

    private static final long serialVersionUID = 1L;

    private static final boolean DEBUG = true;

    /**
     * contains the elements; note that the sub-arrays become longer with higher
     * row index. null-ed rows are legal.
     */
    private float[][] elements;

    /**
     * number of elements, is constant and used for efficiency reasons.
     */
    private final int length;

    /**
     * contains the indices that are presently used (0,1,... unless indices were
     * merged)
     */
    private Set<Integer> indices;

    /**
     * at <code>i</code>-th position holds the index of the element with minimum
     * distance for the <code>i</code> row
     */
    private int[] rowMinIndices;

    /**
     * contains the min entry of the matrix
     */
    private DistanceMatrix.Entry minEntry;

    /**
     * constructor from an existing 2D float array
     * 
     * @param values
     *            array of elements of this matrix (dimensions are checked)
     */
    public MergingLowerTriangularMatrix(float[][] values) {
        this(values, true);
    }

    /**
     * constructor from an existing 2D float array; should be package private.
     * 
     * @param values
     *            matrix values
     * @param check
     *            whether the values matrix should be checked (expensive)
     */
    public MergingLowerTriangularMatrix(float[][] values, boolean check) {
        if (check && !MatrixUtils.isLowerTriangular(values)) {
            throw new IllegalArgumentException();
        }
        // values is stored without copying, so merges overwrite and null rows of the caller's
        // array.
        this.elements = values;
        length = values.length;

        // Filled in ascending order and only ever removed from, so iteration stays ascending.
        // minIndex and replaceRow depend on that order.
        indices = new LinkedHashSet<>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            indices.add(rowIndex);
        }

        rowMinIndices = new int[length];
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Row 0 has no columns, so its entry is -1.
            rowMinIndices[rowIndex] = minIndex(rowIndex);
        }

        // An empty values array throws ArrayIndexOutOfBoundsException here. If the last row has no
        // entries, minEntry stays null and getMinEntry returns null.
        if (values[values.length - 1].length > 0) { // do not set minEntry if
                                                    // corresponding elements
                                                    // do not exist
            updateMinEntry();
        }
    }

    /**
     * 
     * @param rowIndex
     *            row index, should be valid and not merged)
     */
    private int minIndex(int rowIndex) {
        int minIndex = -1;
        float minValue = Float.POSITIVE_INFINITY;
        for (int colIndex : indices) {
            // Because indices iterate ascending, the first column not below rowIndex ends the row.
            if (!(colIndex < rowIndex)) {
                break;
            }

            float value = elements[rowIndex][colIndex];
            // Strict < keeps the lowest column among equal values.
            if (value < minValue) {
                minIndex = colIndex;
                minValue = value;
            }
        }
        return minIndex;
    }

    /**
     * sets {@link #minEntry} to correct global value based on the values in
     * {@link #rowMinIndices}.
     */
    private void updateMinEntry() {
        int minRowIndex = -1;
        int minColIndex = -1;
        float minValue = Float.POSITIVE_INFINITY;
        for (int rowIndex : indices) {
            int colIndex = rowMinIndices[rowIndex];
            // A row without a column (row 0 or a deleted row) counts as +infinity. With no pair
            // left the entry becomes (-1, -1, +infinity).
            float value = (colIndex != -1) ? elements[rowIndex][colIndex]
                    : Float.POSITIVE_INFINITY;
            if (value < minValue) {
                minRowIndex = rowIndex;
                minColIndex = colIndex;
                minValue = value;
            }
        }

        minEntry = new DistanceMatrix.Entry(minRowIndex, minColIndex, minValue);
    }

    @Override
    public int size() {
        return indices.size();
    }

    public Set<Integer> getIndices() {
        return indices;
    }

    @Override
    public float get(int rowIndex, int colIndex) {
        checkIndex(rowIndex, colIndex);
        return rowIndex > colIndex ? elements[rowIndex][colIndex] : elements[colIndex][rowIndex];
    }

    @Override
    public DistanceMatrix.Entry getMinEntry() {
        return minEntry;
    }

    @Override
    public void merge(int index1, int index2, float[] newElements) {
        // index1 keeps the merged cluster and index2 disappears. checkLength runs while size()
        // still counts both, so newElements must hold size() - 2 values.
        checkIndex(index1, index2);
        checkLength(newElements);

        deleteRow(index2); // ensures that rowMinIndices[index2] == -1 and
                           // updates other rowMinIndices[i] if necessary

        rowMinIndices[index2] = -1; // use invalid index for row2 as it does not
                                    // exists any longer

        replaceRow(index1, newElements); // rowMinIndices[index1] is always set
                                         // to correct value

        updateMinEntry();
    }

    /**
     * Deletes a row of the matrix.
     * 
     * @param rowIndex
     *            row index
     */
    private void deleteRow(int rowIndex) {
        // Removing the index first keeps it out of the rescans below and out of replaceRow.
        indices.remove(rowIndex);
        elements[rowIndex] = null;
        rowMinIndices[rowIndex] = -1; // rows below whose minimum was in the
                                      // deleted column need to be updated

        for (int index : indices) {
            // Only higher rows store a column for rowIndex, so only they can have had their
            // minimum there.
            if (index > rowIndex && rowMinIndices[index] == rowIndex) {
                rowMinIndices[index] = minIndex(index); // search the row again
            }
        }
    }

    /**
     * Replaces the row with the specified <code>rowIndex</code> with the given
     * values.
     * 
     * @param rowIndex
     *            row index
     * @param newElements
     *            new elements
     */
    private void replaceRow(int rowIndex, float[] newElements) {
        // newElements are consumed in ascending order of the remaining indices, skipping rowIndex.
        // For example, indices {0, 2, 5, 7} with rowIndex 2 write elements[2][0], elements[5][2],
        // elements[7][2] in that order.
        int iElement = 0;
        for (int index : indices) {
            if (index < rowIndex) {
                elements[rowIndex][index] = newElements[iElement];
                iElement++;
            }
            if (index > rowIndex) {
                elements[index][rowIndex] = newElements[iElement];
                // The new value may be larger than the old minimum, so the row is searched again.
                // Otherwise one comparison decides.
                if (rowMinIndices[index] == rowIndex) {
                    rowMinIndices[index] = minIndex(index);
                } else {
                    if (newElements[iElement] < elements[index][rowMinIndices[index]]) {
                        rowMinIndices[index] = rowIndex;
                    }
                    // else do nothing
                }
                iElement++;
            }
        }
        // Done last, after every column of rowIndex has been written.
        rowMinIndices[rowIndex] = minIndex(rowIndex);
    }

    /**
     * Throws an exception if the specified {@code rowIndex} or {@code colIndex}
     * is not in this matrix.
     * 
     * @param rowIndex
     *            row index
     * @param colIndex
     *            column index
     * @throws IndexOutOfBoundsException
     *             if an index is invalid
     */
    private void checkIndex(int rowIndex, int colIndex) {
        if (!indices.contains(rowIndex)) {
            throw new IndexOutOfBoundsException("illegal rowIndex:"
                    + rowIndex);
        }
        if (!indices.contains(colIndex)) {
            throw new IndexOutOfBoundsException("illegal colIndex:"
                    + colIndex);
        }
    }

    /**
     * Checks whether the new elements to merge has correct length.
     * 
     * @param newElements
     *            new elements, see
     *            {@link DistanceMatrix#merge(int, int, float[])}
     * @throws IllegalArgumentException
     *             if the length of {@code newElements} array is not correct
     */
    private void checkLength(float[] newElements) {
        // For example, 5 remaining indices need 3 new distances.
        if (!(newElements.length == size() - 2)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void print(PrintStream stream) {
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            stream.printf("%6d:  ", rowIndex);

            for (int colIndex = 0; colIndex < rowIndex; colIndex++) {
                if (indices.contains(rowIndex) && indices.contains(colIndex)) {
                    stream.printf("%8.2f  ", elements[rowIndex][colIndex]);
                } else {
                    stream.printf("XXXXXXXX  ");
                }
            }
            stream.println();
        }
        stream.println("----------------");
    }

    @Override
    public MergingLowerTriangularMatrix clone() {
        return new MergingLowerTriangularMatrix(this);
    }

    /**
     * copy constructor keeping the merge state (null-ed rows and indices).
     * 
     * @param other
     *            matrix to copy
     */
    private MergingLowerTriangularMatrix(MergingLowerTriangularMatrix other) {
        length = other.length;
        // Deep copy, so merges on the clone leave this matrix unchanged.
        elements = MatrixUtils.deepClone(other.elements);
        indices = new LinkedHashSet<>(other.indices);
        rowMinIndices = other.rowMinIndices.clone();
        // A null minEntry stays null in the copy. Otherwise it is recomputed rather than shared.
        if (other.minEntry != null) {
            updateMinEntry();
        }
    }

}

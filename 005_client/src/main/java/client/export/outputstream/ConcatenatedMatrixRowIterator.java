package client.export.outputstream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * MatrixRowIterator for concatenated Matrices.
 *
 * @see MatrixOutputStream
 */
public class ConcatenatedMatrixRowIterator implements MatrixRowIterator {

  private final boolean vertical; // true for vertically concatenated; false for horizontally
  // concatenated
  private final List<MatrixRowIterator> matrixRowIterators;
  private int numRows;
  private int numColumns;
  /**
   * Index of the next row to return over the combined matrix.
   */
  private int row;

  /**
   * Constructor. Creates an empty MatrixRowIterator. Add actual iterators by addIterator().
   *
   * @param vertical Whether the matrices are concatenated vertically (on-top-of-each-other) or
   *     horizontally (side-by-side).
   */
  public ConcatenatedMatrixRowIterator(boolean vertical) {
    this.vertical = vertical;
    matrixRowIterators = new ArrayList<>();
  }

  /**
   * Constructor.
   *
   * @param vertical Whether the matrices are concatenated vertically (on-top-of-each-other) or
   *     horizontally (side-by-side).
   * @param matrixRowIterators The iterators of the matrices that should be concatenated.
   */
  public ConcatenatedMatrixRowIterator(
      boolean vertical, List<MatrixRowIterator> matrixRowIterators) {
    this(vertical);
    assert matrixRowIterators.size() > 0;

    for (MatrixRowIterator matrixRowIterator : matrixRowIterators) {
      addIterator(matrixRowIterator);
    }
  }

  /**
   * Adds an iterator. For vertical concatenation it is supposed to have the same number of
   * columns, for horizontal concatenation the same number of rows.
   *
   * @param matrixRowIterator The iterator for the next matrix to add.
   */
  public void addIterator(MatrixRowIterator matrixRowIterator) {
    assert matrixRowIterator != null;
    // Later empty iterators are skipped. The first one must be non-empty because it fixes the
    // shared dimension.
    if (matrixRowIterators.size() > 0 && matrixRowIterator.isEmpty()) {
      // ignore empty iterators
      return;
    }
    if (matrixRowIterators.isEmpty()) {
      if (matrixRowIterator.isEmpty()) {
        throw new IllegalArgumentException("First iterator must not be empty.");
      }
      numRows = matrixRowIterator.getNumRows();
      numColumns = matrixRowIterator.getNumColumns();
    } else {
      // check size of matrices are correct
      // for vertical concatenation, the number of columns must be equal
      // for horizontal concatenation, the number of rows must be equal
      assert (vertical
          ? numColumns == matrixRowIterator.getNumColumns()
          : numRows == matrixRowIterator.getNumRows());
      // Vertical 2x3 plus 4x3 gives 6x3. Horizontal 2x3 plus 2x5 gives 2x8.
      numRows += (vertical ? matrixRowIterator.getNumRows() : 0);
      numColumns += (vertical ? 0 : matrixRowIterator.getNumColumns());
    }
    matrixRowIterators.add(matrixRowIterator);
  }

  @Override
  public boolean isEmpty() {
    // Only true before any iterator has been added, since the first must be non-empty.
    return numRows == 0 && numColumns == 0;
  }

  @Override
  public int getNumRows() {
    return numRows;
  }

  @Override
  public int getNumColumns() {
    return numColumns;
  }

  @Override
  public boolean hasNext() {
    return row < numRows;
  }

  @Override
  public List<String> next() {
    // Horizontal joins fill this list. Vertical replaces it with the sub-iterator's own row.
    List<String> next = new ArrayList<>(numColumns);
    if (vertical) {
      // vertical concatenation = matrices on-top-of-each-other.
      // find out exactly which RowIterator is at position specified by "row".
      Iterator<MatrixRowIterator> iterators = matrixRowIterators.iterator();
      MatrixRowIterator matrixRowIterator = iterators.next();
      int previousRows = 0;
      // Finds the sub-iterator holding the combined row. With sizes 2 and 4, row 3 skips the first
      // (previousRows 2) and reads the second. Past the last row, iterators.next() throws
      // NoSuchElementException.
      while (previousRows + matrixRowIterator.getNumRows() <= row) {
        previousRows += matrixRowIterator.getNumRows();
        matrixRowIterator = iterators.next();
      }
      next = matrixRowIterator.next();
    } else {
      // horizontal concatenation = matrices side-by-side.
      // just put together all subrows.
      for (MatrixRowIterator matrixRowIterator : matrixRowIterators) {
        // Every sub-iterator advances once per call, so all must have the same row count.
        next.addAll((Collection<String>) matrixRowIterator.next());
      }
    }
    row++;
    return next;
  }
}

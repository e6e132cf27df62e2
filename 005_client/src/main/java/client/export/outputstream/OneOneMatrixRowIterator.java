package client.export.outputstream;

import java.util.Arrays;
import java.util.List;

/** MatrixRowIterator for 1x1 Matrices. */
public class OneOneMatrixRowIterator implements MatrixRowIterator {

  private String text;
  /**
   * Set by the first next, so hasNext is true exactly once.
   */
  private boolean read;

  /**
   * Constructor.
   *
   * @param text The value of the 1x1 Matrix represented by the iterator.
   */
  public OneOneMatrixRowIterator(String text) {
    this.text = text;
  }

  @Override
  public boolean hasNext() {
    return !read;
  }

  @Override
  public List<String> next() {
    read = true;
    // next does not check read, so further calls return the same single cell again.
    return Arrays.asList(text);
  }

  /**
   * @return false, because the iterator has always a number of rows and columns set to 1 (a 1x1
   *     matrix).
   */
  @Override
  public boolean isEmpty() {
    return false;
  }

  /** @return 1 */
  @Override
  public int getNumRows() {
    return 1;
  }

  /** @return 1 */
  @Override
  public int getNumColumns() {
    return 1;
  }
}

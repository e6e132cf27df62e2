package client.export.outputstream;

import java.util.Iterator;
import java.util.List;

/**
 * Iterator over matrix rows.
 *
 * <p>This is combined with MatrixRowIteratorOutputStream in a visitor pattern. The idea to keep
 * this an evolvable design is that the MatrixOutputStream-objects (have a method writeXXX for every
 * type XXX that one can write) and the MatrixRowIterator (have methods for every distinct row)
 * create the matrix row-by-row.
 *
 * <p>MatrixRowIteratorOutputStream acts like the accept()-method of a visitor and calls the right
 * methods.
 *
 * @see MatrixOutputStream
 */
public interface MatrixRowIterator extends Iterator<List<String>> {

  /** @return true if the iterator does not contain any row elements. */
  public boolean isEmpty();

  /** @return the number of rows in the matrix represented by this iterator. */
  public int getNumRows();

  /** @return the number of columns in the matrix represented by this iterator. */
  public int getNumColumns();
}

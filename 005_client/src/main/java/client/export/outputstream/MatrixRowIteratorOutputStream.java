package client.export.outputstream;

import java.io.IOException;

import util.cancellation.CancellationUtils;

/**
 * Outputstream of a matrix defined by a matrix row iterator.
 *
 * <p>This is combined with MatrixOutputStream in a visitor pattern. The idea to keep this an
 * evolvable design is that the MatrixOutputStream-objects (have a method writeXXX for every type
 * XXX that one can write) and the MatrixRowIterator (have methods for every distinct row) create
 * the matrix row-by-row.
 *
 * <p>MatrixRowIteratorOutputStream acts like the accept()-method of a visitor and calls the right
 * methods.
 */
public class MatrixRowIteratorOutputStream {

  private MatrixOutputStream outputStream;

  /**
   * Constructor.
   *
   * @param outputStream The MatrixOutputStream into which the data is written.
   */
  public MatrixRowIteratorOutputStream(MatrixOutputStream outputStream) {
    this.outputStream = outputStream;
  }

  /**
   * Write out matrix represented by the iterator.
   *
   * @param iterator The iterator.
   * @throws IOException If an error occurred.
   */
  public void write(MatrixRowIterator iterator) throws IOException {
    // Both sizes must be set before any value, or the write throws. The transposing stream also
    // allocates its block grid only once both are nonzero.
    outputStream.setNumRows(iterator.getNumRows());
    outputStream.setNumColumns(iterator.getNumColumns());
    while (iterator.hasNext()) {
      // Checked once per row, so a long export can be cancelled between rows.
      CancellationUtils.cancelIfInterrupted();
      outputStream.write(iterator.next());
    }
    // Emits the last buffered row and resets the sizes. The transposing stream ignores flush and
    // produces output only on close.
    outputStream.flush();
  }
}

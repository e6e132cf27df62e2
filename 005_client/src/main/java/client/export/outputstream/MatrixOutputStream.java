package client.export.outputstream;

import java.io.Flushable;
import java.io.IOException;
import java.util.List;

/**
 * Writing out matrices row-by-row.
 *
 * <p>This is combined with MatrixRowIteratorOutputStream in a visitor pattern. The idea to keep
 * this an evolvable design is that the MatrixOutputStream-objects (have a method writeXXX for every
 * type XXX that one can write) and the MatrixRowIterator (have methods for every distinct row)
 * create the matrix row-by-row.
 *
 * <p>MatrixRowIteratorOutputStream acts like the accept()-method of a visitor and calls the right
 * methods.
 */
public interface MatrixOutputStream extends AutoCloseable, Flushable {

  /**
   * Sets the number of rows of the written matrix. Must be called before writing values.
   *
   * @param numRows The number of rows of the written matrix.
   */
  void setNumRows(int numRows);

  /**
   * Sets the number of columns of the written matrix. Must be called before writing values.
   *
   * @param numColumns The number of columns of the written matrix.
   */
  void setNumColumns(int numColumns);

  /**
   * Writes a string.
   *
   * @param text The string to write.
   */
  void write(String text) throws IOException;

  /**
   * Writes a float value.
   *
   * @param value The value to write.
   */
  void write(float value) throws IOException;

  /**
   * Writes multiple string values.
   *
   * @param texts List of strings to write.
   */
  void write(List<String> texts) throws IOException;

  /**
   * Writes multiple comments (potentially multiple lines).
   *
   * @param comments List of comments.
   */
  void writeComments(List<String> comments) throws IOException;

  /**
   * Write multiple values.
   *
   * @param values float values
   */
  void write(float[] values) throws IOException;

  /** Closes the outputstream. */
  @Override
  void close() throws IOException;
}

package client.export.outputstream;

import client.export.data.format.FloatFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import util.csv.CSVWriterImpl;
import util.csv.CSVWriterInterface;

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
public class BasicMatrixOutputStream implements MatrixOutputStream {

  /**
   * Both sizes stay 0 until set. validateSize rejects any write while either is 0, and flush
   * resets both, so each matrix must set its sizes again.
   */
  private int numRows;
  private int numColumns;

  protected CSVWriterInterface writer;
  protected FloatFormat floatFormat;
  /**
   * Buffers the cells of the current row. A full row is written only when the next value arrives
   * or on flush, so the last row always waits for flush.
   */
  protected List<String> row;

  public BasicMatrixOutputStream(OutputStream outputStream) {
    this(',', false, Float::toString, outputStream);
  }

  /**
   * Constructor.
   *
   * @param delimiter The delimiter between values.
   * @param applyQuotesToAll Whether to apply text qualifiers (quotation marks) to all text fields.
   * @param floatFormat The format of float values.
   * @param outputStream The outputstream.
   */
  public BasicMatrixOutputStream(
      char delimiter,
      boolean applyQuotesToAll,
      FloatFormat floatFormat,
      OutputStream outputStream) {
    this(delimiter, applyQuotesToAll, false, floatFormat, outputStream);
  }

  /**
   * Constructor.
   *
   * @param delimiter Delimiter between values.
   * @param applyQuotesToAll Whether text qualifiers (quotation marks) should be applied to all
   *     values or only to necessary fields.
   * @param automaticQuoting Only if applyQuotesToAll is false: If true, automatically add
   *     quotations if necessary.
   * @param floatFormat The format of float values.
   * @param outputStream The outputstream.
   */
  public BasicMatrixOutputStream(
      char delimiter,
      boolean applyQuotesToAll,
      boolean automaticQuoting,
      FloatFormat floatFormat,
      OutputStream outputStream) {
    // With applyQuotesToAll the writer uses its default quoting. Otherwise automaticQuoting
    // chooses '"' or (char) 0 as both quote and escape character.
    if (applyQuotesToAll) {
      writer = new CSVWriterImpl(outputStream, delimiter);
    } else {
      if (automaticQuoting) {
        writer = new CSVWriterImpl(outputStream, delimiter, false, '"', '"');
      } else {
        writer = new CSVWriterImpl(outputStream, delimiter, false, (char) 0, (char) 0);
      }
    }
    this.floatFormat = floatFormat;

    row = new ArrayList<>();
  }

  @Override
  public void setNumRows(int numRows) {
    this.numRows = numRows;
  }

  @Override
  public void setNumColumns(int numColumns) {
    this.numColumns = numColumns;
  }

  @Override
  public void write(String text) throws IOException {
    validateSize();
    // The full row goes out before the new value is added. Example: with 3 columns, the 4th write
    // emits cells 1 to 3 and starts a new row with cell 4.
    writeRowIfNecessary();
    row.add(text);
  }

  @Override
  public void write(float value) throws IOException {
    validateSize();
    writeRowIfNecessary();
    row.add(floatFormat.format(value));
  }

  @Override
  public void write(List<String> texts) throws IOException {
    for (String text : texts) {
      write(text);
    }
  }

  @Override
  public void writeComments(List<String> comments) throws IOException {
    // Each comment becomes its own one-cell line, reusing one list. Comments bypass the row
    // buffer, so a partly filled row lands after them.
    final List<String> line = new ArrayList<String>();
    for (String comment : comments) {
      line.clear();
      line.add(comment);
      writer.writeNext(line);
    }
  }

  @Override
  public void write(float[] values) throws IOException {
    for (float value : values) {
      write(value);
    }
  }

  @Override
  public void flush() throws IOException {
    if (row.size() != 0) {
      writer.writeNext(row);
      row.clear();
    }
    // Any write after flush throws IllegalStateException until both sizes are set again.
    numRows = 0;
    numColumns = 0;
  }

  @Override
  public void close() throws IOException {
    // Flush first so the buffered last row reaches the writer before it is closed.
    flush();
    writer.close();
  }

  private void validateSize() {
    if (numColumns == 0 || numRows == 0) {
      throw new IllegalStateException("Matrix size must be set before writing data");
    }
  }

  private void writeRowIfNecessary() throws IOException {
    // Only the column count drives row breaks. numRows is only checked for being nonzero.
    if (row.size() == numColumns) {
      writer.writeNext(row);
      row.clear();
    }
  }
}

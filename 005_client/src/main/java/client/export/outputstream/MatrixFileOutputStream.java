package client.export.outputstream;

import client.export.data.format.FloatFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** MatrixOutputStream that writes to a CSV file. */
public class MatrixFileOutputStream extends BasicMatrixOutputStream {

  /**
   * Constructor.
   *
   * @param file The file for writing.
   */
  public MatrixFileOutputStream(File file) throws IOException {
    // Defaults are comma delimiter, quoting only where needed, and Float::toString.
    this(file, ',', false);
  }

  /**
   * Constructor.
   *
   * @param file The file for writing.
   * @param delimiter The delimiter between values.
   * @param useTextQualifier Whether to apply text qualifiers (quotation marks) to all text fields.
   */
  public MatrixFileOutputStream(File file, char delimiter, boolean useTextQualifier)
      throws IOException {
    this(file, delimiter, useTextQualifier, Float::toString);
  }

  /**
   * Constructor.
   *
   * @param file The file for writing.
   * @param delimiter The delimiter between values.
   * @param useTextQualifier Whether to apply text qualifiers (quotation marks) to all text fields.
   * @param floatFormat The format of float values.
   */
  public MatrixFileOutputStream(
      File file, char delimiter, boolean useTextQualifier, FloatFormat floatFormat)
      throws IOException {
    // The file is opened here, so it is created or truncated at construction. If it cannot be
    // opened, FileNotFoundException is thrown before the base stream exists.
    this(
        file,
        delimiter,
        useTextQualifier,
        floatFormat,
        new BufferedOutputStream(new FileOutputStream(file)));
  }

  /**
   * Constructor.
   *
   * @param file The file for writing.
   * @param delimiter The delimiter between values.
   * @param useTextQualifier Whether to apply text qualifiers (quotation marks) to all text fields.
   * @param floatFormat The format of float values.
   * @param outputStream The outputstream.
   */
  public MatrixFileOutputStream(
      File file,
      char delimiter,
      boolean useTextQualifier,
      FloatFormat floatFormat,
      OutputStream outputStream)
      throws IOException {
    // useTextQualifier becomes applyQuotesToAll. When it is false, automaticQuoting is false too,
    // so values get no quote characters.
    super(delimiter, useTextQualifier, floatFormat, outputStream);
  }
}

/*
 * Collects written values into rows, and each time 100 complete rows have piled up (and once more
 * at close) slices them into column blocks of up to 100 columns, serializing each block transposed
 * into a temporary file. The block files form a grid indexed by block column and block row. On
 * close, each block column's files are read side by side and their pieces joined line by line, so
 * every CSV line written is one source column, which transposes the matrix. Both setNumRows and
 * setNumColumns must be called with nonzero values before any write, and nothing reaches the CSV
 * output except comments until close.
 */
package client.export.outputstream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.csv.CSVWriterImpl;
import util.csv.CSVWriterInterface;

/**
 * MatrixOutputStream that writes the transposed matrix to a CSV file, using temporary block files
 * for the transposition.
 */
public class TransposingMatrixFileOutputStream implements MatrixOutputStream {

  /** number of rows per blockfile. */
  private static final int NUM_ROWS_PER_BLOCKFILE = 100;

  /** number of columns per blockfile. */
  private static final int NUM_COLUMNS_PER_BLOCKFILE = 100;

  private int numRows;
  private int numColumns;

  private CSVWriterInterface writer;
  private DecimalFormat format;

  /**
   * Complete source rows buffered until the next block row is written; never more than
   * NUM_ROWS_PER_BLOCKFILE.
   */
  private List<List<String>> rows;
  /**
   * Row currently being filled; it is moved into rows only when the next value arrives or at
   * close.
   */
  private List<String> row;

  /**
   * Number of block columns, ceil(numColumns / 100); one block file per block column is written
   * for each block row.
   */
  private int numBlocksPerColumns;
  private int numBlocksPerRows;

  private int currentBlockRow;
  /**
   * Indexed [blockColumn][blockRow]; merging walks one block column's row of files at a time.
   */
  private File[][] transposedBlockFiles;

  /**
   * Constructor.
   *
   * @param file The file for writing.
   */
  public TransposingMatrixFileOutputStream(File file) throws FileNotFoundException {
    // A null format makes float values use Float.toString, see formatToString.
    this(null, file, ',', false);
  }

  /**
   * Constructor.
   *
   * @param file The file for writing.
   * @param delimiter The delimiter between values.
   * @param useTextQualifier Whether to apply text qualifiers (quotation marks) to all text fields.
   */
  public TransposingMatrixFileOutputStream(File file, char delimiter, boolean useTextQualifier)
      throws FileNotFoundException {
    this(null, file, delimiter, useTextQualifier);
  }

  /**
   * Constructor.
   *
   * @param format The format for decimal values.
   * @param file The file for writing.
   * @param delimiter The delimiter between values.
   * @param useTextQualifier Whether to apply text qualifiers (quotation marks) to all text fields.
   */
  public TransposingMatrixFileOutputStream(
      DecimalFormat format, File file, char delimiter, boolean useTextQualifier)
      throws FileNotFoundException {
    final OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
    if (useTextQualifier) {
      writer = new CSVWriterImpl(outputStream, delimiter);
    } else {
      writer = new CSVWriterImpl(outputStream, delimiter, useTextQualifier, (char) 0, (char) 0);
    }
    this.format = format;

    rows = new ArrayList<>();
    row = new ArrayList<>();
  }

  @Override
  public void setNumRows(int numRows) {
    this.numRows = numRows;
    // Ceiling division, e.g. 250 rows gives 2 and then 3 block rows, the last holding 50 rows.
    numBlocksPerRows = numRows / NUM_ROWS_PER_BLOCKFILE;
    if (numRows % NUM_ROWS_PER_BLOCKFILE != 0) {
      numBlocksPerRows++;
    }
    // The file grid is only allocated once both sizes are nonzero, so the setters may be called in
    // either order; this also resets currentBlockRow.
    initializeTransposedBlockFiles();
  }

  @Override
  public void setNumColumns(int numColumns) {
    this.numColumns = numColumns;
    numBlocksPerColumns = numColumns / NUM_COLUMNS_PER_BLOCKFILE;
    if (numColumns % NUM_COLUMNS_PER_BLOCKFILE != 0) {
      numBlocksPerColumns++;
    }
    initializeTransposedBlockFiles();
  }

  private void initializeTransposedBlockFiles() {
    if (numRows != 0 && numColumns != 0) {
      transposedBlockFiles = new File[numBlocksPerColumns][numBlocksPerRows];
      currentBlockRow = 0;
    }
  }

  @Override
  public void write(String text) throws IOException {
    validateSize();
    // A full row is handed over lazily by the first value of the next row, and a full buffer of
    // 100 rows is written out at the same point.
    writeRowsIfNecessary();
    row.add(text);
  }

  @Override
  public void write(float value) throws IOException {
    validateSize();
    writeRowsIfNecessary();
    row.add(formatToString(value));
  }

  @Override
  public void write(List<String> texts) throws IOException {
    for (String text : texts) {
      write(text);
    }
  }

  /**
   * Comments go straight to the CSV writer, so they come before all matrix data, which is written
   * only in close.
   */
  @Override
  public void writeComments(List<String> comments) throws IOException {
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

  /**
   * Nothing can be emitted early, because each output line needs every source row; all output
   * happens in close.
   */
  @Override
  public void flush() throws IOException {}

  @Override
  public void close() throws IOException {
    // The last row and any partial block of fewer than 100 rows must be written before merging, or
    // the final source rows would be missing from each output line.
    if (row.size() != 0) {
      rows.add(row);
      row = new ArrayList<>();
    }
    if (rows.size() != 0) {
      writeTransposedBlockFiles();
      rows.clear();
    }
    mergeTransposedBlockFiles();
    writer.close();
    numRows = 0;
    numColumns = 0;
  }

  private void validateSize() {
    if (numColumns == 0 || numRows == 0) {
      throw new IllegalStateException("Matrix size must be set before writing data");
    }
  }

  private void writeRowsIfNecessary() throws IOException {
    // Example with numColumns 3: after three values row has size 3, and the fourth write moves it
    // into rows before adding its value to a new row.
    if (row.size() == numColumns) {
      rows.add(row);
      row = new ArrayList<>();
    }
    if (rows.size() == NUM_ROWS_PER_BLOCKFILE) {
      writeTransposedBlockFiles();
      rows.clear();
    }
  }

  private void writeTransposedBlockFiles() throws IOException {
    for (int blockColumn = 0; blockColumn < numBlocksPerColumns; blockColumn++) {
      File blockFile = writeTransposedBlockFile(blockColumn);
      // Each call writes one file per block column and then advances the block row index.
      transposedBlockFiles[blockColumn][currentBlockRow] = blockFile;
    }
    currentBlockRow++;
  }

  /* writes a block file. returns the file */
  private File writeTransposedBlockFile(int blockColumn) throws IOException {
    final String blockSuffix = "_" + blockColumn + "_" + currentBlockRow + ".block";
    final File blockFile = File.createTempFile("transposed", blockSuffix);

    try (ObjectOutputStream outputStream =
        new ObjectOutputStream(new FileOutputStream(blockFile))) {
      // Example: blockColumn 2 with 250 columns covers columns 200 to 249, so the file holds 50
      // transposed lines.
      final int startColumn = blockColumn * NUM_COLUMNS_PER_BLOCKFILE;
      final int endColumn = Math.min(numColumns, (blockColumn + 1) * NUM_COLUMNS_PER_BLOCKFILE);

      final int numBlockRows = endColumn - startColumn;
      // Line count header, read back and compared across files during merging.
      outputStream.writeInt(numBlockRows); // number of rows
      for (int column = startColumn; column < endColumn; column++) {
        // One transposed line holds a single source column's values from all buffered rows.
        List<String> blockRow = new ArrayList<>(rows.size());
        for (int row = 0; row < rows.size(); row++) {
          blockRow.add(rows.get(row).get(column));
        }
        outputStream.writeObject(blockRow);
      }
    }
    return blockFile;
  }

  private void mergeTransposedBlockFiles() throws IOException {
    try {
      // Block columns are merged in order, so output line k corresponds to source column k.
      for (int i = 0; i < numBlocksPerColumns; i++) {
        File[] blockFiles = transposedBlockFiles[i];
        mergeBlockFiles(blockFiles);
      }
    } catch (ClassNotFoundException e) {
      throw new IOException("Exception while merging blockfiles ", e);
    }
  }

  private void mergeBlockFiles(File[] blockFiles) throws IOException, ClassNotFoundException {
    ObjectInputStream[] inputStreams = new ObjectInputStream[blockFiles.length];
    try {
      // create ObjectInputStreams
      for (int i = 0; i < blockFiles.length; i++) {
        inputStreams[i] = new ObjectInputStream(new FileInputStream(blockFiles[i]));
      }
      // Files of the same block column cover the same column range, so they must all report the
      // same line count.
      final int numBlockRows = inputStreams[0].readInt();

      // check number of rows
      for (int i = 1; i < blockFiles.length; i++) {
        final int currentNumBlockRows = inputStreams[i].readInt();
        if (numBlockRows != currentNumBlockRows) {
          throw new IllegalStateException("Inconsistent number of rows in blockfiles to be merged.");
        }
      }

      // Reading one line from each block-row file in order and concatenating them gives the full
      // source column from top to bottom.
      for (int blockRowIndex = 0; blockRowIndex < numBlockRows; blockRowIndex++) {
        List<String> blockRow = new ArrayList<>();
        for (int i = 0; i < blockFiles.length; i++) {
          final ObjectInputStream inputStream = inputStreams[i];
          List<String> row = (List<String>) inputStream.readObject();
          blockRow.addAll(row);
        }
        // write to outputstream
        writer.writeNext(blockRow);
      }
    } finally {
      // Runs on success or failure to close the streams and delete this block column's temporary
      // files.
      for (ObjectInputStream inputStream : inputStreams) {
        inputStream.close();
      }
      for (File blockFile : blockFiles) {
        blockFile.delete();
      }
    }
  }

  private String formatToString(float value) {
    return format != null ? format.format(value) : Float.toString(value);
  }
}

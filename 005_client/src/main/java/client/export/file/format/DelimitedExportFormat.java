/*
 * Writes an export matrix as delimited text, cell by cell in row order. The stream may be
 * transposing or plain, and any comment lines come first. Every cell whose type is not a Number is
 * wrapped in double quotes. Before each row it checks for interruption, so a canceled export stops
 * partway through.
 */
package client.export.file.format;

import client.export.ExportMatrix;
import client.export.outputstream.MatrixFileOutputStream;
import client.export.outputstream.MatrixOutputStream;
import client.export.outputstream.TransposingMatrixFileOutputStream;

import java.io.File;
import java.util.List;

import util.cancellation.CancellationUtils;

/**
 * Write exported data to a delimited text format. Stops writing when canceled.
 */
public class DelimitedExportFormat extends MatrixExportFormat {

	/**
	 * Added around non-numeric values only.
	 */
	private static final char QUOTE = '"';
	private char delimiter;
	/**
	 * False by default, so the plain stream is used until this is set.
	 */
	private boolean writeTransposed;

	public DelimitedExportFormat(String description, String extension,
			char delimiter) {
		super(description, extension);
		this.delimiter = delimiter;
	}

	public char getDelimiter() {
		return delimiter;
	}

	public void setWriteTransposed(boolean writeTransposed) {
		this.writeTransposed = writeTransposed;
	}

	@Override
	public void write(ExportMatrix matrix, File file) throws Exception {
		// Checked before the file is opened, so a cancel that is already pending creates no file.
		CancellationUtils.cancelIfInterrupted();
		
		// try-with-resources closes the stream even when writing fails or is canceled.
		try (MatrixOutputStream outputStream = writeTransposed ? new TransposingMatrixFileOutputStream(
				file, delimiter, false) : new MatrixFileOutputStream(file,
				delimiter, false)) {
			List<String> comments = matrix.getComments();
			// With no comments, no comment block is written.
			if (!comments.isEmpty()) {
				outputStream.writeComments(comments);
			}

			// Sizes are given before any value, which lets the transposing stream arrange the
			// cells.
			outputStream.setNumRows(matrix.getNumRows());
			outputStream.setNumColumns(matrix.getNumColumns());

			for (int iRow = 0; iRow < matrix.getNumRows(); iRow++) {
				CancellationUtils.cancelIfInterrupted();
				for (int iColumn = 0; iColumn < matrix.getNumColumns(); iColumn++) {
					String value = matrix.get(iRow, iColumn);
					Class<?> clazz = matrix.getCellClass(iRow, iColumn);
					// Non-numeric cells are written in quotes
					boolean isQuoted = !Number.class.isAssignableFrom(clazz);
					// A null value becomes the quoted text "null" through string concatenation.
					value = isQuoted ? QUOTE + value + QUOTE : value;
					outputStream.write(value);
				}
			}
		}
	}

}

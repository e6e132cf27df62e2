/*
 * Base for formats that write an export matrix to a file, where each subclass can refuse matrix
 * sizes it cannot hold.
 */
package client.export.file.format;

import client.export.ExportMatrix;

import java.io.File;

public abstract class MatrixExportFormat extends ExportFormat {
	
	/**
	 * Text written in place of a null cell value.
	 */
	protected static final String DEFAULT_NULL_STRING = "null";
	
	public MatrixExportFormat(String description, String extension) {
		super(description, extension);
	}
	
	/**
	 * By default every size is accepted.
	 */
	public boolean isSizeSupported(int numRows, int numColumns) {
		return true;
	}

	public abstract void write(ExportMatrix matrix, File file) throws Exception;
	
}

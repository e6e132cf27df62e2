/*
 * Comma-delimited text format with the csv extension.
 */
package client.export.file.format;

public class CSVExportFormat extends DelimitedExportFormat {

	public CSVExportFormat() {
		super("Comma-separated values (*.csv)", "csv", ',');
	}

}

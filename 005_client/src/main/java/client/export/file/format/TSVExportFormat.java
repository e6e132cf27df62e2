/*
 * Tab-delimited text format with the tsv extension.
 */
package client.export.file.format;

public class TSVExportFormat extends DelimitedExportFormat {

	public TSVExportFormat() {
		super("Tab-separated values (*.tsv)", "tsv", '\t');
	}

}

/*
 * Presents gene set rows as a text grid for export. Row 0 is a fixed header whose third column
 * names the test input, and each later row i shows rows[i - 1]. Name and gene count come from the
 * gene set. Overlap, p-value and min. FDR come from the test result and are empty strings when a
 * row has none. The p-value and min. FDR columns share the p-value format chosen by the data
 * format option.
 */
package client.tool.gse;

import client.export.ExportMatrix;
import client.export.data.DataFormatOption;
import client.export.data.format.DoubleFormat;
import client.export.data.format.DoubleFormatFactory;

import java.util.List;

import transfer.genelset.GSETestResult;

/**
 * Exports the gene set table: per gene set its name, size, overlap with the input gene set, p-value and min. FDR.
 */
public class GenelSetTableExportMatrix implements ExportMatrix {
	private final String[] header;
	private final List<GenelSetTableRow> rows;
	private final DoubleFormat pValueFormat;

	public GenelSetTableExportMatrix(String testName, List<GenelSetTableRow> rows, DataFormatOption dataFormatOption) {
		this.rows = rows;
		this.header = new String[] { "Gene set", "# Genes", "Overlap with " + testName, "p-value", "min. FDR" };
		this.pValueFormat = DoubleFormatFactory.createPValueFormat(dataFormatOption);
	}

	@Override
	public int getNumRows() {
		// One extra row for the header, so an empty list still exports the header.
		return rows.size() + 1;
	}

	@Override
	public int getNumColumns() {
		return header.length;
	}

	@Override
	public String get(int iRow, int iColumn) {
		if (iRow == 0)
			return header[iColumn];

		GenelSetTableRow row = rows.get(iRow - 1);
		GSETestResult testResult = row.getTestResult();
		switch (iColumn) {
		case 0:
			return row.getGeneSet().getName();
		case 1:
			return Integer.toString(row.getGeneSet().getNumGenels());
		case 2:
			return testResult != null ? Integer.toString(testResult.getOverlap()) : "";
		case 3:
			return testResult != null ? pValueFormat.format(testResult.getpValue()) : "";
		case 4:
			return testResult != null ? pValueFormat.format(testResult.getMinFDR()) : "";
		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		if (iRow == 0 || iColumn == 0)
			return String.class;
		// Columns 1 and 2 report Integer and columns 3 and 4 Double, even for the empty strings of
		// rows without a test result.
		return iColumn < 3 ? Integer.class : Double.class;
	}
}

/*
 * Writes an export matrix to an .xlsx workbook through the streaming POI API, with one sheet whose
 * cells mirror the matrix. Double and Float cells are stored as numbers, and all other cells as
 * text. If a matrix is wider than the Excel 2007 column limit, a warning dialog tells the user to
 * pick another format.
 */
package client.export.file.format;

import client.base.Genevestigator;
import client.export.ExportMatrix;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import util.cancellation.CancellationUtils;

/*
 * TODO check whether data are properly escaped
 */
public class ExcelExportFormat extends MatrixExportFormat {

	/**
	 * Supplies the main panel that the size warning dialog is attached to.
	 */
	private Genevestigator genevestigator;

	public ExcelExportFormat(Genevestigator genevestigator) {
		super("Microsoft Excel 2007 (*.xlsx)", "xlsx");
		this.genevestigator = genevestigator;
	}

	@Override
	public boolean isSizeSupported(int numRows, int numColumns) {
		// Only the column count is checked; any number of rows passes.
		if (numColumns > SpreadsheetVersion.EXCEL2007.getMaxColumns()) {
			String warningMessage = "The data matrix is too big for export in "
					+ "Excel format (maximal "
					+ SpreadsheetVersion.EXCEL2007.getMaxColumns()
					+ " columns). " + "Please select a different export format.";
			JOptionPane.showMessageDialog(genevestigator.getMainPanel(),
					warningMessage, "Excel column limit exceeded",
					JOptionPane.WARNING_MESSAGE);
			// The warning has been shown by the time false is returned.
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void write(ExportMatrix matrix, File file) throws Exception {
		CancellationUtils.cancelIfInterrupted();
		
		// The streaming workbook keeps only the last 100 rows in memory and flushes older rows to
		// disk.
		SXSSFWorkbook workbook = new SXSSFWorkbook(100);
		SXSSFSheet sheet = workbook.createSheet("Genevestigator data export");
		// A streaming sheet must track columns before autoSizeColumn can measure them, because
		// flushed rows are gone from memory.
		sheet.trackAllColumnsForAutoSizing();
		for (int iRow = 0; iRow < matrix.getNumRows(); iRow++) {
			CancellationUtils.cancelIfInterrupted();
			
			SXSSFRow row = sheet.createRow(iRow);
			for (int iColumn = 0; iColumn < matrix.getNumColumns(); iColumn++) {
				Cell cell = row.createCell(iColumn);

				String value = matrix.get(iRow, iColumn);
				Class<?> clazz = matrix.getCellClass(iRow, iColumn);
				// A null value is written as the "null" text from the base class.
				if (value == null) {
					cell.setCellValue(DEFAULT_NULL_STRING);
				} else if (clazz == Double.class) {
					double d = Double.parseDouble(value);
					// Excel cannot store NaN or infinity as numbers, so these are written as text
					// such as "Infinity".
					if (!Double.isInfinite(d) && !Double.isNaN(d)) {
						cell.setCellValue(d);
					} else {
						cell.setCellValue(Double.toString(d));
					}
				} else if (clazz == Float.class) {
					float f = Float.parseFloat(value);
					if (!Float.isInfinite(f) && !Float.isNaN(f)) {
						cell.setCellValue(f);
					} else {
						cell.setCellValue(Float.toString(f));
					}
				} else {
					cell.setCellValue(value.toString());
				}
			}
		}

		// Sizing needs all rows written first.
		for (int iColumn = 0; iColumn < matrix.getNumColumns(); iColumn++) {
			sheet.autoSizeColumn(iColumn);
		}

		// The workbook is written in one pass after every cell is filled.
		FileOutputStream fileOut = new FileOutputStream(file);
		workbook.write(fileOut);
		fileOut.close();
		workbook.close();
	}

}

/*
 * Presents a wrapped export matrix with rows and columns swapped, reading through to it on every
 * call: a 3-row, 5-column source reports 5 rows and 3 columns, and get(4, 2) returns the source's
 * cell (2, 4).
 */
package client.export;

public class TransposingExportMatrix implements ExportMatrix {

	private ExportMatrix exportMatrix;
	
	public TransposingExportMatrix(ExportMatrix exportMatrix) {
		this.exportMatrix = exportMatrix;
	}

	@Override
	public int getNumRows() {
		return exportMatrix.getNumColumns();
	}

	@Override
	public int getNumColumns() {
		return exportMatrix.getNumRows();
	}

	@Override
	public String get(int iRow, int iColumn) {
		return exportMatrix.get(iColumn, iRow);
	}
	
	@Override
	public Class<?> getCellClass(int iRow, int iColumn) {
		return exportMatrix.getCellClass(iColumn, iRow);
	}

}

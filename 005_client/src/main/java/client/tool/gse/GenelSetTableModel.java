/*
 * Table model of gene set rows with five columns whose order is fixed by the index constants.
 * COLUMN_NAMES, COLUMN_CLASSES and the switch in getValueAt all follow that order. The base class
 * keeps the selection column, limited by maxSelected. Overlap, p-value and min. FDR cells are null
 * for a row without a test result, so renderers and sorting meet nulls in those columns.
 */
package client.tool.gse;

import client.chart.decorator.SelectedElementTableModel;

import java.util.List;

import transfer.genelset.GSETestResult;

import util.lang.Triplet;

/**
 * Model of the gene set table. The overlap column holds (size of the gene set, number of input genes in the gene set,
 * fraction of the gene set covered by the input genes).
 */
public class GenelSetTableModel extends SelectedElementTableModel<GenelSetTableRow> {
	private static final long serialVersionUID = 1L;

	/**
	 * The constants index COLUMN_NAMES and COLUMN_CLASSES directly, so changing one means
	 * reordering both arrays the same way.
	 */
	public static final int OVERLAP_COLUMN = 0;
	public static final int SELECTION_COLUMN = 1;
	public static final int PVALUE_COLUMN = 2;
	public static final int MIN_FDR_COLUMN = 3;
	public static final int NAME_COLUMN = 4;

	/**
	 * COLUMN_SELECTED_NAME and COLUMN_SELECTED_CLASS come from the base class.
	 */
	private static final String[] COLUMN_NAMES = { "Overlap", COLUMN_SELECTED_NAME, "p-value", "min. FDR", "Gene set" };
	private static final Class<?>[] COLUMN_CLASSES = { Triplet.class, COLUMN_SELECTED_CLASS, Double.class,
			Double.class, String.class };

	public GenelSetTableModel(List<GenelSetTableRow> elements, int maxSelected) {
		// The base class is told which column holds the selection and how many rows may be
		// selected at once.
		super(elements, SELECTION_COLUMN, maxSelected);
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		GenelSetTableRow row = getElementByRow(rowIndex);
		GSETestResult testResult = row.getTestResult();
		switch (columnIndex) {
		case OVERLAP_COLUMN:
			return testResult != null ? getOverlap(testResult.getOverlap(), row.getGeneSet().getNumGenels()) : null;
		case SELECTION_COLUMN:
			return isSelected(rowIndex);
		case PVALUE_COLUMN:
			return testResult != null ? testResult.getpValue() : null;
		case MIN_FDR_COLUMN:
			return testResult != null ? testResult.getMinFDR() : null;
		case NAME_COLUMN:
			return row.getGeneSet().getName();
		default:
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	private Triplet<Double, Double, Double> getOverlap(int overlap, int geneSetSize) {
		// A gene set of size 0 gives fraction 0 rather than dividing by zero. Example: overlap 12
		// in a set of 48 genes gives (48.0, 12.0, 0.25).
		double fraction = geneSetSize > 0 ? (double) overlap / geneSetSize : 0;
		return new Triplet<>((double) geneSetSize, (double) overlap, fraction);
	}
}

package client.tool.gse;

import client.chart.decorator.SelectedElementTable;
import client.formatter.PValueDoubleFormatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import domain.genelset.GenelSetTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableCellRenderer;

import util.lang.Triplet;

/**
 * Table showing test results for a gene set enrichment test
 * 
 */
public class GenelSetTable extends SelectedElementTable<GenelSetTableRow> {

	// Constants
	private static final int OVERLAP_WIDTH = 40;
	private static final int PVALUE_WIDTH = 70;
	private static final int MIN_FDR_WIDTH = 70;
	/**
	 * Initial sort is column 2, the p-value column, ascending.
	 */
	private static final List<RowSorter.SortKey> INITIAL_SORTKEYS = Arrays.asList(new RowSorter.SortKey(2, SortOrder.ASCENDING));

	// Table model
	private GenelSetTableModel geneSetTableModel;

	/**
	 * Create a gene set table
	 * @param view the gene set enrichment view
	 */
	public GenelSetTable(GenelSetEnrichmentView view) {
		super(new GenelSetTableModel(Collections.<GenelSetTableRow>emptyList(), 3), true);
		geneSetTableModel = (GenelSetTableModel) getModel();
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getRowSorter();
		// Column 0 holds triplets; rows are sorted by the second value only.
		rowSorter.setComparator(0, new Comparator<Triplet<Double, Double, Double>>() {
			@Override
			public int compare(Triplet<Double, Double, Double> o1, Triplet<Double, Double, Double> o2) {
				return Double.compare(o1.getSecond(), o2.getSecond());
			}
		});
		// Installed here and again by resetSorting, which the view calls after each data update.
		rowSorter.setSortKeys(INITIAL_SORTKEYS);
		getTableHeader().setReorderingAllowed(false);
		TableCellRenderer overlapRenderer = new OverlapRenderer(view);
		TableCellRenderer doubleRenderer = new DefaultFormatterTableCellRenderer<Double>(new PValueDoubleFormatter());
		customizeColumn(0, OVERLAP_WIDTH, OVERLAP_WIDTH, false, overlapRenderer);
		customizeColumn(2, PVALUE_WIDTH, PVALUE_WIDTH, false, doubleRenderer);
		customizeColumn(3, MIN_FDR_WIDTH, MIN_FDR_WIDTH, false, doubleRenderer);
		setShowHorizontalLines(false);
		setShowVerticalLines(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setSelectAllHeader(false);
		setSelectionColumnSortable(true);
		// This limits the table's row selection. The checked gene sets that getSelectedGeneSets
		// reads come from the model's isSelected.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Resets sorting to the default setting
	 */
	public void resetSorting() {
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getRowSorter();
		rowSorter.setSortKeys(INITIAL_SORTKEYS);
	}

	/**
	 * Updates the gene set table
	 * @param rows the rows
	 */
	public void update(List<GenelSetTableRow> rows) {
		geneSetTableModel.update(rows);
	}

	/**
	 * Refreshes the overlap column by firing a cell update for the overlap cell of each selected row
	 */
	public void refreshOverlapColumn() {
		for(int rowIndex = 0; rowIndex < geneSetTableModel.getRowCount(); rowIndex++) {
			if(geneSetTableModel.isSelected(rowIndex)) {
				// Only column 0 is fired, so listeners that react to the selection column are not
				// triggered.
				geneSetTableModel.fireTableCellUpdated(rowIndex, 0);
			}
		}
	}

	/**
	 * Returns the selected gene sets
	 * @return the selected gene sets
	 */
	public Set<GenelSetTO> getSelectedGeneSets() {
		// Collected into a HashSet, so the table order is lost and equal gene sets appear once.
		Set<GenelSetTO> geneSets = new HashSet<GenelSetTO>();
		for(int rowIndex = 0; rowIndex < geneSetTableModel.getRowCount(); rowIndex++) {
			if(geneSetTableModel.isSelected(rowIndex)) {
				geneSets.add(geneSetTableModel.getElementByRow(rowIndex).getGeneSet());
			}
		}
		return geneSets;
	}

}

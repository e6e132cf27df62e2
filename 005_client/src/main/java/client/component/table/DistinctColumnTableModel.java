/*
 * Wraps a table model and, unless showAllColumns is set, exposes only the columns whose values
 * differ among the rows not excluded. The delegate is always an ExcludedRowsTableModel: a plain
 * model is wrapped with an empty BitSet, so it excludes no rows. Any event from the delegate
 * recomputes the distinct indices and fires a structure change, since the column count may change.
 * View and delegate column indices are translated by getModelColumnIndex and
 * getDistinctColumnIndex. The model is read-only: setValueAt and findColumn throw.
 */
package client.component.table;

import domain.Trait;
import domain.category.comparator.TraitNullValueComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import util.ArrayUtils;

public class DistinctColumnTableModel extends AbstractTableModel implements TableModel {
	private static final long serialVersionUID = 1L;

	private final ExcludedRowsTableModel delegate;
	private boolean showAllColumns;
	private int[] distinctColumnIndices;
	private Comparator<Trait> traitNullValueComparator;

	public DistinctColumnTableModel(TableModel delegate, boolean showAllColumns) {
		this(showAllColumns,
				delegate instanceof ExcludedRowsTableModel ? (ExcludedRowsTableModel) delegate
						: new ExcludedRowsTableModelAdapter(delegate, new BitSet(delegate.getRowCount())));
	}

	public DistinctColumnTableModel(boolean showAllColumns, ExcludedRowsTableModel delegate) {
		this.traitNullValueComparator = new TraitNullValueComparator();
		this.delegate = delegate;
		this.showAllColumns = showAllColumns;
		// compute the distinct column indices
		computeDistinctColumnIndices();
		// listen to table model events
		delegate.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				computeDistinctColumnIndices();
				fireTableStructureChanged();
			}
		});
	}

	public boolean isShowAllColumns() {
		return showAllColumns;
	}

	/**
	 * Does not recompute the indices; they are kept current by the delegate listener, so toggling
	 * only changes which mapping is used.
	 */
	public void setShowAllColumns(boolean showAllColumns) {
		this.showAllColumns = showAllColumns;
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return delegate.getRowCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return delegate.getColumnName(getModelColumnIndex(columnIndex));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return delegate.getColumnClass(getModelColumnIndex(columnIndex));
	}

	@Override
	public int getColumnCount() {
		return showAllColumns ? delegate.getColumnCount() : distinctColumnIndices.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return delegate.getValueAt(rowIndex, getModelColumnIndex(columnIndex));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return delegate.isCellEditable(rowIndex, getModelColumnIndex(columnIndex));
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int findColumn(String columnName) {
		throw new UnsupportedOperationException();
	}

	public int getModelColumnIndex(int viewIndex) {
		if (showAllColumns) {
			return viewIndex;
		} else {
			// A view index past the distinct columns maps to -1, which is then passed on to the
			// delegate unchanged.
			return viewIndex < distinctColumnIndices.length ? distinctColumnIndices[viewIndex] : -1;
		}
	}

	public int getDistinctColumnIndex(int modelIndex) {
		if (showAllColumns) {
			return modelIndex;
		} else {
			// Binary search works because the indices are built in ascending order. Example:
			// distinct {1, 4} maps model 4 to view 1 and model 2 to -1.
			int viewIndex = Arrays.binarySearch(distinctColumnIndices, modelIndex);
			return viewIndex >= 0 ? viewIndex : -1;
		}
	}

	/**
	 * Compute the indices of the columns that have multiple distinct values.
	 */
	private void computeDistinctColumnIndices() {
		int rowCount = delegate.getRowCount();
		int columnCount = delegate.getColumnCount();
		// With no rows or no columns, no column is distinct, so zero columns are shown.
		if (rowCount == 0 || columnCount == 0) {
			distinctColumnIndices = new int[0];
			return;
		}
		// remember the first non-excluded row as a pivot row
		int pivotRow = 0;
		BitSet excludedRows = delegate.getExcludedRows();
		if (excludedRows.cardinality() > 0) {
			while (pivotRow < rowCount) {
				if (!excludedRows.get(pivotRow)) {
					break;
				}
				pivotRow++;
			}
		}
		boolean[] isDistinct = new boolean[columnCount];
		// At least one row must follow the pivot for any comparison to happen. Example: 3 rows
		// with rows 0 and 1 excluded give pivot 2, nothing is compared, and no column counts as
		// distinct.
		if (pivotRow < rowCount - 1) {
			Object[] firstRow = new Object[columnCount];
			// get the values
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				firstRow[columnIndex] = delegate.getValueAt(pivotRow, columnIndex);
			}
			// compare the values of the pivot row with the values of all following rows
			for (int rowIndex = pivotRow + 1; rowIndex < rowCount; rowIndex++) {
				if (excludedRows.get(rowIndex)) {
					continue;
				}
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					// Once a column is known to differ, it is not compared again.
					if (!isDistinct[columnIndex]) {
						Object expected = firstRow[columnIndex];
						Object actual = delegate.getValueAt(rowIndex, columnIndex);
						// Two Traits count as equal when the comparator returns 0; any other pair
						// uses Objects.equals, so two nulls are equal.
						if (expected instanceof Trait && actual instanceof Trait) {
							if (traitNullValueComparator.compare((Trait) expected, (Trait) actual) != 0) {
								isDistinct[columnIndex] = true;
							}
						} else {
							if (!Objects.equals(expected, actual)) {
								isDistinct[columnIndex] = true;
							}
						}
					}
				}
			}
		}
		// add the distinct columns
		List<Integer> indices = new ArrayList<Integer>(columnCount);
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			if (isDistinct[columnIndex]) {
				indices.add(columnIndex);
			}
		}
		distinctColumnIndices = ArrayUtils.toIntArray(indices);
	}

}

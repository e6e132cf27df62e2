package client.component.table;

import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.table.TableModel;

/**
 * Row sorter of a table whose rows correspond one to one to the rows of another table: it orders the rows as the
 * row sorter of the other table does. Sorting is changed on the other table only.
 */
public class RowSorterWrapper<M extends TableModel> extends RowSorter<M> {

	private final RowSorter<M> rowSorter;
	private final JTable table;

	/**
	 * @param rowSorter the row sorter of the other table
	 * @param table the table using this sorter
	 */
	public RowSorterWrapper(RowSorter<M> rowSorter, JTable table) {
		this.rowSorter = rowSorter;
		this.table = table;
		rowSorter.addRowSorterListener(e -> {
			if (e.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED) {
				fireSortOrderChanged();
			} else {
				fireRowSorterChanged(null);
				this.table.repaint();
			}
		});
	}

	@Override
	public M getModel() {
		return rowSorter.getModel();
	}

	@Override
	public void toggleSortOrder(int column) {
		// the other table decides the order
	}

	@Override
	public int convertRowIndexToModel(int index) {
		return rowSorter.convertRowIndexToModel(index);
	}

	@Override
	public int convertRowIndexToView(int index) {
		return rowSorter.convertRowIndexToView(index);
	}

	@Override
	public void setSortKeys(List<? extends SortKey> keys) {
		rowSorter.setSortKeys(keys);
	}

	@Override
	public List<? extends SortKey> getSortKeys() {
		return rowSorter.getSortKeys();
	}

	@Override
	public int getViewRowCount() {
		return rowSorter.getViewRowCount();
	}

	@Override
	public int getModelRowCount() {
		return rowSorter.getModelRowCount();
	}

	@Override
	public void modelStructureChanged() {
	}

	@Override
	public void allRowsChanged() {
	}

	@Override
	public void rowsInserted(int firstRow, int endRow) {
	}

	@Override
	public void rowsDeleted(int firstRow, int endRow) {
	}

	@Override
	public void rowsUpdated(int firstRow, int endRow) {
	}

	@Override
	public void rowsUpdated(int firstRow, int endRow, int column) {
	}
}

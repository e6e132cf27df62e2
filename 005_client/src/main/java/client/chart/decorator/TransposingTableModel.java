/*
 * Shows a wrapped TableModel with rows and columns swapped: each read, write and editability check
 * reverses the index pair. Example: cell (2,5) here maps to (5,2) in the wrapped model. All
 * columns report one fixed class and no name.
 */
package client.chart.decorator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A transposing model.
 * 
 */
public class TransposingTableModel extends AbstractTableModel {
	private final TableModel tableModel;
	private final Class<?> cellClass;

	public TransposingTableModel(TableModel tableModel, Class<?> cellClass) {
		this.tableModel = tableModel;
		this.cellClass = cellClass;

		// Any change in the wrapped model is passed on as a structure change, because its rows
		// become columns here and a plain row event cannot describe that.
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fireTableStructureChanged();
			}
		});
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public int getRowCount() {
		return tableModel.getColumnCount();
	}

	public int getColumnCount() {
		return tableModel.getRowCount();
	}

	public String getColumnName(int columnIndex) {
		return null;
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Every column reports the one class given at construction, so all cells share one
		// renderer and editor type.
		return cellClass;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return tableModel.isCellEditable(columnIndex, rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return tableModel.getValueAt(columnIndex, rowIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		tableModel.setValueAt(aValue, columnIndex, rowIndex);
	}
}

/*
 * Wraps any table model and pairs it with a bit set of excluded rows. Every TableModel call is
 * passed unchanged to the delegate; only getExcludedRows is answered here.
 */
package client.component.table;

import java.util.BitSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Adds a set of excluded rows to any table model.
 */
public class ExcludedRowsTableModelAdapter implements ExcludedRowsTableModel {

	private final TableModel delegate;
	/**
	 * Held by reference and returned as the same instance, so changes made through getExcludedRows
	 * are seen by every holder. It is not resized when the delegate's row count changes.
	 */
	private final BitSet excludedRows;

	public ExcludedRowsTableModelAdapter(TableModel delegate, BitSet excludedRows) {
		this.delegate = delegate;
		this.excludedRows = excludedRows;
	}

	@Override
	public BitSet getExcludedRows() {
		return excludedRows;
	}

	@Override
	public int getRowCount() {
		return delegate.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return delegate.getColumnCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return delegate.getColumnName(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return delegate.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return delegate.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return delegate.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		delegate.setValueAt(aValue, rowIndex, columnIndex);
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		// Listeners are registered on the delegate itself, so they receive whatever events the
		// delegate fires.
		delegate.addTableModelListener(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		delegate.removeTableModelListener(l);
	}
}

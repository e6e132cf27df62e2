package client.component.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

/**
 * Starts editing the editable cell under the mouse as the mouse moves over a table, so that cell editors with
 * buttons react to the first click.
 */
public class MouseCellEditorListener extends MouseMotionAdapter {

	private int lastRow = -1;
	private int lastColumn = -1;

	@Override
	public void mouseMoved(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (row == lastRow && column == lastColumn) {
			return;
		}
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		if (row != -1 && column != -1 && table.isCellEditable(row, column)) {
			table.editCellAt(row, column);
		}
		lastRow = row;
		lastColumn = column;
	}

	/** Forgets the last cell, e.g. after the table content changed. */
	public void reset() {
		lastRow = -1;
		lastColumn = -1;
	}
}

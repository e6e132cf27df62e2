package client.tool.sortcolumns;

import java.util.EventObject;

/**
 * Request to remove the row of the table cell whose remove button was pressed.
 */
public class RemoveEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int rowIndex;

	private final int columnIndex;

	public RemoveEvent(Object source, int rowIndex, int columnIndex) {
		super(source);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}

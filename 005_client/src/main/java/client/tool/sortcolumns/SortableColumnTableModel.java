/*
 * Table model over a list of SortableColumn elements with three columns: caption text, a Boolean
 * that is true only for ascending order, and an empty remove column. Only the sort order column
 * writes back, mapping true to ASCENDING and false to DESCENDING. add appends a row and remove
 * deletes one, each firing the matching table event.
 */
package client.tool.sortcolumns;

import client.chart.decorator.AbstractElementTableModel;
import client.component.table.annotation.SortableColumn;

import java.util.List;

import javax.swing.SortOrder;

public class SortableColumnTableModel extends AbstractElementTableModel<SortableColumn> {

	private static final long serialVersionUID = 1L;
	
	public static final int COLUMN_CAPTION = 0;
	
	public static final int COLUMN_SORTORDER = 1;
	
	public static final int COLUMN_REMOVE = 2;
	
	/**
	 * Positions must match the COLUMN_ constants; the null names leave the sort and remove columns
	 * without header text.
	 */
	private static final String[] COLUMNS = {
		"Column", 
		null,
		null
	};
	
	private static final Class<?>[] COLUMN_CLASSES = {
		String.class,
		Boolean.class,
		Object.class
	};
	
	public SortableColumnTableModel(List<SortableColumn> elements) {
		
		super(elements);
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The remove column must be editable so clicks reach the button editor.
		return columnIndex != COLUMN_CAPTION;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		SortableColumn sortColumn = getElementByRow(rowIndex);
		
		switch (columnIndex) {
			case COLUMN_CAPTION:
				return sortColumn.toString();
			case COLUMN_SORTORDER:
				// Any order other than ASCENDING, including UNSORTED, reads as false and shows as
				// descending.
				return sortColumn.getSortOrder() == SortOrder.ASCENDING;
			case COLUMN_REMOVE:
				return null;
		}
		
		return null;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		if (columnIndex == COLUMN_SORTORDER) {
			
			SortableColumn sortColumn = getElementByRow(rowIndex);
			// The cast relies on the sort order editor being a check box that yields a Boolean.
			Boolean ascending = (Boolean)aValue;
			sortColumn.setSortOrder(ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING);
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	public void add(SortableColumn sortColumn) {
		
		elements.add(sortColumn);
		// New rows always go at the end, so the inserted range is just the last index.
		this.fireTableRowsInserted(elements.size() - 1, elements.size() - 1);
	}
	
	public void remove(SortableColumn sortColumn) {
		
		int deletedRow = getRowByElement(sortColumn);
		
		elements.remove(deletedRow);
		this.fireTableRowsDeleted(deletedRow, deletedRow);
	}
}

/*
 * Table model for the conflict table: column 0 shows each row's element and column 1 its Float
 * value, and only the value column is editable.
 */
package client.signature.dialog.resolving;

import client.chart.decorator.ElementTableModel;

import java.util.List;

public class EditableValueTableModel<T> extends ElementTableModel<ElementValueRow<T>> {

	public static final int ELEMENT_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;

	public EditableValueTableModel(List<ElementValueRow<T>> elements, String elementHeader, Class<?> elementClass) {
		super(elements, new String[] { elementHeader, "Value" }, new Class<?>[] { elementClass, Float.class });
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ElementValueRow<T> elementValueRow = getElementByRow(rowIndex);

		switch (columnIndex) {
		case ELEMENT_COLUMN:
			return elementValueRow.getElement();
		case VALUE_COLUMN:
			return elementValueRow.getValue();
		default:
			return null;
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == VALUE_COLUMN;
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		// The combo-box editor supplies Float items, and only the value column is editable, so the
		// cast holds for edits from the table.
		Float newValue = (Float) value;
		
		ElementValueRow<T> elementValueRow = getElementByRow(row);
		
		Float oldValue = elementValueRow.getValue();
		// Only a changed value in the value column is stored and announced, so reselecting the
		// same value fires no update.
		if (column == VALUE_COLUMN && !oldValue.equals(newValue)) {
			elementValueRow.setValue(newValue);
			fireTableCellUpdated(row, column);
		}
	}

}

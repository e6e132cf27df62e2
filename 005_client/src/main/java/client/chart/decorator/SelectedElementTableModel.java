/*
 * Keeps one boolean per element, indexed by model row, for a single editable checkbox column, plus
 * a running count that enforces an optional cap on how many may be selected. Changes fire table
 * events limited to the selection column, which lets listeners such as the table's header checkbox
 * respond. update swaps in new elements and drops all selections.
 */
package client.chart.decorator;

import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * A table model of elements with a column for selection.
 *
 */
@SuppressWarnings("serial")
public abstract class SelectedElementTableModel<T> extends AbstractElementTableModel<T> {
	/**
	 * A null column name gives the checkbox column an empty heading.
	 */
	protected static final String COLUMN_SELECTED_NAME = null;
	protected static final Class<?> COLUMN_SELECTED_CLASS = Boolean.class;

	private final int selectionColumnIndex;
	private int maxSelected;
	// what elements are selected, not rows
	private boolean[] selected;
	private int numSelected;

	public SelectedElementTableModel(List<T> elements, int selectionColumnIndex) {
		// Integer.MAX_VALUE works as no cap.
		this(elements, selectionColumnIndex, Integer.MAX_VALUE);
	}

	public SelectedElementTableModel(List<T> elements, int selectionColumnIndex, int maxSelected) {
		super(elements);
		this.selectionColumnIndex = selectionColumnIndex;
		this.maxSelected = maxSelected;
		this.selected = new boolean[elements.size()];
		this.numSelected = 0;
	}

	public void update(List<T> elements) {
		// Resized to the new element list and cleared before the superclass update, so rows never
		// keep old flags.
		selected = new boolean[elements.size()];
		numSelected = 0;
		super.update(elements);
	}

	public int getSelectionColumnIndex() {
		return selectionColumnIndex;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == selectionColumnIndex;
	}

	/**
	 * Allows to set each element as selected / not selected.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == selectionColumnIndex) {
			// A value that is not a Boolean throws ClassCastException; any other column throws
			// IllegalArgumentException.
			setSelected(rowIndex, ((Boolean) aValue).booleanValue());
		} else {
			throw new IllegalArgumentException("columnIndex out of range");
		}
	}

	public boolean isSelected(int rowIndex) {
		return selected[rowIndex];
	}

	public void setSelected(int rowIndex, boolean isSelected) {
		if (selected[rowIndex] != isSelected) {

			// Selecting at the cap is silently ignored and fires no event; deselecting always goes
			// through.
			if (isSelected && (numSelected == maxSelected))
				return;

			selected[rowIndex] = isSelected;
			numSelected += isSelected ? 1 : -1;

			fireTableCellUpdated(rowIndex, selectionColumnIndex);
		}
	}
	
	public boolean hasSelectedRows() {
		return numSelected > 0;
	}

	/**
	 * Stops at the first selection the cap would exceed, then fires one event spanning the lowest
	 * to the highest changed row. Example: rows {2,5,7}, cap 2 and none selected yields rows 2 and
	 * 5 selected and an event for rows 2..5, which also covers rows 3 and 4 though they did not
	 * change.
	 */
	public void setSelected(int[] rowsIndex, boolean isSelected) {
		int firstRowIndex = Integer.MAX_VALUE;
		int lastRowIndex = Integer.MIN_VALUE;
		boolean hasChanged = false;

		for (int i = 0; i < rowsIndex.length; i++) {
			int rowIndex = rowsIndex[i];
			if (selected[rowIndex] != isSelected) {

				if (isSelected && (numSelected == maxSelected))
					break;

				hasChanged = true;

				firstRowIndex = Math.min(firstRowIndex, rowIndex);
				lastRowIndex = Math.max(lastRowIndex, rowIndex);

				selected[rowIndex] = isSelected;
				numSelected += isSelected ? 1 : -1;
			}
		}

		if (hasChanged)
			fireTableChanged(new TableModelEvent(this, firstRowIndex, lastRowIndex, selectionColumnIndex, TableModelEvent.UPDATE));
	}

	/**
	 * Clears selected elements.
	 */
	public void clearSelectedElements() {
		// resets all
		for (int i = 0; i < selected.length; i++)
			selected[i] = false;
		numSelected = 0;
		// sets table as modified
		fireTableChanged(new TableModelEvent(this, 0, selected.length - 1, selectionColumnIndex, TableModelEvent.UPDATE));
	}

	/**
	 * Returns the number of selected elements.
	 */
	public int getNumberOfSelectedElements() {
		return numSelected;
	}

	public int getMaxSelectedElements() {
		return maxSelected;
	}
}

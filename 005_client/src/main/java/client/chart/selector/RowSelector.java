package client.chart.selector;

/**
 * Interface for selector for the rows of a kind of a matrix.
 * 
 * 
 */
public interface RowSelector {

	/**
	 * @return Selected rows as a one-dimensional array of row numbers. Can be
	 *         <code>null</code> if no rows selected.
	 */
	public int[] getSelectedRows();

	/**
	 * Delegates to {@link #setSelectedRows(int[], boolean)} without scrolling.
	 * 
	 * @param selectedRows Selected rows as a one-dimensional array of row numbers.
	 */
	public void setSelectedRows(final int[] selectedRows);

	/**
	 * Sets all the rows that are to be selected.
	 * 
	 * @param selectedRows Selected rows as a one-dimensional array of numbers.
	 * @param shouldScroll <code>true</code> if display should be scrolled to shown
	 *                     first row of selection.
	 */
	public void setSelectedRows(final int[] selectedRows, final boolean shouldScroll);

	/**
	 * Adds a listener object to the selector. When an element in the selector is
	 * selected, this object will be notified.
	 * 
	 * @param rowSelectorListener A RowSelectorListener object.
	 */
	public void addRowSelectorListener(final RowSelectorListener rowSelectorListener);

	/**
	 * Clears selected rows.
	 */
	public void clearSelection();

	/**
	 * Whether {@link RowSelectorListener#selectorChanged(RowSelectorEvent)} is called if
	 * this selector's selection value changes.
	 * 
	 * @return <code>true</code> if firing events is enabled, otherwise
	 *         <code>false</code>
	 */
	public boolean isEventFiringEnabled();

	/**
	 * Set whether {@link RowSelectorListener#selectorChanged(RowSelectorEvent)} is called if
	 * this selector's selection value changes.
	 * 
	 * @param eventFiringEnabled Whether to notify a {@link RowSelectorListener} if
	 *                           the selector's selection value changes.
	 */
	public void setEventFiringEnabled(final boolean eventFiringEnabled);
}

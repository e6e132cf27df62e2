package client.chart.selector;

/**
 * The super class for VIS selector panels. Selector panels are graphical
 * components that allow the user to select an element on their corresponding
 * axis. For example, in a selector at X the user can choose which profile or
 * experiment is the current on that is analyzed and currently showed by the
 * diagrams in the main flow chart.
 * 
 * @param <T>
 *            Type of the object that can be selected on this panel.
 */
public interface Selector<T> {

	/**
	 * Returns the selected Data from the Selector's datamodel.
	 * 
	 * @return Currently selected data.
	 */
	public T getSelected();

	/**
	 * Sets the selected element.
	 * 
	 * @param item
	 *            The object to be selected.
	 */
	public void setSelected(final T item);

	/**
	 * Sets the selected element.
	 * 
	 * @param item
	 *            The object to be selected.
	 * @param shouldScroll
	 *            <code>true</code> if display should be scrolled to shown
	 *            selection.
	 * @return <code>true</code> if selection has changed, <code>false</code>
	 *         otherwise.
	 */
	public boolean setSelected(final T item, final boolean shouldScroll);

	/**
	 * Deselects data. Called clearing the selection.
	 */
	public void clearSelection();

	/**
	 * Adds the specified listener to receive selector events from this
	 * selector.
	 * 
	 * @param listener
	 *            The listener to be added to this Selector's list of
	 *            listeners.
	 */
	public void addSelectorListener(final SelectorListener<T> listener);

	/**
	 * Whether {@link SelectorListener#selectorChanged(SelectorEvent)} is called if
	 * this selector's selection value changes.
	 * 
	 * @return <code>true</code> if firing events is enabled, otherwise
	 *         <code>false</code>
	 */
	public boolean isEventFiringEnabled();

	/**
	 * Set whether {@link SelectorListener#selectorChanged(SelectorEvent)} is called
	 * if this selector's selection value changes.
	 * 
	 * @param eventFiringEnabled
	 *            Whether to notify a {@link SelectorListener} if the selector's
	 *            selection value changes.
	 */
	public void setEventFiringEnabled(final boolean eventFiringEnabled);
}

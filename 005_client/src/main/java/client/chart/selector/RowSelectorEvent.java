package client.chart.selector;

import java.util.EventObject;

/**
 * Event class that is thrown when a selector is changed.
 * 
 * 
 */
public class RowSelectorEvent extends EventObject {

	/** serialVersionUID for serializable classes. */
	private static final long serialVersionUID = 1L;

	/**
	 * One-dimensional int array that contains the selected rows (or more concrete
	 * the corresponding row numbers). Can be <code>null</code> if no rows selected.
	 * 
	 */
	private int[] selectedRows;

	/**
	 * Constructor.
	 * 
	 * @param source       RowSelector where row selection can be changed.
	 * @param selectedRows One-dimensional int array that contains the selected rows
	 *                     (or more concrete the corresponding row numbers). Can be
	 *                     <code>null</code> if no rows selected.
	 */
	public RowSelectorEvent(final Object source, final int[] selectedRows) {
		super(source);

		this.selectedRows = selectedRows;
	}

	/**
	 * 
	 * @return One-dimensional int array that contains the selected rows (or more
	 *         concrete the corresponding row numbers). Can be <code>null</code> if
	 *         no rows selected.
	 */
	public int[] getSelectedRows() {
		return this.selectedRows;
	}
}

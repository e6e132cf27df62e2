package client.chart.selector;

/**
 * Layout options for multi row selector.
 *
 */
public enum SearchableXDecoratorSelectorLayout {
	/** Measures are displayed in two lines horizontally. */
	HORIZONTAL_TWO_ROWS,

	/**
	 * Measures are displayed in one line horizontally. The measure names are
	 * displayed vertically.
	 */
	HORIZONTAL_ONE_ROW_ROTATED,

	/** Measures are display in one column vertically. */
	VERTICAL_ONE_COLUMN;
}

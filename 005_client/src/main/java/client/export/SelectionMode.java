/*
 * Names three selection styles: multi-select list, single-select list, and dropdown.
 */
package client.export;

public enum SelectionMode {
	MULTI_SELECTION_LIST, SINGLE_SELECTION_LIST, SINGLE_SELECTION_DROPDOWN
}

/*
 * Callback invoked whenever a category controller's check box selection changes.
 */
package client.chart.controller.category;

public interface CategorySelectionListener {
	void categorySelectionChanged(CategorySelectionEvent e);
}

/*
 * Header renderer that lets a wrapped DefaultTableCellRenderer draw the header cell, then
 * highlights pattern matches in its text within the cell rectangle.
 */
package client.component.search;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HighlightHeaderCellRenderer extends AbstractCellHighlighter implements TableCellRenderer {

	protected DefaultTableCellRenderer delegate;

	public HighlightHeaderCellRenderer(DefaultTableCellRenderer renderer) {
		this.delegate = renderer;
	}

	public DefaultTableCellRenderer getRenderer() {
		return delegate;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// The table must be a SearchableTable. The column at the header's selected position uses
		// the selected highlight colour even when the cell itself is not selected.
		SearchableTable searchableTable = (SearchableTable) table;

		delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (column == searchableTable.getSearchableTableHeader().getSelectedPosition()) {
			isSelected = true;
		}
		Rectangle rect = table.getCellRect(row, column, false);
		highlightMatches(delegate, isSelected, rect.width, rect.height);
		return delegate;
	}

}

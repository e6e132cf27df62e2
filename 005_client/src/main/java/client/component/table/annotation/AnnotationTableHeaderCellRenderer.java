/*
 * Renders a header cell by letting the highlighting header renderer produce it, then adding the
 * look and feel's ascending or descending icon when the cell's column appears in the row sorter's
 * sort keys. When more than one key is set, the header text also gets the key's one-based rank as
 * a prefix. Any html wrapper on the text is kept, so highlighted matches still render.
 */
package client.component.table.annotation;

import client.component.search.HighlightHeaderCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header renderer of annotation tables: shows the sort direction of sorted columns, and their rank when the
 * table is sorted by several columns.
 */
public class AnnotationTableHeaderCellRenderer extends HighlightHeaderCellRenderer {

	public AnnotationTableHeaderCellRenderer(DefaultTableCellRenderer renderer) {
		super(renderer);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Icon icon = null;
		if (table != null && table.getRowSorter() != null) {
			List<? extends SortKey> sortKeys = table.getRowSorter().getSortKeys();
			// Sort keys hold model indexes, so the view column is converted first; without this, a
			// column dragged to another place would show another column's icon.
			int modelColumn = table.convertColumnIndexToModel(column);
			for (int rank = 0; rank < sortKeys.size(); rank++) {
				SortKey sortKey = sortKeys.get(rank);
				// An UNSORTED key gives this column no icon and no rank.
				if (sortKey.getColumn() == modelColumn && sortKey.getSortOrder() != SortOrder.UNSORTED) {
					icon = UIManager.getIcon(sortKey.getSortOrder() == SortOrder.ASCENDING ? "Table.ascendingSortIcon"
							: "Table.descendingSortIcon");
					if (sortKeys.size() > 1) {
						// Example: with sort keys on model columns 3 and 1, the header of column 1
						// is rank index 1 and gets the prefix "2. ".
						delegate.setText(prefix(delegate.getText(), (rank + 1) + ". "));
					}
					break;
				}
			}
		}
		// The icon is set even when it is null, so a column that is no longer sorted loses the
		// icon from an earlier paint.
		delegate.setIcon(icon);
		delegate.setHorizontalTextPosition(SwingConstants.LEADING);
		return component;
	}

	// keeps html texts (highlighted matches) valid
	private static String prefix(String text, String prefix) {
		if (text == null) {
			return prefix;
		}
		// Example: "<html><b>ab</b>" with prefix "1. " gives "<html>1. <b>ab</b>"; the 6 is the
		// length of "<html>".
		return text.startsWith("<html>") ? "<html>" + prefix + text.substring(6) : prefix + text;
	}
}

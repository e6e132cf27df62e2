/*
 * Shows a boolean cell as a centred check box whose icons are the look-and-feel's sort arrows: the
 * selected (true) state shows the ascending icon, and any other value shows descending. One check
 * box is updated and returned for every cell.
 */
package client.tool.sortcolumns;

import client.renderer.formatter.RendererUtils;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the sort order of a column as an ascending (selected) or descending sort icon, like {@link SortOrderEditor}.
 */
public class SortOrderRenderer implements TableCellRenderer {

	private JCheckBox checkBox;

	public SortOrderRenderer() {
		checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setIcon(UIManager.getIcon("Table.descendingSortIcon"));
		checkBox.setSelectedIcon(UIManager.getIcon("Table.ascendingSortIcon"));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int rowIndex, int columnIndex) {
		// Boolean.TRUE.equals turns null and non-Boolean values into unselected, so they show the
		// descending icon.
		checkBox.setSelected(Boolean.TRUE.equals(value));
		RendererUtils.applyDecorations(checkBox, table, isSelected, hasFocus, rowIndex, columnIndex, table.getShowHorizontalLines());
		return checkBox;
	}
}

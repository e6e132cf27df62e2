/*
 * Returns the same "x" button for every cell. For each cell, RendererUtils first applies the
 * table's selection, focus and grid-line decorations.
 */
package client.tool.sortcolumns;

import client.component.GVRolloverButton;
import client.renderer.formatter.RendererUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the remove button of a row, looking like the button of {@link RemoveButtonEditor}.
 */
public class RemoveButtonRenderer implements TableCellRenderer {

	private GVRolloverButton button;

	public RemoveButtonRenderer() {
		button = new GVRolloverButton("x");
		// The background is set once here because the single button is reused for every cell.
		button.setBackground(Color.WHITE);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int rowIndex, int columnIndex) {
		RendererUtils.applyDecorations(button, table, isSelected, hasFocus, rowIndex, columnIndex, table.getShowHorizontalLines());
		return button;
	}
}

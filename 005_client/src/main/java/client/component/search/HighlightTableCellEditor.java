/*
 * Table cell editor that lets the wrapped FormatterTableCellEditor build the editing component,
 * then highlights pattern matches in it.
 */
package client.component.search;

import client.renderer.formatter.FormatterTableCellEditor;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class HighlightTableCellEditor<T> extends AbstractCellEditorHighligther<TableCellEditor>
		implements TableCellEditor {

	public HighlightTableCellEditor(FormatterTableCellEditor<T> editor) {
		setEditor(editor);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {

		Component editorComponent = ((TableCellEditor) editor)
				.getTableCellEditorComponent(table, value, isSelected, row, column);

		// Without intercell spacing the rectangle gives the cell's inner size, which limits how
		// much text counts as visible.
		Rectangle rect = table.getCellRect(row, column, false);
		highlightMatches(editorComponent, isSelected, rect.width, rect.height);

		return editorComponent;
	}
}

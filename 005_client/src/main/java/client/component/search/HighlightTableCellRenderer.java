/*
 * Renders a table cell through a formatter renderer, then highlights search matches in the
 * returned component, sized to the cell on screen.
 */
package client.component.search;

import client.renderer.formatter.FormatterTableCellRenderer;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that delegates to a formatter renderer and highlights the search matches in its text.
 */
public class HighlightTableCellRenderer<T> extends AbstractCellHighlighter implements TableCellRenderer {

	private final FormatterTableCellRenderer<T> renderer;

	public HighlightTableCellRenderer(FormatterTableCellRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public FormatterTableCellRenderer<T> getRenderer() {
		return renderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component rendererComponent = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// includeSpacing false gives the cell's own size without intercell spacing, so
		// highlighting is fitted to the area the text fills.
		Rectangle rect = table.getCellRect(row, column, false);
		// Changes the shared renderer component on each call, so every cell is highlighted for its
		// own bounds and selection state.
		highlightMatches(rendererComponent, isSelected, rect.width, rect.height);
		return rendererComponent;
	}
}

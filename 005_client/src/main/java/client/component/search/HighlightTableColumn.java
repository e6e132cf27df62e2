/*
 * Table column that keeps its renderer and editor wrapped in highlight-aware classes, so one
 * setPattern call reaches both.
 */
package client.component.search;

import client.renderer.formatter.FormatterTableCellEditor;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.util.regex.Pattern;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class HighlightTableColumn extends TableColumn {

	private static final long serialVersionUID = 1L;

	public HighlightTableColumn(int modelIndex) {
		super(modelIndex);
	}

	@Override
	public void setCellRenderer(TableCellRenderer cellRenderer) {
		// A renderer that is already wrapped is stored as it is. Any other renderer must be a
		// FormatterTableCellRenderer, or the cast throws ClassCastException, and it is wrapped
		// before being stored.
		if (cellRenderer instanceof HighlightTableCellRenderer) {
			super.setCellRenderer(cellRenderer);
		} else {
			setCellRenderer((FormatterTableCellRenderer) cellRenderer);
		}
	}

	public <T> void setCellRenderer(FormatterTableCellRenderer<T> cellRenderer) {
		super.setCellRenderer(new HighlightTableCellRenderer<>(cellRenderer));
	}

	@Override
	public void setCellEditor(TableCellEditor cellEditor) {
		// Uses the same rule as the renderer: wrapped editors pass through, and others must be
		// FormatterTableCellEditors.
		if (cellEditor instanceof HighlightTableCellEditor) {
			super.setCellEditor(cellEditor);
		} else {
			setCellEditor((FormatterTableCellEditor) cellEditor);
		}
	}

	public <T> void setCellEditor(FormatterTableCellEditor<T> cellEditor) {
		super.setCellEditor(new HighlightTableCellEditor<>(cellEditor));
	}

	/**
	 * Either field may still be null, for example right after the constructor. Otherwise both hold
	 * the wrappers stored by the overrides above.
	 */
	public void setPattern(Pattern pattern) {
		if (cellRenderer != null) {
			((HighlightTableCellRenderer) cellRenderer).setPattern(pattern);
		}
		if (cellEditor != null) {
			((HighlightTableCellEditor) cellEditor).setPattern(pattern);
		}
	}
}

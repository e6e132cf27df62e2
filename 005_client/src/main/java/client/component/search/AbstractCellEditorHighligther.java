package client.component.search;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;

/**
 * Cell editor that delegates to another editor and highlights the search matches in its editor component.
 *
 * @param <E> the type of the delegate editor
 */
public abstract class AbstractCellEditorHighligther<E extends CellEditor> extends AbstractCellHighlighter
		implements CellEditor {

	protected E editor;

	public void setEditor(E editor) {
		this.editor = editor;
	}

	public E getEditor() {
		return editor;
	}

	@Override
	public Object getCellEditorValue() {
		return editor.getCellEditorValue();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return editor.isCellEditable(anEvent);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return editor.shouldSelectCell(anEvent);
	}

	@Override
	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}
}

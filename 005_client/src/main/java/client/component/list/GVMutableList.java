/*
 * Edits list cells in place. editCellAt puts the editor's component over the cell as a child of
 * the list and listens to the editor. When editing stops, the value is written back to the
 * MutableListModel at the edited index; a cancel only removes the component. Editing state is the
 * editor component plus editingIndex, which is -1 when idle.
 */
package client.component.list;

import client.component.GVList;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * List whose cells can be edited in place by a {@link ListCellEditor}, if its model is a
 * {@link MutableListModel} that allows it.
 */
public class GVMutableList<T> extends GVList<T> implements CellEditorListener {

	private static final long serialVersionUID = 1L;

	private ListCellEditor listCellEditor;
	private Component editorComponent;
	private int editingIndex = -1;

	public GVMutableList(ListModel<T> model) {
		super(model);
	}

	public boolean isCellEditable(int index) {
		ListModel<T> model = getModel();
		// Lists whose model is not a MutableListModel are never editable.
		return model instanceof MutableListModel && ((MutableListModel<T>) model).isCellEditable(index);
	}

	public ListCellEditor getListCellEditor() {
		return listCellEditor;
	}

	public void setListCellEditor(ListCellEditor listCellEditor) {
		// The old editor's edit is cancelled before it is replaced, so its component does not stay
		// on the list.
		if (isEditing()) {
			this.listCellEditor.cancelCellEditing();
		}
		this.listCellEditor = listCellEditor;
	}

	public boolean isEditing() {
		return editorComponent != null;
	}

	public int getEditingIndex() {
		return editingIndex;
	}

	/**
	 * Starts editing the cell at the index, if the cell is editable.
	 *
	 * @return true if editing started
	 */
	public boolean editCellAt(int index) {
		// Fails for no editor, an index outside 0 to size-1, or a cell the model refuses.
		if (listCellEditor == null || index < 0 || index >= getModel().getSize() || !isCellEditable(index)) {
			return false;
		}
		// A running edit must stop first; if its value is rejected, the old edit stays and no new
		// one starts.
		if (isEditing() && !listCellEditor.stopCellEditing()) {
			return false;
		}
		T value = getModel().getElementAt(index);
		editorComponent = listCellEditor.getListCellEditorComponent(this, value, isSelectedIndex(index), index);
		editingIndex = index;
		Rectangle bounds = getCellBounds(index, index);
		editorComponent.setBounds(bounds);
		add(editorComponent);
		editorComponent.validate();
		// Registered for this edit only; removeEditor takes the listener off again.
		listCellEditor.addCellEditorListener(this);
		repaint(bounds);
		return true;
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		// Index and value are read before removeEditor resets the state.
		int index = editingIndex;
		Object value = listCellEditor.getCellEditorValue();
		removeEditor();
		ListModel<T> model = getModel();
		// The model may have shrunk during editing; an index past the end is not written.
		if (model instanceof MutableListModel && index < model.getSize()) {
			((MutableListModel<T>) model).setValueAt((T) value, index);
		}
	}

	@Override
	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}

	private void removeEditor() {
		listCellEditor.removeCellEditorListener(this);
		if (editorComponent != null) {
			remove(editorComponent);
			Rectangle bounds = editorComponent.getBounds();
			editorComponent = null;
			editingIndex = -1;
			repaint(bounds);
		}
	}
}

/*
 * Shared cell editor base that shows a FormatterPanel with its button visible and keeps the
 * panel's colours in step with selection while editing. Subclasses supply the selection model and
 * the listener that redecorates the panel.
 */
package client.renderer.formatter;

import client.component.table.EditorActionListener;
import client.formatter.Formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public abstract class FormatterPanelCellEditor<T> extends AbstractCellEditor {
	
	private static final long serialVersionUID = 1L;
	
	protected FormatterPanel<T> panel;
	private ListSelectionListener selectionListener;
	
	public FormatterPanelCellEditor(Formatter<T> formatter) {
		this.panel = new FormatterPanel<T>(formatter);
		this.selectionListener = createListSelectionListener();
	}

	protected abstract ListSelectionListener createListSelectionListener();
	protected abstract ListSelectionModel getSelectionModel();

	protected void prepareEditorComponent(Object value, final boolean isSelected) {
		// Each call registers the listener again, so every prepare must be followed by stop or
		// cancel to remove it.
		getSelectionModel().addListSelectionListener(selectionListener);
		panel.prepareRendererComponent(value, isSelected, true);
	}
	
	@Override
	public T getCellEditorValue() {
		return panel.getValue();
	}

	public void addActionListener(final EditorActionListener<T> listener) {
		panel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				T value = panel.getValue();
				// The value is read before editing is cancelled, and the listener runs only
				// afterwards, outside edit mode.
				cancelCellEditing();
				listener.actionPerformed(value);
			}});
	}
	
	@Override
	public boolean stopCellEditing() {
		getSelectionModel().removeListSelectionListener(selectionListener);
		// Ends editing through the cancel notification and always reports success.
		super.cancelCellEditing();
		return true;
	}
	
	@Override
	public void cancelCellEditing() {
		getSelectionModel().removeListSelectionListener(selectionListener);
		super.cancelCellEditing();
	}
	
	
}

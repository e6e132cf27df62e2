/*
 * Shows a single "x" button as the editor for a table cell and, when it is clicked, notifies
 * registered listeners with a RemoveEvent for the row and column last passed to
 * getTableCellEditorComponent. One button instance serves every row, so each edit must go through
 * getTableCellEditorComponent before a click for the event to carry the right cell. The editor
 * holds no value of its own.
 */
package client.tool.sortcolumns;

import client.component.GVRolloverButton;
import client.component.ListenerManager;
import client.component.table.EditorActionListener;
import client.renderer.formatter.RendererUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RemoveButtonEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private ListenerManager<EditorActionListener<RemoveEvent>, RemoveEvent> listenerManager;
	
	private GVRolloverButton button;
	
	private int rowIndex;
	
	private int columnIndex;
	
	public RemoveButtonEditor() {
		
		// Listeners receive events through EditorActionListener::actionPerformed, dispatched by
		// the manager.
		listenerManager = new ListenerManager<>(this, true, EditorActionListener::actionPerformed);
		button = new GVRolloverButton("x");
		button.setBackground(Color.WHITE);
		
		button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The event is built from the row and column stored when editing began, not from
				// where the mouse is now.
				listenerManager.fireEvent(source -> new RemoveEvent(source, rowIndex, columnIndex));
			}
		});		
	}
	
	@Override
	public Object getCellEditorValue() {
		// The remove cell carries no data; the model's getValueAt returns null for that column and
		// setValueAt ignores it.
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
		// These indices are what a later click reports, so they must be refreshed every time the
		// shared button is handed out.
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		RendererUtils.applyDecorations(button, table, isSelected, false, rowIndex, columnIndex, table.getShowHorizontalLines());
		return button;
	}

	public void addEditorActionListener(EditorActionListener<RemoveEvent> listener) {
		this.listenerManager.addListener(listener);
	}
}

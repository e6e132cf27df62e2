/*
 * List cell editor built on FormatterPanelCellEditor. It decorates and prepares the panel for the
 * edited row, then remembers that row's index so selection changes can recolour the panel while it
 * stays open.
 */
package client.renderer.formatter;

import client.component.list.ListCellEditor;
import client.formatter.Formatter;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormatterPanelListCellEditor<T> extends FormatterPanelCellEditor<T> implements ListCellEditor {
	
	private static final long serialVersionUID = 1L;
	
	private JList<T> list;
	private int index;
	
	public FormatterPanelListCellEditor(Formatter<T> formatter, JList<T> list) {
		super(formatter);
		this.list = list;
		// No row is being edited until getListCellEditorComponent runs.
		this.index = -1;
	}

	@Override
	protected ListSelectionListener createListSelectionListener() {
		return new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only settled selection events redecorate, using the stored index to check
				// whether that row is still selected.
				if(!e.getValueIsAdjusting()) {
					RendererUtils.applyDecorations(
							panel, 
							list, 
							index,
							FormatterPanelListCellEditor.this.list.isSelectedIndex(index), 
							false);
				}
			}
		};
	}

	@Override
	protected ListSelectionModel getSelectionModel() {
		return list.getSelectionModel();
	}
	
	@Override
	public Component getListCellEditorComponent(JList<?> list, Object value, boolean isSelected, int index) {
		RendererUtils.applyDecorations(
				panel, 
				list, 
				index,
				isSelected, 
				false);
		
		prepareEditorComponent(value, isSelected);
		
		// Stored after preparing, so the selection listener knows which row to restyle.
		this.index = index;
		
		return panel;
	}
}

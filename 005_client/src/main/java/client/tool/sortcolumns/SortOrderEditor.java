/*
 * Check-box editor for the sort order column: checked means ascending and unchecked descending,
 * drawn with the look-and-feel's table sort icons. The toggled Boolean goes back to the model's
 * setValueAt.
 */
package client.tool.sortcolumns;

import client.renderer.formatter.RendererUtils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

public class SortOrderEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public SortOrderEditor() {
		
		super(new JCheckBox());
		
		JCheckBox checkBox = (JCheckBox)getComponent();
		// Unchecked and rollover states both show the descending icon; only the checked state
		// shows ascending.
		checkBox.setIcon(UIManager.getIcon("Table.descendingSortIcon"));
		checkBox.setSelectedIcon(UIManager.getIcon("Table.ascendingSortIcon"));
		checkBox.setRolloverIcon(UIManager.getIcon("Table.descendingSortIcon"));
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
		
		Component component = super.getTableCellEditorComponent(table, value, isSelected, rowIndex, columnIndex);
		// DefaultCellEditor's component is the JCheckBox, so the cast holds; it gets the same
		// decoration call as the remove button, with hover passed as false.
		RendererUtils.applyDecorations((JComponent)component, table, isSelected, false, rowIndex, columnIndex, table.getShowHorizontalLines());
		
		return component;
	}
}

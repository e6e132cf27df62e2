/*
 * Lets Swing's standard cell editor, built on a check box, combo box or text field, edit list
 * cells by loading each cell's value into that same component.
 */
package client.component.list;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

public class DefaultListCellEditor extends DefaultCellEditor implements ListCellEditor {
	private static final long serialVersionUID = 1L;

	public DefaultListCellEditor(JCheckBox checkBox) {
		super(checkBox);
	}

	public DefaultListCellEditor(JComboBox<?> comboBox) {
		super(comboBox);
	}

	public DefaultListCellEditor(JTextField textField) {
		super(textField);
	}

	/**
	 * The list, selection flag and index are ignored, and the one shared editor component is
	 * returned for every cell.
	 */
	@Override
	public Component getListCellEditorComponent(
		JList<?> list, Object value, boolean isSelected, int index
	) {
		delegate.setValue(value);
		return editorComponent;
	}
}

/*
 * Edits a table value cell through a combo box whose items are rebuilt on every edit from the
 * candidate values of that row's element. The items are shown with the given value formatter.
 */
package client.signature.dialog.resolving;

import client.formatter.Formatter;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.formatter.FormatterTableCellEditor;
import client.renderer.formatter.RendererUtils;

import java.awt.Component;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ValueTableCellEditor<T> extends DefaultCellEditor implements FormatterTableCellEditor<T> {

	private static final long serialVersionUID = 1L;
	
	private final Map<T, Set<Float>> valuesByElement;

	public ValueTableCellEditor(Formatter<Float> valueFormatter, int horizontalAlignment, Map<T, Set<Float>> valuesByElement) {
		super(new JComboBox<Float>());
		// Editing starts on a single click on the cell.
		setClickCountToStart(1);
		
		this.valuesByElement = valuesByElement;
		
		@SuppressWarnings("unchecked")
		JComboBox<Float> comboBox = (JComboBox<Float>) getComponent();
		DefaultFormatterListCellRenderer<Float> listCellRenderer = new DefaultFormatterListCellRenderer<Float>(valueFormatter);
		listCellRenderer.setHorizontalAlignment(horizontalAlignment);
		comboBox.setRenderer(listCellRenderer);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JComboBox<Float> comboBox = (JComboBox<Float>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		RendererUtils.applyColorDecorations(comboBox, table, isSelected, row);
		
		// Reads the element from model column 0, the element column, to look up its candidate set.
		T element = (T) table.getModel().getValueAt(row, 0);
		
		Set<Float> values = valuesByElement.get(element);
		// A fresh model on every edit keeps one row's candidates from carrying over to another;
		// items follow the set's iteration order.
		comboBox.setModel(new DefaultComboBoxModel<Float>(values.toArray(new Float[0])));

		Float currentValue = (Float) value;
		// Preselects the row's current value so the combo box opens on it.
		comboBox.setSelectedItem(currentValue);

		return comboBox;
	}

	@Override
	public Formatter<T> getFormatter() {
		return null;
	}

}

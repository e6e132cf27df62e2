package client.renderer.formatter;

import client.formatter.Formatter;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Specialized JComboBox-based TableCellRenderer.<br>
 * <br>
 * Displays the component in a JComboBox only in cells which are editable.<br>
 * <br>
 * Otherwise, it uses a read-only renderer with the given {@link Formatter}
 * 
 * @param <T>
 */
public class ComboBoxTableCellRenderer<T> extends JComboBox<T> implements TableCellRenderer, FormatterTableCellRenderer<T> {

	private static final long serialVersionUID = 1L;

	private Formatter<T> formatter;

	// non-editable cell renderer
	private DefaultFormatterTableCellRenderer<T> readOnlyCellRenderer;

	public ComboBoxTableCellRenderer(Formatter<T> formatter) {
		this(formatter, SwingConstants.LEFT);
	}

	/**
	 * @param formatter
	 * @param horizontalAlignment List alignment, Table alignment
	 */
	public ComboBoxTableCellRenderer(Formatter<T> formatter, int horizontalAlignment) {
		// The same alignment goes to the drop-down list renderer and to the read-only renderer.
		this.formatter = formatter;
		DefaultFormatterListCellRenderer<T> listCellRenderer = new DefaultFormatterListCellRenderer<T>(formatter);
		listCellRenderer.setHorizontalAlignment(horizontalAlignment);
		setRenderer(listCellRenderer);
		readOnlyCellRenderer = new DefaultFormatterTableCellRenderer(formatter);
		readOnlyCellRenderer.setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Only editable cells are drawn as a combo box. All others fall back to the plain
		// formatter label.
		if (table.isCellEditable(row, column)) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// The model holds only this cell's value. Adding the first item to an empty combo box
			// selects it, so the value shows as the selection.
			removeAllItems();
			T t = (T) value;
			addItem(t);

			return this;
		} else {
			return readOnlyCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

}

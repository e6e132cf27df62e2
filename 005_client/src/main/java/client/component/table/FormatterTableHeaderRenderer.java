package client.component.table;

import client.formatter.Formatter;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps a header renderer and replaces the label text and tooltip with the formatter's output for
 * the header object of each model column.
 */
public class FormatterTableHeaderRenderer<T> implements TableCellRenderer {
	private final TableCellRenderer delegate;
	private final Formatter<T> formatter;
	private List<T> headers;

	/**
	 * Creates a new header renderer.
	 * 
	 * @param delegate
	 *            the wrapped renderer. This renderer must return a
	 *            {@link JLabel} instance
	 * @param formatter
	 *            the formatter that will display the given headers
	 */
	public FormatterTableHeaderRenderer(TableCellRenderer delegate, Formatter<T> formatter) {
		this(delegate, formatter, Collections.<T> emptyList());
	}

	/**
	 * Creates a new header renderer.
	 * 
	 * @param delegate
	 *            the wrapped renderer. This renderer must return a
	 *            {@link JLabel} instance
	 * @param formatter
	 *            the formatter that will display the given headers
	 * @param headers
	 *            the headers that will be displayed with the given formatter
	 */
	public FormatterTableHeaderRenderer(TableCellRenderer delegate, Formatter<T> formatter, List<T> headers) {
		this.delegate = delegate;
		this.formatter = formatter;
		this.headers = headers;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component rendererComponent = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Output from a delegate that is not a JLabel is returned unchanged.
		if (rendererComponent instanceof JLabel) {
			// Headers are looked up by model index so they stay with their column after the user
			// reorders columns.
			int modelIndex = table.convertColumnIndexToModel(column);
			// Columns without a header entry pass null to the formatter, which must accept it.
			T headerValue = modelIndex < headers.size() ? headers.get(modelIndex) : null;
			JLabel label = (JLabel) rendererComponent;
			label.setText(formatter.getText(headerValue));
			label.setToolTipText(formatter.getToolTipText(headerValue));
		}
		return rendererComponent;
	}

	/**
	 * The current headers.
	 */
	public List<T> getHeaders() {
		return headers;
	}

	/**
	 * Set the headers that will be displayed with the formatter provided to the
	 * {@link #FormatterTableHeaderRenderer(TableCellRenderer, Formatter)}
	 * constructor.
	 * 
	 * @param headers
	 *            Use this to update the headers after the underlying table
	 *            model has been changed (so that the renderer does not need to
	 *            be recreated)
	 */
	public void setHeaders(List<T> headers) {
		// The list is kept as given and not copied. Later changes to it show on the next repaint.
		this.headers = headers;
	}
}

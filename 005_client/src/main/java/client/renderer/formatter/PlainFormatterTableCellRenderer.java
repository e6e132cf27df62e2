/*
 * Single-label table renderer: each cell value is stored and handed to the formatter along with
 * the selection flag, and the same label is returned for every cell. It applies none of the
 * RendererUtils decorations itself.
 */
package client.renderer.formatter;

import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

public class PlainFormatterTableCellRenderer<T> extends JLabel implements FormatterTableCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	private T formatterValue;
	private Formatter<T> formatter;
	
	public PlainFormatterTableCellRenderer() {
		this(new DefaultFormatter());
	}

	public PlainFormatterTableCellRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	@SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The cast is unchecked, so column values must match the formatter's type.
		formatterValue = (T) value;
		formatter.format(this, formatterValue, isSelected);
		
		return this;
	}

    /**
     * Converts the insets into an empty border, which replaces any border set earlier.
     */
    public void setInsets(Insets insets) {
    	setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }
	
	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

	@Override
	public String getToolTipText() {
		return formatter.getToolTipText(formatterValue);
	}

	@Override
	public void setIconToolTipText(String text) {
		throw new UnsupportedOperationException();
	}
	
}

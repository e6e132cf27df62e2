/*
 * Single-label list renderer: each call stores the row value and lets the formatter fill this
 * label, then returns the same label for every row.
 */
package client.renderer.formatter;

import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

public class PlainFormatterListCellRenderer<T> extends JLabel implements FormatterListCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	private T formatterValue;
	private Formatter<T> formatter;
	
	/**
	 * Uses a DefaultFormatter when none is given.
	 */
	public PlainFormatterListCellRenderer() {
		this(new DefaultFormatter());
	}

	public PlainFormatterListCellRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		// Kept so a later tooltip request can format the value that was last rendered.
		formatterValue = value;
		formatter.format(this, formatterValue, isSelected);
        return this;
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

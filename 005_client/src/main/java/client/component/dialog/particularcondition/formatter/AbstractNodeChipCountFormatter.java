/*
 * Shared base for the chip-count formatters: it holds the wrapped formatter and forwards plain
 * text and tooltip requests to it, so subclasses only add counts in format.
 */
package client.component.dialog.particularcondition.formatter;

import client.formatter.Formatter;

public abstract class AbstractNodeChipCountFormatter<T> implements Formatter<T> {

	protected static final String GAP = "  ";

	protected Formatter<T> formatter;

	public AbstractNodeChipCountFormatter(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	@Override
	public String getText(T value) {
		return formatter.getText(value);
	}

	@Override
	public String getToolTipText(T value) {
		return formatter.getToolTipText(value);
	}

	public Formatter<T> getFormatter() {
		return formatter;
	}
}

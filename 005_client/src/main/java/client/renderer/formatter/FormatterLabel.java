/*
 * Label that remembers a typed value and renders it through its formatter, which also supplies the
 * tooltip for that value.
 */
package client.renderer.formatter;

import client.component.GVLabel;
import client.formatter.Formatter;

public class FormatterLabel<T> extends GVLabel {

	private static final long serialVersionUID = 1L;
	
	private Formatter<T> formatter;
	private T value;
	
	public FormatterLabel(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	public Formatter<T> getFormatter() {
		return formatter;
	}
	
	public void setValue(T value) {
		this.value = value;
		// Formatting runs on every set, always as unselected.
		formatter.format(this, value, false);
	}
	
	public T getValue() {
		return value;
	}
	
	@Override
	public String getToolTipText() {
		return formatter.getToolTipText(value);
	}
	
}
